/*
 * Posts a user's id, with actioncode and sign, to the /invoice endpoint and reports the parsed
 * reply to a GetDataListener. execute needs at least four params, in the order action, userId,
 * actioncode, sign. onPreExecute shows a waiting dialog on the UI thread, doInBackground builds
 * and sends the request, and onPostExecute calls the listener and then dismisses the dialog.
 */
package cn.eldavan.airportminibuspassengers.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInformationRequest extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private HttpHelper mHelper;
	private GetDataListener mListener;
	
	private int mAction;
	private Dialog mDialog;
	private String mActionCode;
	private String mSign;
	private String mUserID;
	
	public CommonInformationRequest(Context context, GetDataListener getDataListener) {
		this.mContext = context;
		this.mListener = getDataListener;
		this.mHelper = new HttpHelper();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		
		String mUrl = HttpHelper.getBaseUrl(mContext) + "/invoice";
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
			// userId goes out as a string here, for example "42", whereas the push request sends
			// its id as a number.
			mObject.put("userId", mUserID);
			
			mJson = mObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJson;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		Log.i("AirportMiniBusPassenger", "result ( commonInformation 10-11 19:49) = " + result.toString());
		
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject mObject = new JSONObject(result.toString());
				// On success the listener gets the whole parsed reply object, not just one field,
				// so the caller reads whatever keys the server returns.
				if (mObject.has("respcode") && mObject.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, mObject);
				} else {
					mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
				}	
			} catch (JSONException e) {
				e.printStackTrace();
				mListener.getData(HttpHelper.JSON_ERROR, mAction, null);
			}
		}
		
		// The dialog is dismissed even after JSON_ERROR, because that exception is caught inside
		// the else branch.
		mDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		initDialog();
	}
	
	private void initDialog() {
		mDialog = ConstantlyUtil.createWaitingDialog(mContext, "加载中，请稍候...");
		mDialog.show();
	}

}
