/*
 * Requests the fee strategy for hotline trips with the same three-stage AsyncTask flow as the
 * other request classes. A waiting dialog is shown in onPreExecute, a JSON POST goes to
 * "/getfeebasic" in doInBackground, and the reply is classified in onPostExecute. The five
 * positional params become fields that getRequestPackets reads, so it works only after
 * doInBackground has assigned them. The listener receives a status, the action from params[0] and,
 * on success, the whole reply object.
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

/**
 * 热线费用策略请求类
 */
public class HotlinePriceStrategyRequest extends
		AsyncTask<Object, Integer, Object> {

	private HttpHelper mHelper;

	private int mAction;
	private String mUserID;// 用户编号
	private int mFlag;// 标志
	private String mActionCode;
	private String mSign;// 签名

	private Dialog mDialog;

	private Context mContext;
	private GetDataListener mListener;

	public HotlinePriceStrategyRequest(Context context,
			GetDataListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mHelper = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Expected order: action, user ID, action code, sign, flag.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		// The flag is parsed to an int, so it is sent as a JSON number; a value like "2a" throws
		// NumberFormatException before any request is made.
		mFlag = Integer.parseInt(params[4].toString());

		String url = HttpHelper.getBaseUrl(mContext) + "/getfeebasic";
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
			object.put("flag", mFlag);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject object = new JSONObject(result.toString());
				// has() guards getString, which would otherwise throw on a missing key and report
				// JSON_ERROR instead of RESPONSE_ERROR.
				if (object.has("respcode")
						&& object.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, object);
				} else {
					mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not a JSON object, such as an HTML error page, lands here.
				mListener.getData(HttpHelper.JSON_ERROR, mAction, null);
			}
		}
		// Reached after each branch, closing the dialog shown before the request started.
		mDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initDialog();
	}

	private void initDialog() {
		String msg = "加载中，请稍候...";
		mDialog = ConstantlyUtil.createWaitingDialog(mContext, msg);
		mDialog.show();
	}
}
