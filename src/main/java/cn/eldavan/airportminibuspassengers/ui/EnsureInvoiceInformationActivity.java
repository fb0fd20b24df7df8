/*
 * Shows invoice details handed in through intent extras for the user to confirm, then submits them
 * together with orders selected on other screens. The order list is read from the static
 * ConstantUtil.UNINVOICED_SELECTED map, and its keys are joined into one comma-separated string.
 * The total is sent without its " 元" suffix, and a timestamp taken at submission is added. The
 * server reply arrives through getData. Success opens a dialog whose button sets the result and
 * closes the screen, while any failure leaves the screen open with a message.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.UninvoicedSubmitRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：开票信息核对界面
 */
public class EnsureInvoiceInformationActivity extends Activity implements View.OnClickListener, GetDataListener {

    // 发票总额、发票内容、公司名称、联系人、电话号码、公司地址、邮政编码、确认按钮、返回按钮
    private TextView mInvoiceTotal, mInvoiceContent, mCompanyName, mAddressee,
            mPhoneNumber, mAddress, mPostalCode;
    private Button mConfirm, mReturn;
    private RelativeLayout title_left;
    private TextView mTitle;

    // 数据源
    private String mInvoiceTotalStr, mInvoiceContentStr, mCompanyNameStr, mAddresseeStr,
            mPhoneNumberStr, mAddressStr, mPostalCodeStr, mAddressIDStr;
    /**
     * Refers to the same map object as ConstantUtil.UNINVOICED_SELECTED, so selections made by
     * other screens are seen here; only its keys are used.
     */
    private Map<String, String> mOrderCodes;

    // 传递的数据
    private UserLoginEntry mLoginEntry;

    // 请求类
    private UninvoicedSubmitRequest mSubmitRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().insertActivity(this);
        setContentView(R.layout.activity_ensure_invoice_information);

        // 初始化控件
        initView();

        // 注册监听器
        registerListener();

        // 显示界面数据
        showView();
    }

    /**
     * 说明：初始化控件
     */
    private void initView() {
        // The "UserLoginEntry" extra is required: getUserID reads it for both the request and the
        // sign.
        mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        mTitle = (TextView) findViewById(R.id.text_title);
        mInvoiceTotal = (TextView) findViewById(R.id.text_invoice_total_value);
        mInvoiceContent = (TextView) findViewById(R.id.text_invoice_content_value);
        mCompanyName = (TextView) findViewById(R.id.text_company_name_value);
        mAddressee = (TextView) findViewById(R.id.text_contact_name_value);
        mPhoneNumber = (TextView) findViewById(R.id.text_phone_number_value);
        mAddress = (TextView) findViewById(R.id.text_company_address_value);
        mPostalCode = (TextView) findViewById(R.id.text_postal_code_value);
        mConfirm = (Button) findViewById(R.id.btn_confirm);
        mReturn = (Button) findViewById(R.id.btn_return);

        // 获取数据源
        mOrderCodes = ConstantUtil.UNINVOICED_SELECTED;
        // Values are read once and kept as strings. showView displays them and requestSubmit sends
        // the same strings, so what the user confirms is exactly what is submitted.
        initValue();
    }

    /**
     * 说明：接收传递过来的值
     */
    private void initValue() {
        mInvoiceTotalStr = getIntent().getStringExtra("mInvoiceTotal");
        mInvoiceContentStr = getIntent().getStringExtra("mInvoiceContent");
        mCompanyNameStr = getIntent().getStringExtra("mCompanyName");
        mAddresseeStr = getIntent().getStringExtra("mAddressee");
        mPhoneNumberStr = getIntent().getStringExtra("mPhoneNumber");
        mAddressStr = getIntent().getStringExtra("mAddress");
        mPostalCodeStr = getIntent().getStringExtra("mPostalCode");
        // The address id is never displayed, only forwarded as the last request argument.
        mAddressIDStr = getIntent().getStringExtra("mAddressID");
    }

    /**
     * 说明：注册监听器
     */
    private void registerListener() {

        // 标题栏左侧
        title_left.setOnClickListener(this);

        // 确认、返回按钮的监听器
        mConfirm.setOnClickListener(this);
        mReturn.setOnClickListener(this);
    }

    /**
     * 说明：显示界面数据
     */
    private void showView() {

        // 核对开票信息
        mTitle.setText("开票信息核对");

        // 显示数据源
        mInvoiceTotal.setText(mInvoiceTotalStr);
        mInvoiceContent.setText(mInvoiceContentStr);
        mCompanyName.setText(mCompanyNameStr);
        mAddressee.setText(mAddresseeStr);
        mPhoneNumber.setText(mPhoneNumberStr);
        mAddress.setText(mAddressStr);
        mPostalCode.setText(mPostalCodeStr);
    }


    //--------------------------------------------------按钮监听器--------------------------------------------------

    //--------------------------------------------------按钮监听器--------------------------------------------------

    @Override
    public void onClick(View v) {
        // The return button and the title-bar back area both close the screen without setting a
        // result; only the confirm path can report a submission.
        switch (v.getId()) {

            // 确认提交
            case R.id.btn_confirm:
                confirm();
                break;

            // 取消返回
            case R.id.btn_return:
                finish();
                break;

            // 取消返回
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * 说明：确认按钮
     */
    private void confirm() {
        // Connectivity is checked before the request is built; when offline, nothing is sent and
        // the screen stays open.
        if (!HttpUtil.isNetworking(EnsureInvoiceInformationActivity.this)) {
            Toast.makeText(EnsureInvoiceInformationActivity.this,
                    "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
        } else {

            // 请求网络，提交开票信息
            requestSubmit();
        }
    }


    //--------------------------------------------------请求数据--------------------------------------------------

    //--------------------------------------------------请求数据--------------------------------------------------

    /**
     * 说明：请求网络，提交开票信息
     */
    private void requestSubmit() {
        mSubmitRequest = new UninvoicedSubmitRequest(this, this);
        // Arguments are positional. The total is stripped of its " 元" suffix, so "120 元" is sent
        // as "120". The timestamp is taken at the moment of submission, not when the screen
        // opened.
        mSubmitRequest.execute(getAction(), getUserID(), getActionCode(), getSign(), getOrderCode(),
                mInvoiceTotalStr.replace(" 元", ""), mInvoiceContentStr, mCompanyNameStr,
                mAddresseeStr, mPhoneNumberStr, mAddressStr, mPostalCodeStr, getCurrentTime(),
                mAddressIDStr);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private String getCurrentTime() {
        // Uses the device clock in the default time zone, formatted as year-month-day, then
        // hours:minutes:seconds on a 24-hour clock. A new formatter per call keeps no state
        // between calls.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mFormat.format(new Date());
    }

    // 参数变量
    private String getOrderCode() {
        // Joins the map keys with commas and then removes the trailing one: keys A and B give
        // "A,B," and then "A,B". Key order follows the map's own iteration order. The map needs at
        // least one entry, since the final delete needs a comma to remove.
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : mOrderCodes.entrySet()) {
            buffer.append(entry.getKey()).append(",");
        }
        return buffer.deleteCharAt(buffer.length() - 1).toString();
    }

    private int getAction() {
        return ConstantUtil.UNINVOICED_SUBMIT_ACTION;
    }

    private String getUserID() {
        return mLoginEntry.userid;
    }

    private String getActionCode() {
        return "4103";
    }

    private String getSign() {
        return ConstantlyUtil.getSign(getActionCode(), getUserID());
    }


    //--------------------------------------------------解析数据、实现回调接口--------------------------------------------------

    //--------------------------------------------------解析数据、实现回调接口--------------------------------------------------

    /**
     * 说明：弹出提交成功对话框
     */
    private void createConfirmDialog() {
        // The result is set only when the user taps this dialog's button, after the server has
        // reported success.
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle("提交成功").setMessage("您的开票信息已经提交，发票会在2-3个工作日内寄出，请注意查收。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 返回上一界面
                        setResult(ConstantUtil.SUBMIT_UNINVOICE_REQUESTCODE);
                        finish();
                    }
                }).create();
        mDialog.show();
    }

    /**
     * 说明：获取数据的回调方法
     */
    public void getData(int flag, int action, Object object) {
        // A null reply is shown as a network failure and nothing is retried.
        if (object != null) {
            JSONObject mObject = (JSONObject) object;
            try {
                // On this endpoint "1" means success, unlike the edit screen where 0 does. Any
                // other value, including a missing key (which throws JSONException), does not
                // close the screen and tells the user the submission failed.
                if (mObject.getString("flag").equals("1")) {
                    createConfirmDialog();
                } else {
                    Toast.makeText(EnsureInvoiceInformationActivity.this,
                            "发票信息提交失败，请稍候重试", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(EnsureInvoiceInformationActivity.this,
                        "发票信息提交失败，请稍候重试", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(EnsureInvoiceInformationActivity.this,
                    getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
