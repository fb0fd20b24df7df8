/*
 * Parses a push message about a created order into a UserCreatePushEntry and logs the raw text
 * first; getOrderEntry returns the last entry built, or null.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import android.util.Log;

import cn.elvero.airportminibuspassengers.data.UserCreatePushEntry;

import org.json.JSONObject;

public class UserCreatePushResult implements IUserCreatePushResult {
	
	UserCreatePushEntry uEntry;
	
	@Override
	public void parseData(byte[] data) {
		
		if(data != null){
			
			try {
				
				String mStrData = new String(data,"UTF-8");
				
				// The whole payload goes to the log at info level under the tag NewLog, and it may
				// carry the driver name and terminal phone.
				Log.i("NewLog", " mStrData = " +mStrData);
				
				JSONObject jObj = new JSONObject(mStrData);

				if(jObj != null){
					
					uEntry = new UserCreatePushEntry();
					
					if(jObj.has("actioncode"))
					{
						uEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode"))
					{
						uEntry.respcode = jObj.getInt("respcode");
					}
					
					// tid and hid are read only on success, but the vehicle, driver, distance and
					// time fields below are read whatever respcode says; optString gives "" for a
					// missing key.
					if(uEntry.respcode == 0)
					{
						uEntry.tid = jObj.optLong("tid");
						uEntry.hid = jObj.optLong("hid");
					}
					
					uEntry.plateNumber = jObj.optString("plateNumber");
					uEntry.driverName = jObj.optString("driverName");
					uEntry.terminalPhone = jObj.optString("terminalPhone");
					uEntry.distance = jObj.optString("distance");
					uEntry.needTime = jObj.optString("needtime");
				}
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	public UserCreatePushEntry getOrderEntry() {
		return uEntry;
	}

}
