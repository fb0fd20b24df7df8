/*
 * Queries the server's /coupon path for one user's coupons with a JSON POST that carries the
 * action code, sign and user id, and hands the parsed reply to a GetDataListener. onPreExecute
 * shows a waiting dialog. doInBackground reads four positional arguments and posts the packet from
 * getRequestPackets. onPostExecute maps the reply to RESPONSE_OK, RESPONSE_ERROR or JSON_ERROR and
 * then dismisses the dialog.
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

/**
 * 未使用优惠券查询
 */
public class UnusedCouponRequest extends AsyncTask<Object, Integer, Object>  {

	private GetDataListener mListener;
	private HttpHelper mHelper;
	private Context mContext;
	private Dialog mDialog;
	private int mAction;
	private String mActionCode;
	private String mSign;
	private String mUserID;  // 用户id

	public UnusedCouponRequest(Context context, GetDataListener listener) {
		mContext = context;
		mListener = listener;
		mHelper = new HttpHelper();
	}
	@Override
	protected Object doInBackground(Object... objects) {
		// Expected order is action number, user id, action code, sign. For example, {"2", "15",
		// code, sign} sets mAction to 2, and that 2 comes back unchanged in the listener callback.
		mAction = Integer.parseInt(objects[0].toString());
		mUserID = objects[1].toString();
		mActionCode = objects[2].toString();
		mSign = objects[3].toString();

		String url = HttpHelper.getBaseUrl(mContext) + "/coupon";
		HttpUtil httpUtil = new HttpUtil(url);
		url = httpUtil.getRequestURL();
		return mHelper.performPostOfJson(url, getRequestPackets());
	}

	/**
	 * 封装请求参数
	 *
	 * @return 返回封装后的 JSON 字符串
	 */
	private String getRequestPackets() {
		// Returned as null if JSONException is thrown while the object is built.
		String requestPacket = null;
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("actioncode", mActionCode); // 动作代码
			requestObject.put("sign", mSign);
			requestObject.put("userId", mUserID); // 用户id
			requestPacket = requestObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestPacket;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The raw reply is logged through PrintUtil before it is classified.
		PrintUtil.i("mUnusedCoupon = " + result.toString());
		JSONObject jsonObject;
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				jsonObject = new JSONObject(result.toString());
				// Success needs respcode to be exactly "00". Anything else gives RESPONSE_ERROR
				// with null data, so the caller never receives a partial payload.
				if (jsonObject.has("respcode")
						&& jsonObject.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, jsonObject);
				} else {
					mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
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

	/**
	 * Set here and read later by onPostExecute, which dismisses it.
	 */
	private void initDialog() {
		mDialog = ConstantlyUtil.createWaitingDialog(mContext,
				"加载中，请稍候...");
		mDialog.show();
	}
}
