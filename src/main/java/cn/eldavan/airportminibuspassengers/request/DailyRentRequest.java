/*
 * Books a chartered ride by posting an order to the server as an AsyncTask. onPreExecute shows a
 * waiting dialog, and doInBackground unpacks thirteen positional parameters into fields. It then
 * builds the JSON body with getRequestPackets and posts it to the constructor's area URL plus
 * "pinche/order". onPostExecute reports success, server failure, connection failure or unreadable
 * JSON to the listener, then dismisses the dialog. Unlike requests built on HttpHelper.getBaseUrl,
 * the host prefix here is supplied by the caller, so each call can target a different server.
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

// 预约包车请求
public class DailyRentRequest extends AsyncTask<Object, Integer, Object> {

    private GetDataListener mListener;
    private Context mContext;
    private HttpHelper mHelper;
    private Dialog mDialog;
    /**
     * Server prefix joined directly to "pinche/order" with no separator added, so it must end in
     * "/"; a prefix ending in "/api/" yields ".../api/pinche/order".
     */
    private String areaUrl;

    /**
     * Request code from params[0], returned to the listener unchanged so callers can match the
     * reply to this booking.
     */
    private int mAction;
    private String mActionCode;
    private String mSign;
    private String mUserID;
    private String mUserName;
    private String mUserPhone;
    private String mStartPoint;
    private String mEndPoint;
    private String mStartCoordinate;
    private String mEndCoordinate;
    private String mCreateTime;
    private String mCarType;
    /**
     * Parsed from params[12] and sent as the integer ordertype field.
     */
    private int mOrderType;

    public DailyRentRequest(Context context, GetDataListener listener, String areaUrl) {
        this.mContext = context;
        this.mListener = listener;
        this.areaUrl = areaUrl;
        this.mHelper = new HttpHelper();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Order is action, user ID, action code, sign, name, phone, start point, end point, start
        // coordinate, end coordinate, appointment time, car type, order type; indexes 0 and 12
        // must parse as integers.
        this.mAction = Integer.parseInt(params[0].toString());
        this.mUserID = params[1].toString();
        this.mActionCode = params[2].toString();
        this.mSign = params[3].toString();
        this.mUserName = params[4].toString();
        this.mUserPhone = params[5].toString();
        this.mStartPoint = params[6].toString();
        this.mEndPoint = params[7].toString();
        this.mStartCoordinate = params[8].toString();
        this.mEndCoordinate = params[9].toString();
        this.mCreateTime = params[10].toString();
        this.mCarType = params[11].toString();
        this.mOrderType = Integer.parseInt(params[12].toString());

        // Plain string concatenation, so any missing or doubled slash in areaUrl carries straight
        // into the request URL.
        String url = areaUrl + "pinche/order";
        HttpUtil httpUtil = new HttpUtil(url);
        String requestUrl = httpUtil.getRequestURL();
        return this.mHelper.performPostOfJson(requestUrl, getRequestPackets());
    }

    /**
     * Wire names differ from field names: mStartPoint goes out as origin, mEndPoint as goal,
     * mCreateTime as appointmentTime and mCarType as cartype. Returns null if a put throws.
     */
    private String getRequestPackets() {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actioncode", this.mActionCode);
            jsonObject.put("sign", this.mSign);
            // userId is sent as a number, so a non-numeric user ID throws NumberFormatException,
            // which the JSONException catch does not handle.
            jsonObject.put("userId", Integer.parseInt(this.mUserID));
            jsonObject.put("origin", this.mStartPoint);
            jsonObject.put("goal", this.mEndPoint);
            jsonObject.put("origin_coordinate", this.mStartCoordinate);
            jsonObject.put("goal_coordinate", this.mEndCoordinate);
            jsonObject.put("userName", this.mUserName);
            jsonObject.put("userPhone", this.mUserPhone);
            jsonObject.put("appointmentTime", this.mCreateTime);
            jsonObject.put("cartype", this.mCarType);
            jsonObject.put("ordertype", this.mOrderType);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Log.i("AirportMiniBusPassenger", "result ( DailyRentRequest 10-27 14:44 ) = " + result.toString());

        // Connection failure, detected by comparing the reply with the helper's error marker,
        // gives RESPONSE_ERROR with a null payload.
        if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) { // 网络连接不上
            this.mListener.getData(HttpHelper.RESPONSE_ERROR, this.mAction, null);
        } else { // 网络正常
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result.toString());
                // Success requires respcode to be present and exactly "00"; any other reply that
                // parses goes to the listener as RESPONSE_ERROR without the body.
                if ((jsonObject.has("respcode")) && (jsonObject.getString("respcode").equals("00"))) { // 数据获取成功
                    this.mListener.getData(HttpHelper.RESPONSE_OK, this.mAction, jsonObject);
                } else { // 数据获取失败
                    this.mListener.getData(HttpHelper.RESPONSE_ERROR, this.mAction, null);
                }
            } catch (JSONException e) { // 解析异常
                // A reply that is not a JSON object is reported as JSON_ERROR.
                e.printStackTrace();
                this.mListener.getData(HttpHelper.JSON_ERROR, this.mAction, null);
            }
        }
        // Dismissed last, after every branch has notified the listener.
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
