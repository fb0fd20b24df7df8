/*
 * Parses a UTF-8 JSON reply into a new UserLoginEntry, copying each known key only when it is
 * present, and keeps that entry for getUserLoginEntry. parseData returns true once the text
 * decodes as a JSON object, even if no keys match. Null data or any decoding or type error returns
 * false.
 */
package cn.elvero.airportminibuspassengers.data;

import cn.elvero.airportminibuspassengers.datacenter.IUserEditorResult;

import org.json.JSONObject;

public class UserEditorResult implements IUserEditorResult{
	/**
	 * Null until a reply decodes as JSON; a decoding failure leaves the previous entry in place,
	 * and a later failure leaves a partly filled one.
	 */
	UserLoginEntry uEntry;
	@Override
	public boolean parseData(byte[] data) {
		if(data != null){
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				if(jObj != null){
					// Replaced on every decoded reply, so keys missing from this reply stay at
					// defaults instead of carrying over from an earlier one.
					uEntry = new UserLoginEntry();
					if(jObj.has("iconurl")){
						uEntry.iconurl = jObj.getString("iconurl");
					}
					if(jObj.has("userid")){
						uEntry.userid = jObj.getString("userid");
					}
					if(jObj.has("phone")){
						uEntry.phone = jObj.getString("phone");
					}
					if(jObj.has("nickname")){
						uEntry.nickname = jObj.getString("nickname");
					}
					if(jObj.has("imei")){
						uEntry.imei = jObj.getString("imei");
					}
					if(jObj.has("pwd")){
						uEntry. pwd = jObj.getString("pwd");
					}
					if(jObj.has("respcode")){
						// Read with getInt, so a non-numeric respcode throws and parseData returns
						// false with the entry partly filled.
						uEntry. respcode = jObj.getInt("respcode");
					}
					if(jObj.has("sid")){
						uEntry. sid = jObj.getString("sid");
					}
					if(jObj.has("actioncode")){
						uEntry. actioncode = jObj.getString("actioncode");
					}
					if(jObj.has("sex")){
						uEntry.sex = jObj.getInt("sex");
					}
					if(jObj.has("ditchName")){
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
