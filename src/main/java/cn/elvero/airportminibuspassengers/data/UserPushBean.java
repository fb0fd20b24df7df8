/*
 * Serializable push record with line, city, endpoints, passenger count, integer fees, and pay and
 * appointment settings. Its appointmentTime is a String, and sendType defaults to -1.
 */
package cn.elvero.airportminibuspassengers.data;

import java.io.Serializable;

public class UserPushBean implements Serializable{
	public int id;
	public String userId;
	public int lineId;
	public int cityId;
	public String origin;
	public String originCoordinate;
	public String goal;
	public String goalCoordinate;
	public int ridingType;
	public int passengerNum;
	public int actualFee;
	public int totalFee;//付款的总金额
	public int payType;
	public int payStatus;
	public String appointmentTime;
	public int status;
	public String mFlightNo;
	public int appointType;
	public int sendType = -1;
}
