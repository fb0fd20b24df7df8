/*
 * Holds display data for one coupon that has not been used. Every field, including face value and
 * count, is a String, so parsing or arithmetic falls to the caller. Unlike Coupon, it has no
 * toString and no numeric fields.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * 未使用优惠券
 */
public class UnusedCoupon
{
	private String mCouponNumber;// 优惠劵码
	private String mCouponPar;// 面值
	private String mCouponCount;// 数量
	private String mCouponSource;// 来源
	private String mCouponStatus;// 状态
	/**
	 * Kept as text only, and nothing here parses it or compares it with the current time.
	 */
	private String mCouponValidityPeriod;// 有效期至

	public String getCouponNumber()
	{
		return mCouponNumber;
	}

	public void setCouponNumber(String mCouponNumber)
	{
		this.mCouponNumber = mCouponNumber;
	}

	public String getCouponPar()
	{
		return mCouponPar;
	}

	public void setCouponPar(String mCouponPar)
	{
		this.mCouponPar = mCouponPar;
	}

	public String getCouponCount()
	{
		return mCouponCount;
	}

	public void setCouponCount(String mCouponCount)
	{
		this.mCouponCount = mCouponCount;
	}

	public String getCouponSource()
	{
		return mCouponSource;
	}

	public void setCouponSource(String mCouponSource)
	{
		this.mCouponSource = mCouponSource;
	}

	public String getCouponStatus()
	{
		return mCouponStatus;
	}

	public void setCouponStatus(String mCouponStatus)
	{
		this.mCouponStatus = mCouponStatus;
	}

	public String getCouponValidityPeriod()
	{
		return mCouponValidityPeriod;
	}

	public void setCouponValidityPeriod(String mCouponValidityPeriod)
	{
		this.mCouponValidityPeriod = mCouponValidityPeriod;
	}
}
