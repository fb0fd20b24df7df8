/*
 * Sends an edited invoice title and mailing address for a user to the /invoice endpoint and
 * reports the result to a GetDataListener. The caller passes ten params in order: action, userId,
 * actioncode, sign, invoice title, address id, addressee, telephone, address, postal code.
 * onPreExecute shows a waiting dialog, doInBackground stores the params in fields and posts them
 * as JSON, and onPostExecute turns the reply into a listener call and dismisses the dialog. Unlike
 * the other /invoice requests here, it also sends an addressid.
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

public class ChangeCommonInformationRequest extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private HttpHelper mHelper;
	private GetDataListener mListener;
	
	private int mAction;
	private Dialog mDialog;
	private String mActionCode;
	private String mSign;
	private String mInvoiceTitle;
	private String mUserID;
	private String mAddressee;
	private String mTelephone;
	private String mAddress;
	private String mPostalCode;
	private String mAddressID;
	
	public ChangeCommonInformationRequest(Context context, GetDataListener getDataListener) {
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
		mInvoiceTitle = params[4].toString();
		// The address id sits at index 5, between the invoice title and the addressee, so callers
		// must keep this order; a shifted array posts values under the wrong keys.
		mAddressID = params[5].toString();
		mAddressee = params[6].toString();
		mTelephone = params[7].toString();
		mAddress = params[8].toString();
		mPostalCode = params[9].toString();
		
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
			mObject.put("userId", mUserID);
			mObject.put("addressid", mAddressID);
			mObject.put("receivename", mAddressee);
			mObject.put("telephone", mTelephone);
			mObject.put("invoice_title", mInvoiceTitle);
			mObject.put("address", mAddress);
			mObject.put("postcode", mPostalCode);
			
			mJson = mObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Logs the full request body at info level, sign value included.
		Log.i("AirportMiniBusPassenger", "mJson ( 60 ) = " + mJson);
		return mJson;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// result.toString() runs here, before the error check, so result must be non-null by this
		// point.
		Log.i("AirportMiniBusPassenger", "result (changeCommonInformation 10-13 09:08) = " + result.toString());
		
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject mObject = new JSONObject(result.toString());
				// Only a respcode of exactly "00" counts as success. A missing respcode or any
				// other value gives RESPONSE_ERROR with no object, so the caller never sees the
				// server's error body.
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
