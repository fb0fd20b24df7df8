/*
 * Builds the logout request, posted to the same /user path as login but with action code 0003. The
 * context must be set before getURL; the user id and session id must be set before
 * getRequestPackets, which adds a sign from the code and user id plus the device IMEI.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注销
 */
public class UserLogoutRequestor extends Requestor {

	String userId;
	String sid;
	Context context;

	@Override
	public String getURL() {
		return getBaseUrl() + "/user";
	}

	@Override
	String getBaseUrl() {
		return HttpHelper.getBaseUrl(getContext());
	}

	public String getRequestPackets() {
		JSONObject jsonObj = new JSONObject();
		String body = null;
		try {
			jsonObj.put("actioncode", "0003");
			jsonObj.put("sign", getSign());
			// A null user id or sid is omitted from the body by Android's JSONObject.put.
			jsonObj.put("userId", userId);
			jsonObj.put("sid", sid);
			jsonObj.put("imei", getDeviceImei());
			body = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	public String getSign() {
		// Must use the same action code as the body.
		return MD5.md5s("0003" + userId
				+ "@YOUR_SIGN_KEY");
	}

	public String getDeviceImei() {
		return NetworkParam.getDeviceIMEI();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
