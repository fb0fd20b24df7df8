/*
 * Reads actioncode and respcode from a UTF-8 JSON logout reply into a UserLogoutEntry, which
 * getUserLogoutEntry returns after parseData. Null data or any exception returns false, and null
 * data leaves the previous entry in place.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserLogoutEntry;

import org.json.JSONObject;

public class UserLogoutResult  implements IUserLogoutResult{

	UserLogoutEntry uEntry;
	
	@Override
	public boolean parseData(byte[] data) {
	
		if(data != null) {
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null) {
					
					uEntry = new UserLogoutEntry();
					
					if(jObj.has("actioncode")) {
						uEntry.actioncode = jObj.getString("actioncode");
					}
					if(jObj.has("respcode")) {
						uEntry.respcode = jObj.getInt("respcode");
					}
					return true;
				}
				
			} catch (Exception e) {
				
			}
		}
	
		return false;
	}

	@Override
	public UserLogoutEntry getUserLogoutEntry() {
		return uEntry;
	}

	

}
