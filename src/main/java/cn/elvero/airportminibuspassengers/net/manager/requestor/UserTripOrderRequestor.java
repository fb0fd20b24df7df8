/*
 * Builds the request for one page of a user's trip orders, action code 1101, sent to the "/order"
 * path. The int fields default to 0, so startPage, pageSize and typeId go out as 0 when their
 * setters are not called. Context must be set before getURL.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取行程单
 */
public class UserTripOrderRequestor extends Requestor {

	Context context;

	int typeId;
	String userId;

	int pageSize, startPage;

	public UserTripOrderRequestor() {

	}

	@Override
	public String getURL() {
		return getBaseUrl() + "/order";
	}

	/**
	 * The field order here does not matter to JSONObject, but the sign must match userId, so
	 * setUserId has to run first; a null userId is left out of the body.
	 */
	public String getRequestPackets() {
		JSONObject jsonObj = new JSONObject();
		String body = null;
		try {
			jsonObj.put("actioncode", "1101");
			jsonObj.put("sign", getSign());
			jsonObj.put("userId", userId);
			jsonObj.put("startPage", startPage);
			jsonObj.put("pageSize", pageSize);
			jsonObj.put("typeId", typeId);
			jsonObj.put("imei", getDeviceImei());
			body = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The signature is keyed on userId rather than a phone; with userId "42" the hashed input
	 * starts "110142" before the suffix.
	 */
	public String getSign() {
		return MD5.md5s("1101" + userId
				+ "@YOUR_SIGN_KEY");
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getDeviceImei() {
		return NetworkParam.getDeviceIMEI();
	}

	@Override
	String getBaseUrl() {
		return HttpHelper.getBaseUrl(getContext());
	}
}
