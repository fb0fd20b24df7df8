/*
 * Response holder for one order's full record: ids, user contact, carId as a String, plate, long
 * appointment and order times, endpoints with coordinates, integer fees and status, and pay and
 * appointment codes.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserUpdateOrderEntry extends UserCommonEntry{
	public int id;
	public int tripId;
	public int lineId;
	public int cityId;
	public String userId;
	public String userNickname;	/*昵称*/
	public String userPhone;	/*电话*/
	public String carId;	
	public String plateNumber;	/*车牌号*/
	public long appointmentTime;	
	public String origin;	/*出发地*/
	public String originCoordinate;	
	public String goal;	/*目的地*/
	public String goalCoordinate;	
	public int ridingType;	
	public int passengerNum;	
	public int actualFee;	
	public int totalFee;	
	public long orderTime;	
	public int status;	
	public int payType;
	public int appointType;//0：实时；1：预约
	public int payStatus;

}
