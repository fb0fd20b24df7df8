/*
 * Plain display record for a trip with boarding time, names, plate, and integer fare, boarding and
 * payment status fields.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserTripEntry {
	public String boardingTime;
	public String VIPCar;//全城无忧
	public String fromTo;
	public String lineName;//天通苑---->望京
	public String driverName;
	public String plateNumber;//车牌号
	public int faresTicket;
	public int byBusStatus;
	public int paymentStatus;
}
