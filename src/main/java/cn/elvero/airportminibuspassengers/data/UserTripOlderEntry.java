/*
 * Response holder for order items plus totalPageSize, orderCount and tripId.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserTripOlderEntry extends UserCommonEntry{

	public UserTripOrdersItem[] uOrderItem;
	public int totalPageSize;
	public int orderCount;
	public int tripId;
}
