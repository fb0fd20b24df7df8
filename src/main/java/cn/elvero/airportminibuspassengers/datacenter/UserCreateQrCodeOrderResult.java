/*
 * Parses a QR-code order reply into a UserTripOlderEntry, read back through getOrderEntry. It
 * reads the header codes first; on respcode 0 it then reads the order count, the total page size
 * and one UserTripOrdersItem per listed order. Exceptions are swallowed, so a reply that fails
 * part-way leaves a partly filled entry, and bad JSON leaves the previous one.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserTripOlderEntry;
import cn.elvero.airportminibuspassengers.data.UserTripOrdersItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCreateQrCodeOrderResult implements IUserCreateQrCodeOrderResult{
	
	UserTripOlderEntry uEntry;
	
	@Override
	public void parseData(byte[] data) {
		try {
			if(data != null){
				
				String mStrData = new String(data,"UTF-8");
				JSONObject jObj = new JSONObject(mStrData);

				if(jObj != null){
					
					uEntry = new UserTripOlderEntry();
					
					if(jObj.has("actioncode"))
					{
						uEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode"))
					{
						uEntry.respcode = jObj.getInt("respcode");
					}
					
					if(uEntry.respcode == 0)
					{
						uEntry.orderCount = jObj.optInt("orderCount");
						// totalPageSize is stored as given and sizes nothing here.
						uEntry.totalPageSize = jObj.optInt("totalPageSize");
						
						if(uEntry.orderCount > 0)
						{
							// The array length comes from orderCount: orderCount 4 with three
							// objects leaves slot 3 null, and objects past orderCount are ignored.
							// A count of 0 or a missing count skips the list.
							uEntry.uOrderItem = new UserTripOrdersItem[uEntry.orderCount];
							
							final JSONArray jSonArr = jObj.optJSONArray("orderList");
							
							if(jSonArr != null)
							{
								JSONObject jSonObj = null;
								
								for(int i = 0; i < uEntry.orderCount; i++)
								{
									jSonObj = jSonArr.optJSONObject(i);
									
									// optJSONObject returns null for a non-object element or an
									// index past the end, so such slots stay null instead of
									// throwing.
									if(jSonObj != null)
									{
										uEntry.uOrderItem[i] = new UserTripOrdersItem();

										// optInt gives 0 for a missing or non-numeric value.
										uEntry.uOrderItem[i].orderId = jSonObj.optInt("orderId");
										uEntry.uOrderItem[i].payStatus = jSonObj.optInt("payStatus");
										uEntry.uOrderItem[i].payType = jSonObj.optInt("payType");
										uEntry.uOrderItem[i].passengerNum = jSonObj.optInt("passengerNum");
										// The explicit 0 default means a missing fee reads as 0.0
										// rather than NaN.
										uEntry.uOrderItem[i].actualFee = jSonObj.optDouble("actualFee", 0);
										uEntry.uOrderItem[i].totalFee = jSonObj.optDouble("totalFee", 0);
										uEntry.uOrderItem[i].ridingType = jSonObj.optInt("ridingType");
										uEntry.uOrderItem[i].appointType = jSonObj.optInt("appointType");
										uEntry.uOrderItem[i].orderType = jSonObj.optInt("orderType");
										uEntry.uOrderItem[i].userName = jSonObj.optString("userName");
										uEntry.uOrderItem[i].userPhone = jSonObj.optString("userPhone");
										uEntry.uOrderItem[i].goal = jSonObj.optString("goal");
										uEntry.uOrderItem[i].origin = jSonObj.optString("origin");
										uEntry.uOrderItem[i].goalCoordinate = jSonObj.optString("goalCoordinate");
										uEntry.uOrderItem[i].originCoordinate = jSonObj.optString("originCoordinate");
										uEntry.uOrderItem[i].appointmentTime = jSonObj.optString("appointmentTime");
										uEntry.uOrderItem[i].createTime = jSonObj.optString("createTime");
										uEntry.uOrderItem[i].areaName = jSonObj.optString("areaName");
										uEntry.uOrderItem[i].plateNumber = jSonObj.optString("plateNumber");
										uEntry.uOrderItem[i].driverName = jSonObj.optString("driverName");
										uEntry.uOrderItem[i].terminalPhone = jSonObj.optString("terminalPhone");
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}

	
	@Override
	public UserTripOlderEntry getOrderEntry() {
		return uEntry;
	}

}
