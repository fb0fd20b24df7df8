/*
 * Builds the login request. Set the context before getURL, which derives the base URL from it, and
 * set phone, password and flag before getRequestPackets reads them. The body holds action code
 * 0002, the sign, phone, password, flag and device IMEI.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class UserLoginRequestor extends Requestor {

	String phone;
	String pwd;
	String flag;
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
			jsonObj.put("actioncode", "0002");
			jsonObj.put("sign", getSign());
			jsonObj.put("phone", phone);
			jsonObj.put("pwd", pwd);
			// Null values such as an unset flag are left out of the body by Android's
			// JSONObject.put.
			jsonObj.put("flag", flag);
			jsonObj.put("imei", getDeviceImei());
			body = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	public String getSign() {
		// The sign uses the same action code as the body and the phone, so changing one requires
		// changing the other.
		return MD5.md5s("0002" + phone
				+ "@YOUR_SIGN_KEY");
	}

	public String getDeviceImei() {
		return NetworkParam.getDeviceIMEI();
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The method is named setPsw but fills the pwd field sent under the "pwd" key.
	 */
	public void setPsw(String psw) {
		this.pwd = psw;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
