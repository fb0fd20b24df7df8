/*
 * Posts a user's invoice title, addressee, phone number, address and postal code to the /invoice
 * endpoint in the background and passes the server's verdict to a GetDataListener. Params arrive
 * in the order action, userId, actioncode, sign, invoice title, addressee, phone, address, postal
 * code. A waiting dialog is shown in onPreExecute and dismissed at the end of onPostExecute, after
 * the listener has been called.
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

public class CheckCommonInformationRequest extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private HttpHelper mHelper;
	private GetDataListener mListener;
	
	private int mAction;
	private Dialog mDialog;
	private String mActionCode;
	private String mUserID;
	private String mSign;
	private String mInvoiceTitle;
	private String mAddressee;
	private String mPhoneNumber;
	private String mAddress;
	private String mPostalCode;
	
	public CheckCommonInformationRequest(Context context, GetDataListener getDataListener) {
		this.mContext = context;
		this.mListener = getDataListener;
		this.mHelper = new HttpHelper();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Each params entry is read with toString, so a null entry throws. params[0] must parse as
		// an int: "4" and the Integer 4 both give mAction 4.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		mInvoiceTitle = params[4].toString();
		mAddressee = params[5].toString();
		mPhoneNumber = params[6].toString();
		mAddress = params[7].toString();
		mPostalCode = params[8].toString();
		
		String mUrl = HttpHelper.getBaseUrl(mContext) + "/invoice";
		HttpUtil mHttpUtil = new HttpUtil(mUrl);
		mUrl = mHttpUtil.getRequestURL();
		return mHelper.performPostOfJson(mUrl, getRequestPackets());
	}
	
	private String getRequestPackets() {
		String mJson = null;
		JSONObject mObject = new JSONObject();
		try {
			mObject.put("userId", mUserID);
			mObject.put("actioncode", mActionCode);
			mObject.put("sign", mSign);
			mObject.put("invoice_title", mInvoiceTitle);
			mObject.put("receivename", mAddressee);
			// This body has the same keys as ChangeCommonInformationRequest's except addressid, so
			// the actioncode passed in is what sets these two posts to /invoice apart.
			mObject.put("telephone", mPhoneNumber);
			mObject.put("address", mAddress);
			mObject.put("postcode", mPostalCode);
			
			mJson = mObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJson;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		initDialog();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		Log.i("AirportMiniBusPassenger", "result ( check 10-11 16:46 ) = " + result.toString());
		
		// The reply text is compared with the helper's error marker before any JSON parsing, so a
		// transport failure never reaches the JSON_ERROR branch.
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
		
		mDialog.dismiss();
	}
	
	private void initDialog() {
		mDialog = ConstantlyUtil.createWaitingDialog(mContext, "加载中，请稍候...");
		mDialog.show();
	}

}
