/*
 * Requests one page of a user's order history from the server's /order path and returns the parsed
 * reply through a GetDataListener. onPreExecute shows a waiting dialog. doInBackground takes eight
 * positional arguments (paging, order type and an imei value among them) and posts the JSON packet
 * built from them. onPostExecute reports RESPONSE_OK only for respcode "00", reports every other
 * outcome as an error code, and then dismisses the dialog.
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
 * 查看用户历史订单
 *
 */
public class UserOrderRequest extends AsyncTask<Object, Integer, Object> {
	private GetDataListener mListener;
	private HttpHelper mHelper;
	private Context mContext;
	private Dialog mDialog;
	private int mAction;
	private String mActionCode;
	private String mSign;
	private String mStartPage;// 开始数
	private String mPageSize;// 每页显示数
	private String mUserID;// 用户id
	private String mTypeID;// 订单类型
	private String mImei;
	private String url;

	public UserOrderRequest(Context context, GetDataListener listener,
			String url) {
		mContext = context;
		mListener = listener;
		this.url = url;
		mHelper = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Positional order: 0 action number, 1 user id, 2 action code, 3 sign, 4 start page, 5
		// page size, 6 type id, 7 imei. Fewer than eight arguments throws
		// ArrayIndexOutOfBoundsException.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		mStartPage = params[4].toString();
		mPageSize = params[5].toString();
		mTypeID = params[6].toString();
		mImei = params[7].toString();
		// The other order requests use the same /order path, but the packet keys sent here differ.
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
		// Null if JSONException is thrown while building.
		String requestPacket = null;
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("actioncode", mActionCode); // 动作代码
			requestObject.put("sign", mSign);
			requestObject.put("userId", mUserID);
			// Paging values keep their string form because they come from toString, so a page size
			// of 10 is sent as "10", not the number 10.
			requestObject.put("startPage", mStartPage);
			requestObject.put("pageSize", mPageSize);
			requestObject.put("typeId", mTypeID);
			requestObject.put("imei", mImei);
			requestPacket = requestObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestPacket;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		JSONObject jsonObject;
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				jsonObject = new JSONObject(result.toString());
				// Success means respcode is exactly "00". The whole parsed object, page data
				// included, goes to the listener.
				if (jsonObject.has("respcode")
						&& jsonObject.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, jsonObject);
				} else {
					mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
				}
			} catch (JSONException e) {
				// A reply that is not a JSON object is reported as JSON_ERROR with null data.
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

	private void initDialog() {
		// This dialog stays open until onPostExecute dismisses it after the callback.
		mDialog = ConstantlyUtil
				.createWaitingDialog(mContext, "加载中，请稍候...");
		mDialog.show();
	}
}
