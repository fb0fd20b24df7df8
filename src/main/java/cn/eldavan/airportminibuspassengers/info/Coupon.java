/*
 * Models one coupon with numeric id, face value, count, status codes and two long timestamps, plus
 * a toString for debugging. Setters store values as given and never cross-check fields.
 */
package cn.eldavan.airportminibuspassengers.info;

public class Coupon {
	
	/**
	 * couponType and coupon_status are separate ints, and no setter keeps them in step. Each
	 * follows only its own numbering as written in its comment.
	 */
	private int couponType; //1、已使用 2、未使用 3、已过期
	
	private int coupon_id; //优惠券ID
	private String coupon_key; //优惠卷码
	private int coupon_status; //优惠卷状态(1：未使用；2: 已使用；3: 已过期)
	/**
	 * Both dates are raw longs that this class never converts or compares, so the validity check
	 * is left to callers.
	 */
	private long createDate; //创建日期
	private int faceValue; //优惠券面值
	private int number; //数量
	private long validDate; //有效期

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public int getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_key() {
		return coupon_key;
	}

	public void setCoupon_key(String coupon_key) {
		this.coupon_key = coupon_key;
	}

	public int getCoupon_status() {
		return coupon_status;
	}

	public void setCoupon_status(int coupon_status) {
		this.coupon_status = coupon_status;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public int getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(int faceValue) {
		this.faceValue = faceValue;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public long getValidDate() {
		return validDate;
	}

	public void setValidDate(long validDate) {
		this.validDate = validDate;
	}

	/**
	 * Prints the dates as raw long numbers rather than formatted dates.
	 */
	@Override
	public String toString() {
		return "Coupon [couponType=" + couponType + ", coupon_id=" + coupon_id
				+ ", coupon_key=" + coupon_key + ", coupon_status="
				+ coupon_status + ", createDate=" + createDate + ", faceValue="
				+ faceValue + ", number=" + number + ", validDate="
				+ validDate + "]";
	}

}
