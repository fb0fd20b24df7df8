/*
 * Builds the verification code request. Set the context, phone, type and flag first, because
 * getURL needs the context for the base URL and getRequestPackets reads the fields when called.
 * The body is a JSON object with the action code, a sign derived from the same code and the phone,
 * and the device IMEI.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码
 */
public class SmsRequestor extends Requestor {

	String phone;
	Context context;
	int type;// 0 注册，1 重置密码
	/**
	 * Unset int fields are sent as 0.
	 */
	int flag;

	@Override
	public String getURL() {
		return getBaseUrl() + "/sms";
	}

	@Override
	String getBaseUrl() {
		return HttpHelper.getBaseUrl(getContext());
	}

	public String getRequestPackets() {
		JSONObject jsonObj = new JSONObject();
		String body = null;
		try {
			jsonObj.put("actioncode", "0006");
			jsonObj.put("sign", getSign());
			// Android's JSONObject.put drops the key when the value is null, so an unset phone is
			// left out of the body.
			jsonObj.put("phone", phone);
			jsonObj.put("type", type);
			jsonObj.put("flag", flag);
			jsonObj.put("imei", getDeviceImei());
			body = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	public String getSign() {
		// The action code here must match the one in the body; an unset phone is concatenated as
		// the text "null".
		return MD5.md5s("0006" + phone
				+ "@YOUR_SIGN_KEY");
	}

	public String getDeviceImei() {
		return NetworkParam.getDeviceIMEI();
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
