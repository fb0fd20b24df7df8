/*
 * Parses the reply to a user edit into a UserLoginEntry, read through getUserLoginEntry. parseData
 * returns true once the JSON has parsed and every present key has been read. It returns false for
 * null input, malformed JSON or a key whose value has the wrong type.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import org.json.JSONObject;

// 用户编辑
public class UserEditorResult implements IUserEditorResult{
	
	UserLoginEntry uEntry;
	
	@Override
	public boolean parseData(byte[] data) {
		if(data != null){
			try {
				
				String mStrData = new String(data,"UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				
				if(jObj != null){
					
					
					// A fresh entry replaces the previous one only after the JSON parses; if a
					// later type error occurs, the entry stays partly filled even though false is
					// returned.
					uEntry = new UserLoginEntry();
					
					if(jObj.has("iconurl"))
					{
						uEntry.iconurl = jObj.getString("iconurl");
					}
					
					if(jObj.has("userid"))
					{
						uEntry.userid = jObj.getString("userid");
					}
					
					if(jObj.has("phone"))
					{
						uEntry.phone = jObj.getString("phone");
					}
					
					if(jObj.has("nickname"))
					{
						uEntry.nickname = jObj.getString("nickname");
					}
					
					if(jObj.has("imei"))
					{
						uEntry.imei = jObj.getString("imei");
					}
					
					if(jObj.has("pwd"))
					{
						uEntry.pwd = jObj.getString("pwd");
					}
					
					if(jObj.has("respcode"))
					{
						uEntry.respcode = jObj.getInt("respcode");
					}
					
					if(jObj.has("sid"))
					{
						uEntry.sid = jObj.getString("sid");
					}

					if(jObj.has("actioncode"))
					{
						uEntry.actioncode = jObj.getString("actioncode");
					}
					
					if(jObj.has("sex"))
					{
						uEntry.sex = jObj.getInt("sex");
					}
					
					if(jObj.has("ditchName"))
					{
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
