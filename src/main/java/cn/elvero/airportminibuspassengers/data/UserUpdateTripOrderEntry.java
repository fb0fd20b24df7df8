/*
 * Serializable order-update payload with endpoints as separate latitude and longitude doubles,
 * double fees, and passenger count. It also holds pay and appointment settings, a long
 * appointmentTime, sid and orderId.
 */
package cn.elvero.airportminibuspassengers.data;

import java.io.Serializable;

public class UserUpdateTripOrderEntry implements Serializable{
	public String tripId;
	public int lineId;
	public String sid;
	public String userId;
	public String origin;
	public double startLat;
	public double startLon;
	public String goal;
	public double endLat;
	public double endLon;
	public int passengerNum;
	public double actualFee;
	public double totalFee;
	public int payType;
	public int appointType;
	public long appointmentTime;
	public int orderId;
}
