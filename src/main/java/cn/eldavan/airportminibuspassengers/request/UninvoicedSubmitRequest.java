/*
 * Sends an invoice request for one order to the server's /invoice path as a JSON POST and reports
 * the outcome to a GetDataListener. The work runs as an AsyncTask. onPreExecute shows a waiting
 * dialog on the UI thread. doInBackground copies fourteen positional arguments into fields and
 * posts the packet that getRequestPackets builds from them. onPostExecute, which AsyncTask runs
 * only after doInBackground has finished writing those fields, classifies the reply and dismisses
 * the dialog.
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
 * 未开发票录入
 */
public class UninvoicedSubmitRequest extends AsyncTask<Object, Integer, Object> {

	/**
	 * Gets one getData call for each task that reaches onPostExecute, tagged with mAction so that
	 * one listener can tell several requests apart.
	 */
	private GetDataListener mListener;
	private HttpHelper mHelper;
	private Context mContext;
	private Dialog mDialog;
	private String mOrderCode;
	private String mAmount;
	private String mInvoiceContent;
	private String mInvoiceTitle;
	private String mAddressee;
	private String mTelephone;
	private String mAddress;
	private String mPostalCode;
	private String mInvoiceTime;
	private String mAddressID;
	private int mAction;
	private String mActionCode;
	private String mSign;
	private String mUserID;

	public UninvoicedSubmitRequest(Context context, GetDataListener listener) {
		mContext = context;
		mListener = listener;
		mHelper = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... objects) {
		// Arguments are positional: 0 action number, 1 user id, 2 action code, 3 sign, 4 order
		// code, 5 amount, 6 invoice content, 7 title, 8 addressee, 9 telephone, 10 address, 11
		// postal code, 12 time, 13 address id. Fewer than fourteen throws
		// ArrayIndexOutOfBoundsException, and a non-numeric index 0 throws NumberFormatException.
		mAction = Integer.parseInt(objects[0].toString());
		mUserID = objects[1].toString();
		mActionCode = objects[2].toString();
		mSign = objects[3].toString();
		mOrderCode = objects[4].toString();
		mAmount = objects[5].toString();
		mInvoiceContent = objects[6].toString();
		mInvoiceTitle = objects[7].toString();
		mAddressee = objects[8].toString();
		mTelephone = objects[9].toString();
		mAddress = objects[10].toString();
		mPostalCode = objects[11].toString();
		mInvoiceTime = objects[12].toString();
		mAddressID = objects[13].toString();

		// The joined URL goes through HttpUtil, and the value returned by getRequestURL is the
		// address actually posted to.
		String url = HttpHelper.getBaseUrl(mContext) + "/invoice";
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
		// Stays null if a put throws JSONException, and that null is then handed to
		// performPostOfJson as the body.
		String requestPacket = null;
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("actioncode", mActionCode); // 动作代码
			requestObject.put("sign", mSign);
			requestObject.put("userId", mUserID); // 用户id
			requestObject.put("order_id", mOrderCode);  // 订单号
			requestObject.put("amount", mAmount); // 总金额
			requestObject.put("invoice_content", 1); // 发票内容
			requestObject.put("invoice_title", mInvoiceTitle); // 发票抬头
			requestObject.put("receivename", mAddressee); // 收件人
			requestObject.put("telephone", mTelephone); // 电话号码
			requestObject.put("address", mAddress); // 邮寄地址
			requestObject.put("postcode", mPostalCode); // 邮政编码
			requestObject.put("create_time", mInvoiceTime); // 创建时间
			requestObject.put("addressid", mAddressID); // 地址id
			requestPacket = requestObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestPacket;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Log.i("AirportMiniBusPassenger",
				"result ( uninvoiceSubmit 10-11 18:57) = "
						+ result.toString());
		JSONObject jsonObject;
		// A result equal to HttpHelper.HTTP_RESPONSE_ERROR is reported as RESPONSE_ERROR without
		// any attempt to parse it.
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				jsonObject = new JSONObject(result.toString());
				// Only a respcode that is exactly the string "00" counts as success and passes the
				// parsed object on. A missing respcode or any other value, such as "01", gives
				// RESPONSE_ERROR with null data.
				if (jsonObject.has("respcode")
						&& jsonObject.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, jsonObject);
				} else {
					mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not a JSON object is reported as JSON_ERROR, so the listener is
				// still called once.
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
		// Created in onPreExecute on the UI thread. onPostExecute dismisses this same instance, so
		// the dialog closes only if both of them run.
		mDialog = ConstantlyUtil.createWaitingDialog(mContext,
				"加载中，请稍候...");
		mDialog.show();
	}
}
