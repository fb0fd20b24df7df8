/*
 * Builds the password-reset request, action code 0005, sent to the "/user" path. Setters store the
 * phone, the new password and the SMS code, and getRequestPackets sends them under "phone",
 * "newpwd" and "checkcode" with the device IMEI. The context must be set before getURL, because
 * the base URL is resolved from it.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPwdRequestor extends Requestor {

	String phone;
	Context context;

	String pwd, newpwd;

	String verificationcode;// 验证码

	@Override
	public String getURL() {
		return getBaseUrl() + "/user";
	}

	@Override
	String getBaseUrl() {
		return HttpHelper.getBaseUrl(getContext());
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	String getPhone() {
		return phone;
	}

	/**
	 * The sign depends on the phone, so setPhone must run before getRequestPackets or the hash
	 * covers the text "null".
	 */
	public String getSign() {
		return MD5.md5s("0005" + getPhone()
				+ "@YOUR_SIGN_KEY");
	}

	public void setPsw(String psw) {
		this.pwd = psw;
	}

	public String getDeviceImei() {
		return NetworkParam.getDeviceIMEI();
	}

	public void setVerificationCode(String verificationcode) {
		this.verificationcode = verificationcode;
	}

	/**
	 * Returns null if any put throws a JSONException; null fields are left out of the body.
	 */
	public String getRequestPackets() {
		JSONObject jsonObj = new JSONObject();
		String body = null;
		try {
			jsonObj.put("actioncode", "0005");
			jsonObj.put("sign", getSign());
			jsonObj.put("phone", getPhone());
			jsonObj.put("newpwd", pwd);
			jsonObj.put("checkcode", verificationcode);
			jsonObj.put("imei", getDeviceImei());
			body = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
