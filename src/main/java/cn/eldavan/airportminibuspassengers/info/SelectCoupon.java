/*
 * Holds one coupon's details plus two selection markers for a coupon list. Every field is
 * independent and is set and read through plain accessors with no validation.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * 我的优惠卷
 */
public class SelectCoupon 
{
	private String mCouponID;

	private String mCouponNumber;
	
	/**
	 * Par value and count are Strings, so any arithmetic on them needs parsing first and may fail
	 * on non-numeric text.
	 */
	private String mCouponPar;
	
	private String mCouponCount;

	private String mCouponSource;

	private String mCouponStatus;
	
	private String mCouponValidatyPeriod;
	
	/**
	 * This int marker is 0 until set. It is separate from isSelect, and changing one never updates
	 * the other.
	 */
	private int mSelectCoupon;
	
	/**
	 * Starts false explicitly, which matches Java's default. isSelect and setSelect follow
	 * JavaBean boolean naming, so bean tools see a property named select.
	 */
	private boolean isSelect = false;

	public int getSelectCoupon() {
		return mSelectCoupon;
	}

	public void setSelectCoupon(int mSelectCoupon) {
		this.mSelectCoupon = mSelectCoupon;
	}

	public String getCouponID() {
		return mCouponID;
	}

	public void setCouponID(String mCouponID) {
		this.mCouponID = mCouponID;
	}
	
	public String getCouponNumber() {
		return mCouponNumber;
	}

	public void setCouponNumber(String mCouponNumber) {
		this.mCouponNumber = mCouponNumber;
	}

	public String getCouponPar() {
		return mCouponPar;
	}

	public void setCouponPar(String mCouponPar) {
		this.mCouponPar = mCouponPar;
	}

	public String getCouponCount() {
		return mCouponCount;
	}

	public void setCouponCount(String mCouponCount) {
		this.mCouponCount = mCouponCount;
	}

	public String getCouponSource() {
		return mCouponSource;
	}

	public void setCouponSource(String mCouponSource) {
		this.mCouponSource = mCouponSource;
	}

	public String getCouponStatus() {
		return mCouponStatus;
	}

	public void setCouponStatus(String mCouponStatus) {
		this.mCouponStatus = mCouponStatus;
	}

	public String getCouponValidatyPeriod() {
		return mCouponValidatyPeriod;
	}

	public void setCouponValidatyPeriod(String mCouponValidatyPeriod) {
		this.mCouponValidatyPeriod = mCouponValidatyPeriod;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
