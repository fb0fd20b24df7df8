/*
 * Response holder for one order's details: ids, fees, pay and riding settings, and origin and goal
 * with coordinate strings. It also holds contact, plate and driver fields, line prices with
 * discount variants, and English-name variants.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserDepQrCodeBuildOrderEntry extends UserCommonEntry{
	public int ordertype;
	public long createTime;
	public double totalFee, actualFee;
	public int payType, payStatus, passengerNum, ridingtype;
	public int cityId, appointType, tripId, lineId;
	public String goal,goalCoordinate,origin,originCoordinate,
	username, phone, platenum, linename;
	public double joinpricediscount,onlyprice,joinprice, onlyprice_discount;
	public String origin_EN, goal_EN, linename_EN, areaName;
	public String terminalphone;
	public String drivername;

}
