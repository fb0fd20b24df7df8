/*
 * Turns a UTF-8 JSON password reset reply into a UserResetPwdEntry holding actioncode and
 * respcode, returned by getUserPwdEntry after parseData runs. A true result only means the reply
 * parsed, and the server's verdict is left in respcode.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserResetPwdEntry;

import org.json.JSONObject;

public class UserResetPwdResult  implements IUserResetPwdResult{

	UserResetPwdEntry uEntry;
	
	@Override
	public boolean parseData(byte[] data) {
	
		if(data != null) {
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null) {
					
					uEntry = new UserResetPwdEntry();
					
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
	public UserResetPwdEntry getUserPwdEntry() {
		return uEntry;
	}


}
