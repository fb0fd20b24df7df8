/*
 * Fetches the invoices already issued for a user through a JSON POST to "/invoice", wrapped in an
 * AsyncTask that shows a waiting dialog while it runs. doInBackground stores four positional
 * params in fields for getRequestPackets and returns the raw reply. onPostExecute logs that reply
 * and sorts it into network error, server error, bad JSON or success. It then passes the result
 * with the action to the listener. Other invoice requests use the same path, so only the packet
 * contents tell them apart.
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

/**
 * 已经开具的发票请求类
 */
public class InvoicedRequest extends AsyncTask<Object, Integer, Object> {

	private HttpHelper mHelper;

	private int mAction;
	private String mUserID;// 用户编号
	private String mActionCode;
	private String mSign;// 签名

	private Dialog mDialog;

	private Context mContext;
	private GetDataListener mListener;

	public InvoicedRequest(Context context, GetDataListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mHelper = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Order: action, user ID, action code, sign.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		mActionCode = params[2].toString();
		mSign = params[3].toString();

		String url = HttpHelper.getBaseUrl(mContext) + "/invoice";
		HttpUtil util = new HttpUtil(url);

		url = util.getRequestURL();
		return mHelper.performPostOfJson(url, getRequestPackets());
	}

	private String getRequestPackets() {
		String json = null;
		JSONObject object = new JSONObject();
		try {
			object.put("actioncode", mActionCode);
			object.put("sign", mSign);
			object.put("userId", mUserID);
			// Returns null only if building the object threw, in which case a null body reaches
			// performPostOfJson.
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The whole reply is logged at info level before it is classified.
		Log.i("AirportMiniBusPassenger", "result ( invoiced 10-11 09:08) = "
				+ result.toString());
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject object = new JSONObject(result.toString());
				// Example: {"respcode":"00"} yields RESPONSE_OK with that object, while
				// {"respcode":"99"} yields RESPONSE_ERROR with null.
				if (object.has("respcode")
						&& object.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, object);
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
		// onPostExecute dismisses this dialog, so it must exist first; AsyncTask runs this method
		// on the UI thread before doInBackground starts.
		initDialog();
	}

	private void initDialog() {
		String msg = "加载中，请稍候...";
		mDialog = ConstantlyUtil.createWaitingDialog(mContext, msg);
		mDialog.show();
	}

}
