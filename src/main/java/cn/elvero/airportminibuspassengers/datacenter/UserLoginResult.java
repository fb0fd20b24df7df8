/*
 * Decodes a login reply, UTF-8 JSON, into a UserLoginEntry that getUserLoginEntry returns once
 * parseData has run, and each successful call replaces the stored entry. Keys are copied only when
 * present, so absent ones keep the entry's own defaults.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import org.json.JSONObject;

public class UserLoginResult implements IUserLoginResult {

	UserLoginEntry uEntry;

	@Override
	public boolean parseData(byte[] data) {

		// Null data returns false without touching uEntry, so an entry from an earlier call stays
		// readable.
		if (data != null) {
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);

				// Log a copy without the password and session id
				JSONObject logObj = new JSONObject(mStrData);
				logObj.remove("pwd");
				logObj.remove("sid");
				PrintUtil.e("登录的时候返回的字符串  = " + logObj.toString());

				if (jObj != null) {

					// An exception after this point, such as getInt on a non-numeric respcode, is
					// swallowed and returns false while this partly filled entry stays in uEntry.
					uEntry = new UserLoginEntry();

					if (jObj.has("iconurl")) {
						uEntry.iconurl = jObj.getString("iconurl");
					}
					if (jObj.has("userid")) {
						uEntry.userid = jObj.getString("userid");
					}
					if (jObj.has("phone")) {
						uEntry.phone = jObj.getString("phone");
					}
					if (jObj.has("nickname")) {
						uEntry.nickname = jObj.getString("nickname");
					}
					if (jObj.has("imei")) {
						uEntry.imei = jObj.getString("imei");
					}
					if (jObj.has("pwd")) {
						uEntry.pwd = jObj.getString("pwd");
					}
					if (jObj.has("respcode")) {
						uEntry.respcode = jObj.getInt("respcode");
					}
					if (jObj.has("sid")) {
						uEntry.sid = jObj.getString("sid");
					}
					if (jObj.has("actioncode")) {
						uEntry.actioncode = jObj.getString("actioncode");
					}

					if (jObj.has("sex")) {
						uEntry.sex = jObj.getInt("sex");
					}

					if (jObj.has("ditchName")) {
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
