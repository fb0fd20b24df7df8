/*
 * Saves a user's common invoice details by POSTing them as JSON to "/invoice" inside an AsyncTask:
 * title, addressee, phone, address and postal code. onPreExecute shows a waiting dialog.
 * doInBackground copies ten positional params into fields and sends the packet built from them.
 * onPostExecute logs the reply, maps it to a listener status and dismisses the dialog. Success
 * means a reply object whose respcode is "00"; the listener then receives that object together
 * with the action from params[0].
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
 * 保存常用发票信息请求类
 */
public class SaveCommonInformationRequest extends
		AsyncTask<Object, Integer, Object> {

	private HttpHelper mHelper;

	private int mAction;
	private String mUserID;// 用户编号
	private String mActionCode;
	private String mSign;// 签名
	private String mInvoiceTitle;// 发票抬头
	private String mAddressee;// 收件人
	private String mPhoneNumber;// 收件人电话号码
	private String mAddress;// 地址
	private String mPostalCode;// 邮编
	private String mSaveFlag;// 是否保存

	private Dialog mDialog;

	private Context mContext;
	private GetDataListener mListener;

	public SaveCommonInformationRequest(Context context,
			GetDataListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mHelper = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Order: action, user ID, action code, sign, invoice title, addressee, phone number,
		// address, postal code, save flag.
		mAction = Integer.parseInt(params[0].toString());
		mUserID = params[1].toString();
		mActionCode = params[2].toString();
		mSign = params[3].toString();
		mInvoiceTitle = params[4].toString();
		mAddressee = params[5].toString();
		mPhoneNumber = params[6].toString();
		mAddress = params[7].toString();
		mPostalCode = params[8].toString();
		// The save flag stays a string and is sent as given, without conversion.
		mSaveFlag = params[9].toString();

		String url = HttpHelper.getBaseUrl(mContext) + "/invoice";
		HttpUtil util = new HttpUtil(url);

		url = util.getRequestURL();
		return mHelper.performPostOfJson(url, getRequestPackets());
	}

	private String getRequestPackets() {
		String json = null;
		JSONObject object = new JSONObject();
		try {
			object.put("userId", mUserID);
			object.put("actioncode", mActionCode);
			object.put("sign", mSign);
			object.put("invoice_title", mInvoiceTitle);
			object.put("receivename", mAddressee);
			object.put("telephone", mPhoneNumber);
			object.put("address", mAddress);
			object.put("postcode", mPostalCode);
			// The phone number is sent under "telephone" and the addressee under "receivename",
			// the same keys the new-invoice packet uses.
			object.put("saveflag", mSaveFlag);

			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Declared before onPostExecute in this file, but AsyncTask still calls it first, on the
		// UI thread, so the dialog exists when onPostExecute dismisses it.
		initDialog();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Log.i("AirportMiniBusPassenger",
				"result ( save 10-11 17:14 ) = " + result.toString());
		if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
			mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
		} else {
			try {
				JSONObject object = new JSONObject(result.toString());
				// getString coerces a numeric respcode, so 0 becomes "0" and fails the "00"
				// comparison.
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
		// Dismissed after the listener returns, on each branch.
		mDialog.dismiss();
	}

	private void initDialog() {
		String msg = "加载中，请稍候...";
		mDialog = ConstantlyUtil.createWaitingDialog(mContext, msg);
		mDialog.show();
	}

}
