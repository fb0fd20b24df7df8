/*
 * Holds one coupon's number, par, count, source and time as plain fields with getters and setters
 * and no validation.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * @功能: 过期的优惠券实体类
 */
public class ExpiredCoupon {
	private String mCouponNumber;
	/**
	 * mCouponPar and mCouponCount are ints that default to 0. mCouponNumber, mCouponSource and
	 * mCouponTime are unparsed strings that default to null.
	 */
	private int mCouponPar;
	private int mCouponCount;
	private String mCouponSource;
	/**
	 * mCouponTime is text, so any date comparison has to parse it first.
	 */
	private String mCouponTime;
	public String getCouponNumber() {
		return mCouponNumber;
	}
	public void setCouponNumber(String couponNumber) {
		this.mCouponNumber = couponNumber;
	}
	public int getCouponPar() {
		return mCouponPar;
	}
	public void setCouponPar(int couponPar) {
		this.mCouponPar = couponPar;
	}
	
	public int getCouponCount() {
		return mCouponCount;
	}
	public void setCouponCount(int couponCount) {
		this.mCouponCount = couponCount;
	}
	public String getCouponSource() {
		return mCouponSource;
	}
	public void setCouponSource(String couponSource) {
		this.mCouponSource = couponSource;
	}
	public String getCouponTime() {
		return mCouponTime;
	}
	public void setCouponTime(String couponTime) {
		this.mCouponTime = couponTime;
	}
	
}
