/*
 * Decodes a UTF-8 JSON SMS reply into an SmsEntry that getSmsEntry returns, which stays null until
 * parseData has built one.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.SmsEntry;

import org.json.JSONObject;

public class SmsResult implements ISmsResult{
	
	SmsEntry sEntry;

	@Override
	public boolean parseData(byte[] data) {
		if(data != null){
			try {
				
				String mStrData = new String(data,"UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null){
					
					// The entry is built only after the JSON parses, so a malformed reply leaves
					// the earlier entry in place.
					sEntry = new SmsEntry();
					
					if(jObj.has("actioncode"))
					{
						sEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("respcode"))
					{
						sEntry.respcode = jObj.getInt("respcode");
					}
					
					if(jObj.has("identifyCode"))
					{
						sEntry.identifycode = jObj.getInt("identifyCode");
					}
					
					if(jObj.has("desc"))
					{
						sEntry.desc = jObj.getString("desc");
					}
					
					if(jObj.has("expiryDate"))
					{
						sEntry.expirydate = jObj.getInt("expiryDate");
					}
					
					// A null array, bad JSON or a wrongly typed value such as "abc" for respcode
					// skips this and returns false instead.
					return true;
				}
				
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public SmsEntry getSmsEntry() {
		return sEntry;
	}

}
