/*
 * Response holder for tid, hid and driver, plate, phone, distance and time strings.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserCreatePushEntry extends UserCommonEntry{
public Long tid;
public Long hid;
public String plateNumber,driverName,terminalPhone,distance,needTime;
}
