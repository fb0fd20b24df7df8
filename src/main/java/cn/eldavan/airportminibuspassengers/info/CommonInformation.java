/*
 * Stores one saved contact and address entry for reuse, along with flags for default choice and
 * on-screen selection. It implements Serializable, so a whole entry can be written out and read
 * back by standard Java serialization. All fields are plain values with accessors and no
 * validation.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.io.Serializable;

/**
 * 常用信息
 */
public class CommonInformation implements Serializable
{
	/**
	 * Pinned to 1 so that stored or passed forms stay readable while the field set is unchanged.
	 * Adding or removing fields alters what older serialized forms contain.
	 */
	private static final long serialVersionUID = 1L;

    private String mAddressID;//地址ID
	private String mCompanyName;// 单位名称
	private String mAddressee;// 收件人
	private String mMobilePhone;// 手机号
	private String mAddress;// 具体地址
	private String mPostalCode;// 邮编
	private String mChange;// 更改常用信息
	private String mDelete;// 删除常用信息
    /**
     * As an int it defaults to 0 until set, which matches neither listed code.
     */
    private int mChoose;// 1代表是默认选中的，2代表是常用地址
	/**
	 * This field is not transient, so the selection state is serialized along with the address
	 * data.
	 */
	private boolean isSelect = false;// 是否被选中

    public int getChoose()
    {
        return mChoose;
    }

    public void setChoose(int mChoose)
    {
        this.mChoose = mChoose;
    }

    public String getAddressID()
    {
        return mAddressID;
    }

    public void setAddressID(String mAddressID)
    {
        this.mAddressID = mAddressID;
    }

    public String getCompanyName()
	{
		return mCompanyName;
	}

	public void setCompanyName(String mCompanyName)
	{
		this.mCompanyName = mCompanyName;
	}

	public String getAddressee()
	{
		return mAddressee;
	}

	public void setAddressee(String mAddressee)
	{
		this.mAddressee = mAddressee;
	}

	public String getMobilePhone()
	{
		return mMobilePhone;
	}

	public void setMobilePhone(String mMobilePhone)
	{
		this.mMobilePhone = mMobilePhone;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public void setAddress(String mAddress)
	{
		this.mAddress = mAddress;
	}

	public String getPostalCode()
	{
		return mPostalCode;
	}

	public void setPostalCode(String mPostalCode)
	{
		this.mPostalCode = mPostalCode;
	}

	public String getChange()
	{
		return mChange;
	}

	public void setChange(String mChange)
	{
		this.mChange = mChange;
	}

	public String getDelete()
	{
		return mDelete;
	}

	public void setDelete(String mDelete)
	{
		this.mDelete = mDelete;
	}

	public boolean isSelect()
	{
		return isSelect;
	}

	public void setSelect(boolean isSelect)
	{
		this.isSelect = isSelect;
	}
}
