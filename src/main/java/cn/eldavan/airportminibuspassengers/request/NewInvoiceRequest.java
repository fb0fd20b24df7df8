/*
 * Submits a new invoice for a ride as a JSON POST to "/invoice", inside an AsyncTask that shows a
 * waiting dialog from start to finish. doInBackground reads fifteen positional params into fields,
 * and getRequestPackets maps them onto the server's snake_case keys. onPostExecute logs the reply
 * and counts it as success only on respcode "00", then reports to the listener with the action
 * from params[0]. getRequestPackets reads the fields rather than taking arguments, so the
 * assignments in doInBackground must come before it.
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
 * 开具新发票请求类
 */
public class NewInvoiceRequest extends AsyncTask<Object, Integer, Object> {

	private HttpHelper mHelper;

	private int mAction;
	private String mUserID;// 用户编号
	private String mActionCode;
	private String mSign;// 签名
	private String mOrderCode;// 订单编号
	private String mRideDate;// 乘车日期
	private String mStartPlace;// 出发地
	private String mEndPlace;// 目的地
	private String mAmount;// 总金额
	private String mInvoiceContent;// 发票内容，请求中固定传1
	private String mInvoiceTitle;// 发票抬头
	private String mAddressee;// 收件人
	private String mTelephone;// 收件人电话号码
	private String mAddress;// 地址
	private String mPostalCode;// 邮编


	private Dialog mDialog;

	private Context mContext;
	private GetDataListener mListener;

	public NewInvoiceRequest(Context context, GetDataListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mHelper = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Expected order: action, user ID, action code, sign, order code, ride date, start place,
		// end place, amount, invoice content, invoice title, addressee, telephone, address, postal
		// code; a null entry throws NullPointerException on toString.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		mOrderCode = params[4].toString();
		mRideDate = params[5].toString();
		mStartPlace = params[6].toString();
		mEndPlace = params[7].toString();
		mAmount = params[8].toString();
		mInvoiceContent = params[9].toString();
		mInvoiceTitle = params[10].toString();
		mAddressee = params[11].toString();
		mTelephone = params[12].toString();
		mAddress = params[13].toString();
		// All fifteen are required; with fewer entries the array access throws
		// ArrayIndexOutOfBoundsException.
		mPostalCode = params[14].toString();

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
			object.put("order_code", mOrderCode);
			object.put("ride_date", mRideDate);
			object.put("start_place", mStartPlace);
			object.put("end_place", mEndPlace);
			object.put("amount", mAmount);
			// Sent as the integer 1, so this key carries a JSON number while the other values here
			// are strings.
			object.put("invoice_content", 1);
			object.put("invoice_title", mInvoiceTitle);
			// The addressee goes out as "receivename" and the postal code as "postcode".
			object.put("receivename", mAddressee);
			object.put("telephone", mTelephone);
			object.put("address", mAddress);
			object.put("postcode", mPostalCode);

			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Log.i("AirportMiniBusPassenger", "result ( new 10-11 18:10) = " + result.toString());
		// HTTP_RESPONSE_ERROR is a sentinel string from HttpHelper; comparing it first keeps
		// transport failures out of JSON parsing.
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject object = new JSONObject(result.toString());
				if (object.has("respcode")
						&& object.getString("respcode").equals("00")) {
					mListener.getData(HttpHelper.RESPONSE_OK, mAction, object);
				} else {
					mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// The caller gets JSON_ERROR with a null object, a status distinct from the
				// RESPONSE_ERROR sent for a well-formed but unsuccessful reply.
				mListener.getData(HttpHelper.JSON_ERROR, mAction, null);
			}
		}
		// Closes the dialog after each branch has called the listener.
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
