/*
 * Serializable record of one ride order as shown to a passenger: type and status codes, times,
 * route points, fees, and the assigned vehicle and driver. Every accessor stores or returns its
 * field unchanged with no checks between fields, so the actual fee may exceed the total fee
 * without error. toString lists all eighteen fields by their m-prefixed names.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.io.Serializable;

public class UserOrder implements Serializable {

	/**
	 * An explicit version id keeps serialized orders loadable across rebuilds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int mOrderID;
	/**
	 * Type and status codes are plain ints, 0 until set. No constants for them appear here, so
	 * every reader and writer must agree on the values.
	 */
	private int mAppointType;
	private int mPayStatus;
	private int mPayType;
	/**
	 * Times are raw Strings that are never parsed here. Sorting orders by time needs them in a
	 * sortable format, or parsed first.
	 */
	private String mCreateTime;
	private String mAppointmentTime;
	private String mStartPoint;
	private String mEndPoint;
	/**
	 * Only the start point has a coordinate field; the end point is held as text alone.
	 */
	private String mStartPointCoordinate;
	private int mRidingType;
	private int mCarpoolNumber;
	/**
	 * Fees are doubles, so amounts such as 0.1 are held only approximately. Compare them with a
	 * tolerance, or round them before display.
	 */
	private double mActualFee;
	private double mTotalFee;
	private int mOrderStatus;
	private int mOrderType;
	private String mPlateNumber;
	private String mDriverName;
	private String mDriverPhone;
	
	public int getOrderID() {
		return mOrderID;
	}
	public void setOrderID(int mOrderID) {
		this.mOrderID = mOrderID;
	}
	public int getAppointType() {
		return mAppointType;
	}
	public void setAppointType(int mAppointType) {
		this.mAppointType = mAppointType;
	}
	public int getPayStatus() {
		return mPayStatus;
	}
	public void setPayStatus(int mPayStatus) {
		this.mPayStatus = mPayStatus;
	}
	public int getPayType() {
		return mPayType;
	}
	public void setPayType(int mPayType) {
		this.mPayType = mPayType;
	}
	public String getCreateTime() {
		return mCreateTime;
	}
	public void setCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}
	public String getAppointmentTime() {
		return mAppointmentTime;
	}
	public void setAppointmentTime(String mAppointmentTime) {
		this.mAppointmentTime = mAppointmentTime;
	}
	public String getStartPoint() {
		return mStartPoint;
	}
	public void setStartPoint(String mStartPoint) {
		this.mStartPoint = mStartPoint;
	}
	public String getEndPoint() {
		return mEndPoint;
	}
	public void setEndPoint(String mEndPoint) {
		this.mEndPoint = mEndPoint;
	}
	public String getStartPointCoordinate() {
		return mStartPointCoordinate;
	}
	public void setStartPointCoordinate(String mStartPointCoordinate) {
		this.mStartPointCoordinate = mStartPointCoordinate;
	}
	public int getRidingType() {
		return mRidingType;
	}
	public void setRidingType(int mRidingType) {
		this.mRidingType = mRidingType;
	}
	public int getCarpoolNumber() {
		return mCarpoolNumber;
	}
	public void setCarpoolNumber(int mCarpoolNumber) {
		this.mCarpoolNumber = mCarpoolNumber;
	}
	public double getActualFee() {
		return mActualFee;
	}
	public void setActualFee(double mActualFee) {
		this.mActualFee = mActualFee;
	}
	public double getTotalFee() {
		return mTotalFee;
	}
	public void setTotalFee(double mTotalFee) {
		this.mTotalFee = mTotalFee;
	}
	public int getOrderStatus() {
		return mOrderStatus;
	}
	public void setOrderStatus(int mOrderStatus) {
		this.mOrderStatus = mOrderStatus;
	}
	public int getOrderType() {
		return mOrderType;
	}
	public void setOrderType(int mOrderType) {
		this.mOrderType = mOrderType;
	}
	public String getPlateNumber() {
		return mPlateNumber;
	}
	public void setPlateNumber(String mPlateNumber) {
		this.mPlateNumber = mPlateNumber;
	}
	public String getDriverName() {
		return mDriverName;
	}
	public void setDriverName(String mDriverName) {
		this.mDriverName = mDriverName;
	}
	public String getDriverPhone() {
		return mDriverPhone;
	}
	public void setDriverPhone(String mDriverPhone) {
		this.mDriverPhone = mDriverPhone;
	}
	/**
	 * Builds one line using the field names as declared, including the m prefix, so the labels
	 * differ from the getter names. Null Strings print as null.
	 */
	@Override
	public String toString() {
		return "UserOrder [mOrderID=" + mOrderID + ", mAppointType="
				+ mAppointType + ", mPayStatus=" + mPayStatus + ", mPayType="
				+ mPayType + ", mCreateTime=" + mCreateTime
				+ ", mAppointmentTime=" + mAppointmentTime + ", mStartPoint="
				+ mStartPoint + ", mEndPoint=" + mEndPoint
				+ ", mStartPointCoordinate=" + mStartPointCoordinate
				+ ", mRidingType=" + mRidingType + ", mCarpoolNumber="
				+ mCarpoolNumber + ", mActualFee=" + mActualFee
				+ ", mTotalFee=" + mTotalFee + ", mOrderStatus=" + mOrderStatus
				+ ", mOrderType=" + mOrderType + ", mPlateNumber="
				+ mPlateNumber + ", mDriverName=" + mDriverName
				+ ", mDriverPhone=" + mDriverPhone + "]";
	}
	
	
}
