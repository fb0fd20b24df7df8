package cn.eldavan.airportminibuspassengers.info;

import java.util.List;

/**
 * The coupon query's answer as Gson reads it: the user's coupons.
 */
public class Coupons {
	private List<Coupon> couponlist;
	/**
	 * Null when the answer has no couponlist field.
	 */
	public List<Coupon> getCouponlist() {
		return couponlist;
	}
	@Override
	public String toString() {
		return "Coupons [couponlist=" + couponlist + "]";
	}

}
