/*
 * Fetches the best meal type for a hotline trip as a one-shot AsyncTask, with a waiting dialog
 * shown while it runs. onPreExecute creates and shows the dialog on the UI thread. doInBackground
 * copies seven positional params into fields and posts a JSON packet built from them to the
 * "/gethotline" path of the base URL. onPostExecute classifies the raw reply, hands it to the
 * listener and then dismisses the dialog. The listener gets back the action from params[0], so one
 * listener can tell several requests apart.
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
 * 热线最佳套餐类型请求类
 */
public class HotlineBestMealTypeRequest extends AsyncTask<Object, Integer, Object> {

	private HttpHelper mHelper;

	private int mAction;
	private String mUserID;// 用户编号
	private String mActionCode;
	private String mSign;// 签名
	private String mMilleage;// 里程
	private String mTime;// 时间
	private String mTripType;// 行程类型

	private Dialog mDialog;

	private Context mContext;
	private GetDataListener mListener;

	public HotlineBestMealTypeRequest(Context context, GetDataListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mHelper = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params must hold at least seven entries in this order: action, user ID, action code,
		// sign, mileage, time, trip type; a non-integer action throws NumberFormatException here.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		mMilleage = params[4].toString();
		mTime = params[5].toString();
		mTripType = params[6].toString();

		String url = HttpHelper.getBaseUrl(mContext) + "/gethotline";
		HttpUtil util = new HttpUtil(url);

		url = util.getRequestURL();
		// The raw reply string is returned unparsed; parsing happens on the UI thread in
		// onPostExecute.
		return mHelper.performPostOfJson(url, getRequestPackets());
	}

	private String getRequestPackets() {
		String json = null;
		JSONObject object = new JSONObject();
		try {
			object.put("userId", mUserID);
			object.put("actioncode", mActionCode);
			object.put("sign", mSign);
			object.put("licheng", mMilleage);
			object.put("time", mTime);
			// The trip type goes out under "one_way" and the mileage under "licheng".
			object.put("one_way", mTripType);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// Checked before parsing, so a transport failure reports RESPONSE_ERROR rather than
		// JSON_ERROR.
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject object = new JSONObject(result.toString());
				// Only a respcode of exactly "00" counts as success; a reply with no respcode, or
				// with "01", reaches the listener as RESPONSE_ERROR with a null object.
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
		// Runs after every listener branch, so the dialog from onPreExecute closes whatever the
		// outcome.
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
