/*
 * Posts a user's coupon code to the /coupon endpoint in the background and reports the outcome to
 * a GetDataListener. The caller starts it with execute(action, userId, actioncode, sign,
 * couponCode). onPreExecute shows a waiting dialog on the UI thread, doInBackground copies the
 * params into fields and posts them as JSON, and onPostExecute sorts the reply, calls the
 * listener, then dismisses the dialog. mAction and mDialog carry state from one phase to the next.
 */
package cn.eldavan.airportminibuspassengers.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivatedBindingCouponRequest extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private HttpHelper mHelper;
	private GetDataListener mListener;
	
	private int mAction;
	private Dialog mDialog;
	private String mActionCode;
	private String mSign;
	private String mUserID;
	private String mCouponCode;
	
	public ActivatedBindingCouponRequest(Context context, GetDataListener getDataListener) {
		this.mContext = context;
		this.mListener = getDataListener;
		this.mHelper = new HttpHelper();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be text that parses as an int, such as "3" or the Integer 3; the listener
		// gets it back so a caller can tell which request answered.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		mCouponCode = params[4].toString();
		
		String mUrl = HttpHelper.getBaseUrl(mContext) + "/coupon";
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
			mObject.put("userId", mUserID);
			mObject.put("coupon_key", mCouponCode);
			
			mJson = mObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJson;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// The listener gets one of three results: the helper's error marker gives RESPONSE_ERROR,
		// a JSON body with respcode "00" gives RESPONSE_OK with the parsed object, any other JSON
		// gives RESPONSE_ERROR, and text that won't parse gives JSON_ERROR.
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject mObject = new JSONObject(result.toString());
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
		
		// The dialog is dismissed on every branch, after the listener returns, so it stays up
		// while the callback runs.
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
