/*
 * Posts a push-service user id and channel id, together with a car id and member type, as JSON to
 * the /push endpoint in the background. It takes no listener and has no UI callbacks, so the class
 * does nothing with the server's reply beyond returning it from doInBackground. Params arrive as
 * (userId, actioncode, sign, pushUserId, pushChannelId, memberType).
 */
package cn.eldavan.airportminibuspassengers.request;

import android.content.Context;
import android.os.AsyncTask;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushInfoRequest extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private HttpHelper mHelper;
	
	private String mActionCode;
	private String mSign;
	private String mUserID;
	private String mPushUserID;
	private String mPushChannelID;
	private String mMemberType;
	
	public BaiduPushInfoRequest(Context context) {
		this.mContext = context;
		this.mHelper = new HttpHelper();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		mUserID = params[0].toString();
		
		mActionCode = params[1].toString();
		mSign = params[2].toString();
		mPushUserID = params[3].toString();
		mPushChannelID = params[4].toString();
		mMemberType = params[5].toString();
		
		String mUrl = HttpHelper.getBaseUrl(mContext) + "/push";
		HttpUtil mHttpUtil = new HttpUtil(mUrl);
		mUrl = mHttpUtil.getRequestURL();
		return mHelper.performPostOfJson(mUrl, getRequestPackets());
	}
	
	private String getRequestPackets() {
		String mJson = null;
		JSONObject mObject = new JSONObject();
		try {
			mObject.put("actioncode", mActionCode);
			mObject.put("sign", mSign);
			// mUserID, mPushChannelID and mMemberType must be numeric text because they are sent
			// as numbers; for example "7" becomes carId 7. Non-numeric text throws
			// NumberFormatException, which the JSONException catch does not cover.
			mObject.put("carId", Integer.parseInt(mUserID));
			mObject.put("pushUserId", mPushUserID);
			mObject.put("pushChannelId", Long.parseLong(mPushChannelID));
			mObject.put("memberType", Integer.parseInt(mMemberType));
			
			mJson = mObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJson;
	}

}
