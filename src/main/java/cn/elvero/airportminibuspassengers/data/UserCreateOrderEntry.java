/*
 * Response holder with an order item array and a separate orderCount field.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserCreateOrderEntry extends UserCommonEntry{
public UserTripOrdersItem[] uOrderItem;
public int orderCount;
}
