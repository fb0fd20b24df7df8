/*
 * Fetches the available car types as an AsyncTask. It reads only params[0], which must be an
 * integer. It posts a body holding just actioncode to the base URL plus "/getcartype". Around
 * that, it shows a waiting dialog before the call and reports one of three statuses to the
 * listener afterward, then dismisses the dialog.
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
 * 获取车型请求
 */
public class GetCarTypeRequest extends AsyncTask<Object, Integer, Object> {

    private GetDataListener mListener;
    private Context mContext;
    private HttpHelper mHelper;
    private Dialog mDialog;
    /**
     * Request code from params[0], handed back to the listener unchanged.
     */
    private int mAction;
    private String mActionCode;

    public GetCarTypeRequest(Context context, GetDataListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mHelper = new HttpHelper();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // No user ID or sign is read, so a single integer argument is enough to run this task.
        this.mAction = Integer.parseInt(params[0].toString());
        this.mActionCode = params[0].toString();

        String url = HttpHelper.getBaseUrl(this.mContext) + "/getcartype";
        HttpUtil httpUtil = new HttpUtil(url);
        String requestUrl = httpUtil.getRequestURL();
        return this.mHelper.performPostOfJson(requestUrl, getRequestPackets());
    }

    /**
     * The body has a single key; it returns null if the put throws.
     */
    private String getRequestPackets() {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actioncode", this.mActionCode);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A reply equal to the helper's error marker means the connection failed and gives
        // RESPONSE_ERROR.
        if (HttpHelper.HTTP_RESPONSE_ERROR.equals(result.toString())) { // 网络连接不上
            this.mListener.getData(HttpHelper.RESPONSE_ERROR, this.mAction, null);
        } else { // 网络正常
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result.toString());
                // Success only when respcode is "00"; the whole reply object then goes to the
                // listener.
                if ((jsonObject.has("respcode")) && (jsonObject.getString("respcode").equals("00"))) { // 数据获取成功
                    this.mListener.getData(HttpHelper.RESPONSE_OK, this.mAction, jsonObject);
                } else { // 数据获取失败
                    this.mListener.getData(HttpHelper.RESPONSE_ERROR, this.mAction, null);
                }
            } catch (JSONException e) { // 解析异常
                // Unparseable reply text is reported as JSON_ERROR.
                e.printStackTrace();
                this.mListener.getData(HttpHelper.JSON_ERROR, this.mAction, null);
            }
        }
        // Dismissed after the listener on all paths.
        this.mDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initDialog();
    }

    private void initDialog() {
        // Kept in mDialog so onPostExecute can dismiss the same dialog.
        mDialog = ConstantlyUtil.createWaitingDialog(mContext, "加载中，请稍候...");
        mDialog.show();
    }
}
