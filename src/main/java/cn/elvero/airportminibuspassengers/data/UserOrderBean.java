/*
 * Serializable order record with line, city, car and user ids, contact and plate, endpoints with
 * coordinate strings, and long appointment and order times. It also holds integer fees, status,
 * and pay and appointment codes; tripId alone is a String.
 */
package cn.elvero.airportminibuspassengers.data;

import java.io.Serializable;

public class UserOrderBean implements Serializable{
	public int id;
	public String tripId;
	public int lineId;
	public int cityId;
	public String userId;
	public String userNickname;
	public String userPhone;
	public String plateNumber;
	public int carId;
	public long appointmentTime;
	public String origin;
	public String originCoordinate;
	public String goal;
	public String goalCoordinate;
	public int ridingType;
	public int passengerNum;
	public int actualFee;
	public int totalFee;
	public long orderTime;
	public int status;
	public int payType;
	public int appointType;
	public int payStatus;
	public int twinsLineTag;
}
