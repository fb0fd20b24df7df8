/*
 * Parses a registration reply with the same keys and steps as the login parser, filling a
 * UserLoginEntry that getUserLoginEntry returns, but nothing is logged here. Each present key
 * overwrites its field, absent keys keep the entry's defaults, and parseData returns true only
 * when no step throws.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import org.json.JSONObject;

public class UserRegisterResult  implements IUserRegisterResult{

	UserLoginEntry uEntry;
	@Override
	public boolean parseData(byte[] data) {
	
		if(data != null) {
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null) {
					
					// A later exception, for example from getInt on a non-numeric sex value,
					// returns false but leaves this partly filled entry in uEntry, while null data
					// leaves the earlier entry.
					uEntry = new UserLoginEntry();
					
					if(jObj.has("iconurl")) {
						uEntry.iconurl = jObj.getString("iconurl");
					}
					if(jObj.has("userid")) {
						uEntry.userid = jObj.getString("userid");
					}
					if(jObj.has("phone")) {
						uEntry.phone = jObj.getString("phone");
					}
					if(jObj.has("nickname")) {
						uEntry.nickname = jObj.getString("nickname");
					}
					if(jObj.has("imei")) {
						uEntry.imei = jObj.getString("imei");
					}
					if(jObj.has("pwd")) {
						uEntry.pwd = jObj.getString("pwd");
					}
					if(jObj.has("respcode")) {
						uEntry.respcode = jObj.getInt("respcode");
					}
					if(jObj.has("sid")) {
						uEntry.sid = jObj.getString("sid");
					}
					if(jObj.has("actioncode")) {
						uEntry.actioncode = jObj.getString("actioncode");
					}
					if(jObj.has("sex")) {
						uEntry.sex = jObj.getInt("sex");
					}
					if(jObj.has("ditchName")) {
						uEntry.ditchName = jObj.getString("ditchName");
					}
					
					
					return true;
					
				}
				
			} catch (Exception e) {
				
			}
		}
	
		return false;
	}

	@Override
	public UserLoginEntry getUserLoginEntry() {
		return uEntry;
	}

	

}
