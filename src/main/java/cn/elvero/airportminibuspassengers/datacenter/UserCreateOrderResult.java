/*
 * Parses a create-order JSON reply into a UserCreateOrderEntry with its order list, read back
 * through getOrderEntry. The header codes are copied when present, and the count and per-order
 * fields are read only when respcode is 0. Every exception is swallowed, so a reply that fails
 * part-way leaves a partly filled entry and parseData gives the caller no signal.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserCreateOrderEntry;
import cn.elvero.airportminibuspassengers.data.UserTripOrdersItem;

import org.json.JSONArray;
import org.json.JSONObject;

// 用户订单预约
public class UserCreateOrderResult implements IUserCreateOrderResult {
	
	UserCreateOrderEntry uEntry;
	
	@Override
	public void parseData(byte[] data) {
		
		try {
			if(data != null){
				
				String mStrData = new String(data,"UTF-8");
				JSONObject jObj = new JSONObject(mStrData);

				if(jObj != null){
					
					uEntry = new UserCreateOrderEntry();
					
					if(jObj.has("actioncode"))
					{
						uEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode"))
					{
						uEntry.respcode = jObj.getInt("respcode");
					}
					
					// A missing respcode leaves the entry's own default here, so whether the list
					// is read then depends on UserCreateOrderEntry.
					if(uEntry.respcode == 0)
					{
						uEntry.orderCount = jObj.optInt("orderCount");
						
						if(uEntry.orderCount > 0)
						{
							// The array is sized by orderCount, not by the JSON array: with
							// orderCount 3 and two objects in orderList, slot 2 stays null; with
							// orderCount 2 and five objects, only the first two are read. A count
							// of 0 or less skips the list.
							uEntry.uOrderItem = new UserTripOrdersItem[uEntry.orderCount];
							
							final JSONArray jSonArr = jObj.optJSONArray("orderList");
							
							// Without orderList the array keeps orderCount null slots.
							if(jSonArr != null)
							{
								JSONObject jSonObj = null;
								
								for(int i = 0; i < uEntry.orderCount; i++)
								{
									jSonObj = jSonArr.optJSONObject(i);
									
									if(jSonObj != null)
									{
										uEntry.uOrderItem[i] = new UserTripOrdersItem();

										uEntry.uOrderItem[i].orderId = jSonObj.optInt("orderId");
										uEntry.uOrderItem[i].payStatus = jSonObj.optInt("payStatus");
										uEntry.uOrderItem[i].payType = jSonObj.optInt("payType");
										uEntry.uOrderItem[i].passengerNum = jSonObj.optInt("passengerNum");
										// optDouble without a default yields NaN for a missing
										// fee, unlike the 0 default used for the QR-code order
										// list.
										uEntry.uOrderItem[i].actualFee = jSonObj.optDouble("actualFee");
										uEntry.uOrderItem[i].totalFee = jSonObj.optDouble("totalFee");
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
	public UserCreateOrderEntry getOrderEntry() {
		return uEntry;
	}

}
