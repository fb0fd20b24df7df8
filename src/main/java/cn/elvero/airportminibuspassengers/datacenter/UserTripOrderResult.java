/*
 * Parses a trip order list reply, UTF-8 JSON, into a UserTripOlderEntry holding actioncode,
 * respcode, paging counts and an array of UserTripOrdersItem, which getUserOrderEntry returns
 * after parseData. Orders are read only when respcode is 0, and only that case returns true. A
 * false result comes either with a null entry after an exception, or with an entry carrying the
 * non-zero respcode.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserTripOlderEntry;
import cn.elvero.airportminibuspassengers.data.UserTripOrdersItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTripOrderResult implements IUserTripOrderResult {

	
	UserTripOlderEntry uEntry;
	
	
	@Override
	public boolean parseData(byte[] data) {
		
			// There is no null check here: null data makes the String constructor throw, so the
			// catch clears uEntry and false is returned.
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null) {
					
					uEntry  = new UserTripOlderEntry();
					
					if(jObj.has("actioncode")) {
						uEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode")) {
						uEntry.respcode = jObj.getInt("respcode");
					}
					
					// A missing respcode leaves the default -1, so no order list is read.
					if(uEntry.respcode == 0) {
						
						

						if(jObj.has("orderCount")) {
							uEntry.orderCount = jObj.getInt("orderCount");
						}
						// optInt yields 0 when totalPageSize is absent or not numeric, where
						// getInt would throw and abort the parse.
						uEntry.totalPageSize = jObj.optInt("totalPageSize");
						
						// An orderCount of 0 or less leaves uOrderItem unallocated yet still
						// returns true.
						if(uEntry.orderCount > 0) {
							
							// The array is sized from orderCount, not from orderList; if orderList
							// is missing, every slot stays null. With orderCount 3 and five list
							// entries, only the first three are read.
							uEntry.uOrderItem = new UserTripOrdersItem[uEntry.orderCount];
							
							if(jObj.has("orderList")) {
								JSONArray jsonArray = jObj.getJSONArray("orderList");
								
								if(jsonArray != null) {
								
								// The loop runs to orderCount; if orderList holds fewer entries,
								// getJSONObject throws and the catch drops the entry and returns
								// false.
								for(int i = 0; i < uEntry.orderCount; i++) {
									
									JSONObject jsonObj = jsonArray.getJSONObject(i);
									
									if(jsonObj != null) {
										
										// A present key holding the wrong type, such as a
										// non-numeric orderId, throws and the whole parse fails
										// with uEntry cleared.
										uEntry.uOrderItem[i] = new UserTripOrdersItem();
										
										if(jsonObj.has("actualFee")) {
											uEntry.uOrderItem[i].actualFee = jsonObj.getDouble("actualFee");
										}
										if(jsonObj.has("totalFee")) {
											uEntry.uOrderItem[i].totalFee = jsonObj.getDouble("totalFee");
										}
										
										if(jsonObj.has("payStatus")) {
											uEntry.uOrderItem[i].payStatus = jsonObj.getInt("payStatus");
										}
										
										if(jsonObj.has("ridingType")) {
											uEntry.uOrderItem[i].ridingType = jsonObj.getInt("ridingType");
										}
										
										if(jsonObj.has("payType")) {
											uEntry.uOrderItem[i].payType = jsonObj.getInt("payType");
										}
										
										if(jsonObj.has("passengerNum")) {
											uEntry.uOrderItem[i].passengerNum = jsonObj.getInt("passengerNum");
										}
										
										if(jsonObj.has("orderId")) {
											uEntry.uOrderItem[i].orderId = jsonObj.getInt("orderId");
										}
										
										if(jsonObj.has("orderType")) {
											uEntry.uOrderItem[i].orderType = jsonObj.getInt("orderType");
										}
										
										if(jsonObj.has("appointType")) {
											uEntry.uOrderItem[i].appointType = jsonObj.getInt("appointType");
										}
										
										if(jsonObj.has("appointmentTime")) {
											uEntry.uOrderItem[i].appointmentTime = jsonObj.getString("appointmentTime");
										}
										
										if(jsonObj.has("areaName")) {
											uEntry.uOrderItem[i].areaName = jsonObj.getString("areaName");
										}
										
										if(jsonObj.has("createTime")) {
											uEntry.uOrderItem[i].createTime = jsonObj.getString("createTime");
										}
										
										if(jsonObj.has("driverName")) {
											uEntry.uOrderItem[i].driverName = jsonObj.getString("driverName");
										}
										
										if(jsonObj.has("goal")) {
											uEntry.uOrderItem[i].goal = jsonObj.getString("goal");
										}
										
										if(jsonObj.has("goalCoordinate")) {
											uEntry.uOrderItem[i].goalCoordinate = jsonObj.getString("goalCoordinate");
										}
										
										if(jsonObj.has("origin")) {
											uEntry.uOrderItem[i].origin = jsonObj.getString("origin");
										}
										
										if(jsonObj.has("originCoordinate")) {
											uEntry.uOrderItem[i].originCoordinate = jsonObj.getString("originCoordinate");
										}
										
										if(jsonObj.has("plateNumber")) {
											uEntry.uOrderItem[i].plateNumber = jsonObj.getString("plateNumber");
										}
										
										if(jsonObj.has("terminalPhone")) {
											uEntry.uOrderItem[i].terminalPhone = jsonObj.getString("terminalPhone");
										}
										
										if(jsonObj.has("userName")) {
											uEntry.uOrderItem[i].userName = jsonObj.getString("userName");
										}
										
										if(jsonObj.has("userPhone")) {
											uEntry.uOrderItem[i].userPhone = jsonObj.getString("userPhone");
										}
										
										// orderStatus is always set, taking 0 when the key is
										// absent, unlike the fields above that keep the item's
										// defaults.
										uEntry.uOrderItem[i].orderStatus = jsonObj.optInt("orderStatus");
			
									}
									
								}
							}
							}
							
						}
						return true;
					}
					
				}
				
			} catch (Exception e) {
				// Clearing uEntry here discards any orders read so far, so a partly read list is
				// never returned.
				uEntry = null;
			}
		
	
		return false;
	}

	@Override
	public UserTripOlderEntry getUserOrderEntry() {
		return uEntry;
	}

}
