/*
 * Plain line record with the same fields as UserOrderTripLineBean, but with integer prices and
 * discounts and createTime held as a String.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserTripOrderLineBeanItem {
	public int id;
	public String name;
	public String origin;
	public String originCoordinate;
	public String goal;
	public String goalCoordinate;
	public int cityId;
	public String cityName;
	public int originType;
	public int onlyPrice;
	public int joinPrice;
	public int onlyPriceDiscount;
	public int joinPriceDiscount;
	public String createTime;
	public int status;
}
