/*
 * Plain order record with integer ids, fees and codes, keeping appointment and order times as
 * Strings; it is neither serializable nor a UserCommonEntry.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserTripOldersOldBeanEntry {
	public String userId;
	public int lineId;
	public int cityId;
	public int ridingType;
	public int actualFee;
	public int payType;
	public int passengerNum;
	public String appointmentTime;
	public String orderTime;
	public int id;
	public int status;
	public int tripId;
	public int totalFee;
	public int appointType;
}
