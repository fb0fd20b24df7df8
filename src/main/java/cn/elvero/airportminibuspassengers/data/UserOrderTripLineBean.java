/*
 * Serializable line record with endpoints and coordinate strings, city, origin type, double prices
 * with discount variants, status and a long createTime.
 */
package cn.elvero.airportminibuspassengers.data;

import java.io.Serializable;

public class UserOrderTripLineBean implements Serializable{
	public int id;
	public String name;
	public String origin;
	public String originCoordinate;
	public String goal;
	public String goalCoordinate;
	public int cityId;
	public String cityName;
	public int originType;
	public double onlyPrice;
	public double joinPrice;
	public double onlyPriceDiscount;
	public double joinPriceDiscount;
	public int status;
	public long createTime;
}
