/*
 * Turns a cancel-order JSON reply into a UserCancleOrderEntry that holds only actioncode and
 * respcode; failures are swallowed, so getOrderEntry stays null until a reply parses.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserCancleOrderEntry;

import org.json.JSONObject;

// 用户取消订单
public class UserCancleOrderResult implements IUserCancleOrderResult {
	
	UserCancleOrderEntry uEntry;

	@Override
	public void parseData(byte[] data) {
		if(data != null){
			try {
				
				String mStrData = new String(data,"UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null){

					// This is replaced only after the JSON parses, so a malformed reply leaves the
					// previous entry.
					uEntry = new UserCancleOrderEntry();
					
					if(jObj.has("actioncode"))
					{
						uEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode"))
					{
						uEntry.respcode = jObj.getInt("respcode");
					}
				}
				
			} catch (Exception e) {
			}
		}
	}

	@Override
	public UserCancleOrderEntry getOrderEntry() {
		return uEntry;
	}
	
}
