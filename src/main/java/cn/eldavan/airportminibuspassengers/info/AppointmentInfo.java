/*
 * Carries one appointment record as a flat set of fields, each with a getter and setter that store
 * the value unchanged, plus a toString that lists every field. Types, statuses and similar codes
 * are plain ints with no enumeration or range check. An unset int reads as 0 and an unset string
 * reads as null.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * @功能: 预约记录实体类
 */
public class AppointmentInfo {
	/**
	 * Both fee fields are ints, so a fractional amount must be rounded before it is set. Nothing
	 * here ties actualFee to totalFee.
	 */
	private int actualFee;
	/**
	 * appointType, cartype, orderStatus, orderType, payStatus and ridingType are raw int codes
	 * that this class never interprets. Because 0 is also the value of a field never set, 0 cannot
	 * safely serve as a meaningful code.
	 */
	private int appointType;
	private int cartype;
	/**
	 * createTime is kept as text and never parsed, so its format is whatever the caller supplies.
	 */
	private String createTime;
	private String goal;
	/**
	 * Each place has a name string and a separate coordinate string. The coordinate is one
	 * unparsed String, unlike AirportTerminal, which keeps two doubles, so moving data between
	 * them needs explicit formatting or parsing.
	 */
	private String goalCoordinate;
	private int orderId;
	private int orderStatus;
	private int orderType;
	private String origin;
	private String originCoordinate;
	private int passengerNum;
	private int payStatus;
	private int ridingType;
	private int totalFee;
	private String userName;
	private String userPhone;
	private int userid;
	public int getActualFee() {
		return actualFee;
	}
	public void setActualFee(int actualFee) {
		this.actualFee = actualFee;
	}
	public int getAppointType() {
		return appointType;
	}
	public void setAppointType(int appointType) {
		this.appointType = appointType;
	}
	public int getCartype() {
		return cartype;
	}
	public void setCartype(int cartype) {
		this.cartype = cartype;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getGoal() {
		return goal;
	}
	public void setGoal(String goal) {
		this.goal = goal;
	}
	public String getGoalCoordinate() {
		return goalCoordinate;
	}
	public void setGoalCoordinate(String goalCoordinate) {
		this.goalCoordinate = goalCoordinate;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getOriginCoordinate() {
		return originCoordinate;
	}
	public void setOriginCoordinate(String originCoordinate) {
		this.originCoordinate = originCoordinate;
	}
	public int getPassengerNum() {
		return passengerNum;
	}
	public void setPassengerNum(int passengerNum) {
		this.passengerNum = passengerNum;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public int getRidingType() {
		return ridingType;
	}
	public void setRidingType(int ridingType) {
		this.ridingType = ridingType;
	}
	public int getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	/**
	 * Concatenates every field in declaration order. A null string prints as the text null instead
	 * of throwing.
	 */
	@Override
	public String toString() {
		return "PickUpAirplaneInfo [actualFee=" + actualFee + ", appointType="
				+ appointType + ", cartype=" + cartype + ", createTime="
				+ createTime + ", goal=" + goal + ", goalCoordinate="
				+ goalCoordinate + ", orderId=" + orderId + ", orderStatus="
				+ orderStatus + ", orderType=" + orderType + ", origin="
				+ origin + ", originCoordinate=" + originCoordinate
				+ ", passengerNum=" + passengerNum + ", payStatus=" + payStatus
				+ ", ridingType=" + ridingType + ", totalFee=" + totalFee
				+ ", userName=" + userName + ", userPhone=" + userPhone
				+ ", userid=" + userid + "]";
	}
}
