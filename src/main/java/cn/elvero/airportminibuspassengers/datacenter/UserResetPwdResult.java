package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserResetPwdEntry;

import org.json.JSONObject;

/**
 * Parses a reset-password response into actioncode and respcode.
 */
public class UserResetPwdResult  implements IUserResetPwdResult{

	UserResetPwdEntry uEntry;
	
	@Override
	public boolean parseData(byte[] data) {
	
		if(data != null) {
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null) {
					
					// The entry is filled here, yet this method returns false on every path, so
					// callers must read the entry rather than the return value.
					uEntry = new UserResetPwdEntry();
					
					if(jObj.has("actioncode")) {
						uEntry.actioncode = jObj.getString("actioncode");
					}
				
					if(jObj.has("respcode")) {
						uEntry.respcode = jObj.getInt("respcode");
					}
					
					
					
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
