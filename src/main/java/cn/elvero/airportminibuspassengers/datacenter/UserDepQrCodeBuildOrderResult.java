/*
 * Parses JSON replies for a QR-code riding order. parseData fills a single
 * UserDepQrCodeBuildOrderEntry from the top-level object, read through
 * getUserDepQrCodeBuildOrderEntry. parseDataEx instead fills aList with one entry per element of
 * orderList, read through getUserDepQrCodeBuildOrderEntryList. The two paths share no state, and
 * neither touches the other's field. All exceptions are swallowed, so a failing key leaves
 * whatever was filled before it.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserDepQrCodeBuildOrderEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//用户扫描二维码乘车建单
public class UserDepQrCodeBuildOrderResult implements IUserDepQrCodeBuildOrderResult {
	
	/**
	 * Holds the single-order result from parseData; it is null until a reply has parsed as JSON.
	 */
	UserDepQrCodeBuildOrderEntry uEntry;
	/**
	 * Holds the list result from parseDataEx; later calls clear it rather than allocate a new one.
	 */
	ArrayList<UserDepQrCodeBuildOrderEntry> 	aList;
	
	@Override
	public void parseData(byte[] data) {
		if(data != null){
			try {
				
				String mStrData = new String(data,"UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null){

					// The entry is created only after the JSON parses, so a malformed reply keeps
					// the previous entry.
					uEntry = new UserDepQrCodeBuildOrderEntry();
					
					if(jObj.has("actioncode"))
					{
						uEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode"))
					{
						uEntry.respcode = jObj.getInt("respcode");
					}
					
					// Everything below is read only on respcode 0. Because each present key is
					// read with getInt, getDouble or getString, a value of the wrong type throws
					// and stops the rest: for example, "ridingtype": "bus" leaves cityid and every
					// later field at its default.
					if(uEntry.respcode == 0)
					{
						  if(jObj.has("drivername"))
						  {
							  uEntry.drivername = jObj.getString("drivername");
						  }
						  
						  if(jObj.has("tripid"))
						  {
							  uEntry.tripId = jObj.getInt("tripid");
						  }
						  
						  if(jObj.has("lineid"))
						  {
							  uEntry.lineId = jObj.getInt("lineid");
						  }
						  
						  if(jObj.has("platenum"))
						  {
							  uEntry.platenum = jObj.getString("platenum");
						  }
						  
						  if(jObj.has("terminalphone"))
						  {
							  uEntry.terminalphone = jObj.getString("terminalphone");
						  }
						  
						  if(jObj.has("linename"))
						  {
							  uEntry.linename = jObj.getString("linename");
						  }
						  if(jObj.has("linename_en"))
						  {
							  uEntry.linename_EN = jObj.getString("linename_en");
						  }
						  
						  if(jObj.has("origin"))
						  {
							  uEntry.origin = jObj.getString("origin");
						  }
						  if(jObj.has("origin_en"))
						  {
							  uEntry.origin_EN = jObj.getString("origin_en");
						  }
						  
						  if(jObj.has("goal"))
						  {
							  uEntry.goal = jObj.getString("goal");
						  }
						  if(jObj.has("goal_en"))
						  {
							  uEntry.goal_EN = jObj.getString("goal_en");
						  }
						  
						  // Prices are read with getDouble, so numeric strings such as "12.5" also
						  // convert; the _discount keys fill separate fields and are not combined
						  // here.
						  if(jObj.has("joinprice"))
						  {
							  uEntry.joinprice = jObj.getDouble("joinprice");
						  }
						  
						  if(jObj.has("joinprice_discount"))
						  {
							  uEntry.joinpricediscount = jObj.getDouble("joinprice_discount");
						  }
						  
						  if(jObj.has("onlyprice_discount"))
						  {
							  uEntry.onlyprice_discount = jObj.getDouble("onlyprice_discount");
						  }
						  
						  if(jObj.has("onlyprice"))
						  {
							  uEntry.onlyprice = jObj.getDouble("onlyprice");
						  }
						  
						  if(jObj.has("ridingtype"))
						  {
							  uEntry.ridingtype = jObj.getInt("ridingtype");
						  }
						  
						  if(jObj.has("cityid"))
						  {
							  uEntry.cityId = jObj.getInt("cityid");
						  }
						  
						  if(jObj.has("payStatus"))
						  {
							  uEntry.payStatus = jObj.getInt("payStatus");
						  }
						  
						  if(jObj.has("areaName"))
						  {
							  uEntry.areaName = jObj.getString("areaName");
						  }
						  
						  if(jObj.has("ridingtype"))
						  {
							  uEntry.ridingtype = jObj.getInt("ridingtype");
						  }
						  
						  if(jObj.has("appointType"))
						  {
							  uEntry.appointType = jObj.getInt("appointType");
						  }
						  
						  if(jObj.has("passengerNum"))
						  {
							  uEntry.passengerNum = jObj.getInt("passengerNum");
						  }
						  
						  if(jObj.has("totalFee"))
						  {
							  uEntry.totalFee = jObj.getDouble("totalFee");
						  }
						  
						  if(jObj.has("actualFee"))
						  {
							  uEntry.actualFee = jObj.getDouble("actualFee");
						  }
						  
						  if(jObj.has("goalCoordinate"))
						  {
							  uEntry.goalCoordinate = jObj.getString("goalCoordinate");
						  }
						  
						  if(jObj.has("phone"))
						  {
							  uEntry.phone = jObj.getString("phone");
						  }
						  
						  if(jObj.has("username"))
						  {
							  uEntry.username = jObj.getString("username");
						  }
						  
						  if(jObj.has("ordertype"))
						  {
							  uEntry.ordertype = jObj.getInt("ordertype");
						  }
						  
					}
				}

			} catch (Exception e) {
			}
		}
	}

	
	/**
	 * Builds aList from the orderList array. Every entry carries the top-level actioncode and
	 * respcode, and per-order keys are copied only when present.
	 */
	private void parseDataEx(byte[] data) {
		try {
			if(data != null){
				
				String mStrData = new String(data,"UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null){

					String actionCode = null;
					int respCode = 0;
					
					if(jObj.has("actioncode"))
					{
						actionCode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode"))
					{
						respCode = jObj.getInt("respcode");
					}
					
					// respCode starts at 0, so the has check keeps a reply without respcode from
					// counting as success and building a list.
					if(jObj.has("respcode") && respCode == 0)
					{
						if(jObj.has("orderList"))
						{
							// The list is cleared or created only when orderList is present;
							// otherwise the previous list, or null, stays unchanged.
							if(aList != null)
							{
								aList.clear();
							}
							else
							{
								aList = new ArrayList<UserDepQrCodeBuildOrderEntry>();
							}
							
							// getJSONArray throws if orderList is not an array, which leaves the
							// list just cleared and empty.
							JSONArray jSonArray = jObj.getJSONArray("orderList");
							if(jSonArray != null)
							{
								int len = jSonArray.length();
								
								JSONObject tmpJobj;
								UserDepQrCodeBuildOrderEntry uEntry;
								
								for(int i = 0; i < len; ++i)
								{
									// getJSONObject throws on a non-object element, so with three
									// elements where the second is a string, the list ends up
									// holding only the first.
									tmpJobj = jSonArray.getJSONObject(i);
									
									uEntry = new UserDepQrCodeBuildOrderEntry();
									
									uEntry.actioncode = actionCode;
									uEntry.respcode = respCode;
									
									if(tmpJobj != null)
									{
									  if(tmpJobj.has("ordertype"))
									  {
										   uEntry.ordertype = tmpJobj.getInt("ordertype");
									  }
									  
									  if(tmpJobj.has("username"))
									  {
										  uEntry.username = tmpJobj.getString("username");
									  }
									  
									  if(tmpJobj.has("phone"))
									  {
										  uEntry.phone = tmpJobj.getString("phone");
									  }
									  
									  if(tmpJobj.has("goal"))
									  {
										  uEntry.goal = tmpJobj.getString("goal");
									  }
									  
									  if(tmpJobj.has("origin"))
									  {
										  uEntry.origin = tmpJobj.getString("origin");
									  }
									  
									  if(tmpJobj.has("goalCoordinate"))
									  {
										  uEntry.goalCoordinate = tmpJobj.getString("goalCoordinate");
									  }
									  
									  if(tmpJobj.has("originCoordinate"))
									  {
										  uEntry.originCoordinate = tmpJobj.getString("originCoordinate");
									  }
									  
									  if(tmpJobj.has("areaName"))
									  {
										  uEntry.areaName = tmpJobj.getString("areaName");
									  }
									  
									  if(tmpJobj.has("actualFee"))
									  {
										  uEntry.actualFee = tmpJobj.getDouble("actualFee");
									  }
									  
									  if(tmpJobj.has("totalFee"))
									  {
										  uEntry.totalFee = tmpJobj.getDouble("totalFee");
									  }
									  
									  if(tmpJobj.has("ridingtype"))
									  {
										  uEntry.ridingtype = tmpJobj.getInt("ridingtype");
									  }
									  
									  if(tmpJobj.has("passengerNum"))
									  {
										  uEntry.passengerNum = tmpJobj.getInt("passengerNum");
									  }
									  
									  if(tmpJobj.has("appointType"))
									  {
										  uEntry.appointType = tmpJobj.getInt("appointType");
									  }
									  
									  if(tmpJobj.has("payType"))
									  {
										  uEntry.payType = tmpJobj.getInt("payType");
									  }
									  
									  if(tmpJobj.has("payStatus"))
									  {
										  uEntry.payStatus = tmpJobj.getInt("payStatus");
									  }
									  
									  if(tmpJobj.has("createTime"))
									  {
										  // createTime is read as a long here, whereas the order
										  // lists in the other results read it as a string.
										  uEntry.createTime = tmpJobj.getLong("createTime");
									  }
								   }
									
									// Each entry is added even if none of its keys were present,
									// so the list length equals the array length when parsing
									// completes.
									aList.add(uEntry);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}


	/**
	 * Returns the entry from the last parseData call that got past JSON parsing, or null.
	 */
	@Override
	public UserDepQrCodeBuildOrderEntry getUserDepQrCodeBuildOrderEntry() {
		return uEntry;
	}


	/**
	 * Returns the list last built by parseDataEx, or null when none has been built.
	 */
	@Override
	public ArrayList<UserDepQrCodeBuildOrderEntry> getUserDepQrCodeBuildOrderEntryList() {
		return aList;
	}
}
