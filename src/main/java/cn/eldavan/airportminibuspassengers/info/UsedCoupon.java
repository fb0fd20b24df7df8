/*
 * Holds display data for one used coupon as plain Strings. It shares the code, value, count and
 * source fields with UnusedCoupon, but adds a use time in place of status and expiry. Nothing here
 * converts or checks the text it holds.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * 已使用优惠券
 */
public class UsedCoupon
{
	private String mCouponNumber;// 优惠劵码
	private String mCouponPar;// 面值
	private String mCouponCount;// 数量
	private String mCouponSource;// 来源
	/**
	 * A free-form string, so its format is whatever the setter was given.
	 */
	private String mCouponTime;// 使用时间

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

	public String getCouponTime()
	{
		return mCouponTime;
	}

	public void setCouponTime(String mCouponTime)
	{
		this.mCouponTime = mCouponTime;
	}
}
