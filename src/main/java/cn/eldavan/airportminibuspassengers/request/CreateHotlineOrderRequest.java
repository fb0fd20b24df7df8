/*
 * Creates an order by posting trip endpoints, coordinates, passenger details, appointment time,
 * and car, order, package and trip-direction settings to the /order endpoint, then reports the
 * reply to a GetDataListener. The caller supplies fifteen params in a fixed order. doInBackground
 * copies them into fields, getRequestPackets maps each field to its JSON key, and onPostExecute
 * counts a respcode of "00" as success. A waiting dialog spans the whole exchange: it is shown in
 * onPreExecute and dismissed at the end of onPostExecute.
 */
package cn.eldavan.airportminibuspassengers.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateHotlineOrderRequest extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private HttpHelper mHelper;
	private GetDataListener mListener;
	
	private int mAction;
	private Dialog mDialog;
	private String mActionCode;
	private String mSign;
	private String mStartPoint;
	private String mEndPoint;
	private String mUserID;
	private String mUserName;
	private String mUserPhone;
	private String mCreateTime;
	private String mOrderType;
	private String mCarType;
	private String mTripType;
	private String mStartCoordinate;
	private String mEndCoordinate;
	private String mMealType;
	
	public CreateHotlineOrderRequest(Context context, GetDataListener getDataListener) {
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
		// Indices 4 to 7 hold start point, end point, start coordinate and end coordinate. From
		// index 8 come name, phone, time, car type, order type, package type and trip type.
		// Swapping any two sends values under the wrong keys with no error.
		mStartPoint = params[4].toString();
		mEndPoint = params[5].toString();
		mStartCoordinate = params[6].toString();
		mEndCoordinate = params[7].toString();
		mUserName = params[8].toString();
		mUserPhone = params[9].toString();
		mCreateTime = params[10].toString();
		mCarType = params[11].toString();
		mOrderType = params[12].toString();
		mMealType = params[13].toString();
		mTripType = params[14].toString();
		
		String mUrl = HttpHelper.getBaseUrl(mContext) + "/order";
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
			mObject.put("origin", mStartPoint);
			mObject.put("goal", mEndPoint);
			mObject.put("origin_coordinate", mStartCoordinate);
			mObject.put("goal_coordinate", mEndCoordinate);
			mObject.put("userId", mUserID);
			mObject.put("userName", mUserName);
			mObject.put("userPhone", mUserPhone);
			// mCreateTime, taken from params[10], is sent as appointmentTime.
			mObject.put("appointmentTime", mCreateTime);
			mObject.put("cartype", mCarType);
			mObject.put("ordertype", mOrderType);
			mObject.put("packagetype", mMealType);
			// mTripType goes out under one_way. Every value here is sent as a string with no
			// numeric parsing, so nothing in this block can throw NumberFormatException.
			mObject.put("one_way", mTripType);
			// Logs the assembled body through PrintUtil before it is serialized again for the
			// return value.
			PrintUtil.i("Hotline : mObject = " + mObject.toString());
			
			mJson = mObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJson;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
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
		
		// As in the other requests, the dialog closes only after the listener call returns.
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
