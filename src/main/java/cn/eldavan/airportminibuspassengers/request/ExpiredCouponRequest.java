/*
 * Fetches the user's expired coupons as an AsyncTask. onPreExecute shows a waiting dialog, and
 * doInBackground reads four positional parameters. It posts actioncode, sign and userId to the
 * base URL plus "/coupon". onPostExecute logs the raw reply through PrintUtil, tells the listener
 * whether the call succeeded, failed on the server, could not connect or returned bad JSON, and
 * dismisses the dialog.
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
 * 过期优惠券请求
 */
public class ExpiredCouponRequest extends AsyncTask<Object, Integer, Object> {

    private GetDataListener mListener;
    private Context mContext;
    private HttpHelper mHelper;
    private Dialog mDialog;
    /**
     * Request code from params[0], echoed in each listener call.
     */
    private int mAction;
    private String mActionCode;
    private String mSign;
    private String mUserID;

    public ExpiredCouponRequest(Context context, GetDataListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mHelper = new HttpHelper();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Order is action, user ID, action code, sign; params[0] must parse as an integer.
        this.mAction = Integer.parseInt(params[0].toString());
        this.mUserID = params[1].toString();
        this.mActionCode = params[2].toString();
        this.mSign = params[3].toString();
        String url = HttpHelper.getBaseUrl(this.mContext) + "/coupon";
        HttpUtil httpUtil = new HttpUtil(url);
        String requestUrl = httpUtil.getRequestURL();
        return this.mHelper.performPostOfJson(requestUrl, getRequestPackets());
    }

    /**
     * Builds the three-key body with userId as a string; returns null if a put throws.
     */
    private String getRequestPackets() {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actioncode", this.mActionCode);
            jsonObject.put("sign", this.mSign);
            jsonObject.put("userId", this.mUserID);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // result.toString() is evaluated here before any check, so the raw reply is logged for
        // every outcome.
        PrintUtil.i("mExpiredCoupon = " + result.toString());
        // A reply equal to the helper's error marker means no connection and gives RESPONSE_ERROR.
        if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) { // 网络连接不上
            this.mListener.getData(HttpHelper.RESPONSE_ERROR, this.mAction, null);
        } else { // 网络正常
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result.toString());
                // Success needs respcode "00"; only then does the listener receive the parsed
                // object.
                if ((jsonObject.has("respcode")) && (jsonObject.getString("respcode").equals("00"))) { // 数据获取成功
                    this.mListener.getData(HttpHelper.RESPONSE_OK, this.mAction, jsonObject);
                } else { // 数据获取失败
                    this.mListener.getData(HttpHelper.RESPONSE_ERROR, this.mAction, null);
                }
            } catch (JSONException e) { // 解析异常
                // Text that is not a JSON object yields JSON_ERROR.
                e.printStackTrace();
                this.mListener.getData(HttpHelper.JSON_ERROR, this.mAction, null);
            }
        }
        // Always runs after the listener, closing the dialog opened in onPreExecute.
        this.mDialog.dismiss();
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
