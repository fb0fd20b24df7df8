/*
 * Submits a new order to the server's /order path as a JSON POST and reports the reply to a
 * GetDataListener. The order carries start and end addresses with coordinates, passenger id, name
 * and phone, appointment time, car type, order type, package type and a one-way flag. onPreExecute
 * shows a waiting dialog. doInBackground parses fifteen positional arguments, converting three of
 * them to int, and posts the packet from getRequestPackets. onPostExecute classifies the reply by
 * respcode and dismisses the dialog.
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
 * 录入订单网络请求
 */
public class XianLuRequest extends AsyncTask<Object, Integer, Object> {

    private GetDataListener mListener;
    private HttpHelper mHelper;
    private Context mContext;
    private Dialog mDialog;
    private int mAction;// 动作
    private String origin;// 出发地址
    private String origin_coordinate;
    private String goal;// 终点地址
    private String goal_coordinate;
    private String userPhone;// 手机号
    private String userName;
    private String mUserID;// 用户的ID
    private String appointmentTime;
    private int one_way;
    private String packagetype;
    private int ordertype;
    private String cartype;
    private String mActionCode;
    private String mSign;

    public XianLuRequest(Context context, GetDataListener listener) {
        mContext = context;
        mListener = listener;
        mHelper = new HttpHelper();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Positional order: 0 action, 1 action code, 2 sign, 3 origin, 4 goal, 5 origin
        // coordinate, 6 goal coordinate, 7 user id, 8 user name, 9 phone, 10 appointment time, 11
        // car type, 12 order type, 13 package type, 14 one-way flag. Indices 0, 12 and 14 must be
        // numeric or NumberFormatException is thrown.
        mAction = Integer.parseInt(params[0].toString());
        mActionCode = params[1].toString();
        mSign = params[2].toString();
        origin = params[3].toString();
        goal = params[4].toString();
        origin_coordinate = params[5].toString();
        goal_coordinate = params[6].toString();
        mUserID = params[7].toString();
        userName = params[8].toString();
        userPhone = params[9].toString();
        appointmentTime = params[10].toString();
        cartype = params[11].toString();
        // Parsed to int so the packet carries ordertype as a JSON number. For example, "2" becomes
        // 2.
        ordertype = Integer.parseInt(params[12].toString());
        packagetype = params[13].toString();
        // Parsed the same way, so "1" is sent as 1.
        one_way = Integer.parseInt(params[14].toString());

        String url = HttpHelper.getBaseUrl(mContext) + "/order";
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
        // Null if JSONException is thrown during building.
        String requestPacket = null;
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("origin", origin); // 出发地址
            requestObject.put("goal", goal);// 终点地址
            requestObject.put("origin_coordinate", origin_coordinate);// 出发坐标
            requestObject.put("goal_coordinate", goal_coordinate);// 终点坐标
            // userId is sent as a JSON number here, so "15" becomes 15, while the other requests
            // send userId as a string.
            requestObject.put("userId", Integer.parseInt(mUserID));// 乘车人的userID
            requestObject.put("userName", userName);
            requestObject.put("userPhone", userPhone);// 手机号
            requestObject.put("appointmentTime", appointmentTime);// 用车时间
            requestObject.put("cartype", cartype);// 车型

            // ordertype and one_way are ints and serialize as numbers, while packagetype and
            // cartype stay strings.
            requestObject.put("ordertype", ordertype);
            requestObject.put("packagetype", packagetype);
            requestObject.put("one_way", one_way);
            requestPacket = requestObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestPacket;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        Log.i("AirportMiniBusPassenger", "result ( DailyRentRequest 10-27 14:44 ) = " + result.toString());
        JSONObject jsonObject;
        if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) {
            mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
        } else {
            try {
                jsonObject = new JSONObject(result.toString());
                // Only respcode "00" passes the parsed object on as RESPONSE_OK. A missing or
                // different code gives RESPONSE_ERROR with null data.
                if (jsonObject.has("respcode")
                        && jsonObject.getString("respcode").equals("00")) {
                    mListener.getData(HttpHelper.RESPONSE_OK, mAction, jsonObject);
                } else {
                    mListener.getData(HttpHelper.RESPONSE_ERROR, mAction, null);
                }
            } catch (JSONException e) {
                // A reply that is not a JSON object is reported as JSON_ERROR.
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
        // Shown before doInBackground starts and dismissed at the end of onPostExecute.
        mDialog = ConstantlyUtil.createWaitingDialog(mContext, "加载中，请稍候...");
        mDialog.show();
    }
}
