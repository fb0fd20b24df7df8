/*
 * Holds one package's pricing terms for a trip booking, plus its id, name and a selection flag.
 * Each field is exposed through plain getters and setters that store values as given, with no
 * checks and no derived values. Zero or negative prices are kept unchanged, and no method here
 * computes a fare from the fields. Single-trip and round-trip figures sit side by side in the same
 * object, so a caller must pick the set that matches the trip type.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * 套餐信息
 */
public class CamboInfo
{
	private int mCamboID;// 套餐ID
	private String mCamboName;// 套餐名称
	/**
	 * The single-trip and round-trip prices, hours and mileage are separate field sets. The
	 * over-mileage surcharge is also split by trip type, but the overtime surcharge is shared by
	 * both.
	 */
	private int mSingleBasicPrice;// 单程套餐价格
	private int mSingleHour;// 单程套餐包时
	private int mSingleMilleage;// 单程套餐包程
	private int mRoundBasicPrice;// 往返套餐价格
	private int mRoundHour;// 往返套餐包时
	private int mRoundMilleage;// 往返套餐包程
	/**
	 * The pick-up surcharge is a single field with no per-trip-type copy, so the same value is
	 * read whichever trip set is in use.
	 */
	private int mPickUpAddPrice;// 接机加价
	private int mOverTimeAddPrice;// 超出包时加价
	private int mOverSingleMilleageAddPrice;// 单程超出包程加价
	private int mOverRoundMilleageAddPrice;// 往返超出包程加价
	/**
	 * Kept as an int rather than a boolean, and the class gives no meaning to particular values;
	 * an unset instance holds 0.
	 */
	private int mCharterSale;// 是否为包车
	/**
	 * A new instance starts unselected until setSelect(true) is called. Any screen or list that
	 * holds the same object sees the change.
	 */
	private boolean isSelect = false;// 是否被选中

	public int getCamboID()
	{
		return mCamboID;
	}

	public void setCamboID(int mCamboID)
	{
		this.mCamboID = mCamboID;
	}

	public String getCamboName()
	{
		return mCamboName;
	}

	public void setCamboName(String mCamboName)
	{
		this.mCamboName = mCamboName;
	}

	public int getSingleBasicPrice()
	{
		return mSingleBasicPrice;
	}

	public void setSingleBasicPrice(int mSingleBasicPrice)
	{
		this.mSingleBasicPrice = mSingleBasicPrice;
	}

	public int getSingleHour()
	{
		return mSingleHour;
	}

	public void setSingleHour(int mSingleHour)
	{
		this.mSingleHour = mSingleHour;
	}

	public int getSingleMilleage()
	{
		return mSingleMilleage;
	}

	public void setSingleMilleage(int mSingleMilleage)
	{
		this.mSingleMilleage = mSingleMilleage;
	}

	public int getRoundBasicPrice()
	{
		return mRoundBasicPrice;
	}

	public void setRoundBasicPrice(int mRoundBasicPrice)
	{
		this.mRoundBasicPrice = mRoundBasicPrice;
	}

	public int getRoundHour()
	{
		return mRoundHour;
	}

	public void setRoundHour(int mRoundHour)
	{
		this.mRoundHour = mRoundHour;
	}

	public int getRoundMilleage()
	{
		return mRoundMilleage;
	}

	public void setRoundMilleage(int mRoundMilleage)
	{
		this.mRoundMilleage = mRoundMilleage;
	}

	public int getPickUpAddPrice()
	{
		return mPickUpAddPrice;
	}

	public void setPickUpAddPrice(int mPickUpAddPrice)
	{
		this.mPickUpAddPrice = mPickUpAddPrice;
	}

	public int getOverTimeAddPrice()
	{
		return mOverTimeAddPrice;
	}

	public void setOverTimeAddPrice(int mOverTimeAddPrice)
	{
		this.mOverTimeAddPrice = mOverTimeAddPrice;
	}

	public int getOverSingleMilleageAddPrice()
	{
		return mOverSingleMilleageAddPrice;
	}

	public void setOverSingleMilleageAddPrice(int mOverSingleMilleageAddPrice)
	{
		this.mOverSingleMilleageAddPrice = mOverSingleMilleageAddPrice;
	}

	public int getOverRoundMilleageAddPrice()
	{
		return mOverRoundMilleageAddPrice;
	}

	public void setOverRoundMilleageAddPrice(int mOverRoundMilleageAddPrice)
	{
		this.mOverRoundMilleageAddPrice = mOverRoundMilleageAddPrice;
	}

	public int getCharterSale()
	{
		return mCharterSale;
	}

	public void setCharterSale(int mCharterSale)
	{
		this.mCharterSale = mCharterSale;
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
