/*
 * Posts an order update to the server's /order path and reports the reply to a GetDataListener.
 * The update carries an order id, src, type, and sid, which the field comment calls a cancellation
 * reason id. As in the other request tasks, onPreExecute opens a waiting dialog, doInBackground
 * reads seven positional arguments and posts the JSON packet, and onPostExecute classifies the
 * reply and closes the dialog. Unlike the others, respcode "4" or "5" shows a toast instead of a
 * listener callback.
 */
package cn.eldavan.airportminibuspassengers.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserOrderRequest extends AsyncTask<Object, Integer, Object> {
	private GetDataListener mListener;
	private HttpHelper mHelper;
	private Context mContext;
	private Dialog mDialog;
	private int mAction;
	private String mActionCode;
	private String mSign;
	private String mOrderID;// 订单id
	private String mSrc;
	private String mType;
	private String mSID;// 取消原因id
	private String url;

	public UpdateUserOrderRequest(Context context, GetDataListener listener,
			String url) {
		mContext = context;
		mListener = listener;
		mHelper = new HttpHelper();
		this.url = url;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Positional order: 0 action number, 1 action code, 2 sign, 3 order id, 4 src, 5 type, 6
		// sid. Fewer than seven arguments throws ArrayIndexOutOfBoundsException.
		mAction = Integer.parseInt(params[0].toString());
		mActionCode = params[1].toString();
		mSign = params[2].toString();
		mOrderID = params[3].toString();
		mSrc = params[4].toString();
		mType = params[5].toString();
		mSID = params[6].toString();

		String requestUrl = HttpHelper.getBaseUrl(mContext) + "/order";
		HttpUtil httpUtil = new HttpUtil(requestUrl);
		requestUrl = httpUtil.getRequestURL();
		return mHelper.performPostOfJson(requestUrl, getRequestPackets());
	}

	/**
	 * 封装请求参数
	 *
	 * @return 返回封装后的 JSON 字符串
	 */
	private String getRequestPackets() {
		// Stays null if JSONException is thrown during building.
		String requestPacket = null;
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("actioncode", mActionCode); // 动作代码
			requestObject.put("sign", mSign);
			requestObject.put("orderId", mOrderID);
			requestObject.put("src", mSrc);
			requestObject.put("type", mType);
			requestObject.put("sid", mSID);
			requestPacket = requestObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestPacket;
	}

	@Override
	protected void onPostExecute(Object result) {
		Log.i("AirportMiniBusPassenger", "result ( UpdateUserOrderRequest ) = "
				+ result.toString());
		super.onPostExecute(result);
		JSONObject jsonObject;
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				jsonObject = new JSONObject(result.toString());
				// respcode "00" gives RESPONSE_OK with the parsed object.
				if (jsonObject.has("respcode")
						&& jsonObject.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, jsonObject);
				} else if (jsonObject.has("respcode")
						&& jsonObject.getString("respcode").equals("4")) {
					// Codes "4" (order already being billed, so it cannot be cancelled) and "5"
					// (order already settled) only show a toast on mContext. They make no getData
					// call, so a caller waiting on the listener hears nothing for them, but the
					// dialog is still dismissed afterwards.
					Toast.makeText(mContext, "此订单已经开始计费，无法取消",
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.has("respcode")
						&& jsonObject.getString("respcode").equals("5")) {
					Toast.makeText(mContext, "此订单已经结算完成，无法取消",
							Toast.LENGTH_SHORT).show();
				} else {
					// Any other respcode, or none at all, falls through to RESPONSE_ERROR with
					// null data.
					mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not a JSON object is reported as JSON_ERROR.
				mListener.getData(HttpHelper.JSON_ERROR, mAction, null);
			}
		}

		// 关闭加载提示对话框
		mDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		initDialog();
	}

	private void initDialog() {
		// The instance made here is the one onPostExecute dismisses, so onPreExecute must have run
		// first.
		mDialog = ConstantlyUtil
				.createWaitingDialog(mContext, "加载中，请稍候...");
		mDialog.show();
	}
}
