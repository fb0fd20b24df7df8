/*
 * Runs an AsyncTask with the same shape as the other request classes, for the /alipay-callback
 * path: it shows a waiting dialog while running and reports to a GetDataListener afterwards. Only
 * params[0], the action id, is read; it is parsed as an int and handed back to the listener.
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

public class AliPayRequest extends AsyncTask<Object, Integer, Object> {

	private Context mContext;
	private HttpHelper mHelper;
	private GetDataListener mListener;
	
	private int mAction;
	private Dialog mDialog;
	
	public AliPayRequest(Context context, GetDataListener getDataListener) {
		this.mContext = context;
		this.mListener = getDataListener;
		this.mHelper = new HttpHelper();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		mAction = Integer.parseInt(params[0].toString());
		
		// The URL is built but no request is sent; the result is always null
		String mUrl = HttpHelper.getBaseUrl(mContext) + "/alipay-callback";
		HttpUtil mHttpUtil = new HttpUtil(mUrl);
		mHttpUtil.getRequestURL();
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		Log.i("AirportMiniBusPassenger", "result (changeCommonInformation 10-13 09:08) = " + result);
		
		// The null test comes first so toString is never called on null. Because doInBackground
		// returns null, this branch is taken and the listener gets RESPONSE_ERROR with a null
		// object.
		if (result == null || HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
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
		
		// mDialog was set in onPreExecute, which AsyncTask runs before doInBackground, so it is
		// non-null here.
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
