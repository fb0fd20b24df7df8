/*
 * Builds the request for action code 0001 sent to the "/user" path. Callers fill phone, password,
 * nickname, sex, channel, SMS check code and context through setters, then read getURL and
 * getRequestPackets. The base URL is resolved from the stored context through HttpHelper, so
 * setContext must run before getURL. The device IMEI is read from NetworkParam each time the
 * packet is built.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterRequestor extends Requestor{

	String phone;
	String password;
	String nickname;
	String sex;
	Context context;
	String channel,imei;
	String checkcode;// 短信验证码
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String getURL() {
		return getBaseUrl() + "/user";
		
	}
	
	
	@Override
	String getBaseUrl() {
		return HttpHelper.getBaseUrl(getContext());
	}
	

	/**
	 * Writes every field into one JSONObject; a null field value makes put leave that key out, so
	 * unset strings simply vanish from the body. A JSONException leaves body null, so callers get
	 * null rather than a partial string.
	 */
	public String getRequestPackets() {
		JSONObject jsonObj = new JSONObject();
		String body = null;
		try {
			jsonObj.put("actioncode", "0001");
			jsonObj.put("sign", getSign());
			jsonObj.put("phone", getPhone());
			jsonObj.put("pwd", getPsw());
			jsonObj.put("nickname", getNickName());
			jsonObj.put("sex", getSex());
			jsonObj.put("imei", getDeviceImei());
			jsonObj.put("channel", getChannel());
			jsonObj.put("checkcode", checkcode);
			body = jsonObj.toString();
			// The log copy is re-parsed from the serialized text, so removing "pwd" changes only
			// the logged output, never the returned body.
			JSONObject logObj = new JSONObject(body);
			logObj.remove("pwd");
			PrintUtil.e("", "上传的参数" + logObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The sign input joins the action code, the phone and a fixed suffix; with phone unset the
	 * concatenation reads "0001null" before the suffix.
	 */
	public String getSign() {
		return MD5.md5s("0001" + getPhone()
				+ "@YOUR_SIGN_KEY");
	}
	
	public void setPsw(String psw) {
		this.password = psw;
	}

	public String getPsw() {
		return password;
	}
	
	public void setNickName(String nickName) {
		this.nickname = nickName;
	}

	public String getNickName() {
		return nickname;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public String getDeviceImei() {
		return NetworkParam.getDeviceIMEI();
	}

	public void setCheckCode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channelNumber) {
		this.channel=channelNumber;
		
	}

}
