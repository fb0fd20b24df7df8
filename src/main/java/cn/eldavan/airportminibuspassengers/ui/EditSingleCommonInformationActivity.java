/*
 * Lets the user edit one saved invoice-address entry (title, contact, phone, address, postal code)
 * that arrives pre-filled through intent extras, and saves it in two network round trips. On save,
 * the phone and postal code are checked locally, then the current server copy of the entry is
 * fetched. getData compares that copy with the form and sends the change request only when at
 * least one field differs. Both requests report back through the same getData callback, told apart
 * by their action constant. A successful change hands the edited entry, carrying the address id
 * read from the fetched copy, back to the calling screen and closes this one.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.CommonInformation;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.ChangeCommonInformationRequest;
import cn.eldavan.airportminibuspassengers.request.GetSingleCommonInformationRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：常用信息--编辑单条常用信息的界面
 */
public class EditSingleCommonInformationActivity extends Activity implements GetDataListener {

    // 抬头、联系人、电话、地址、邮编、确认并保存
    private EditText mInvoiceTitle, mAddressee, mTelephone, mAddress, mPostalCode;
    private Button mEnsureSave;
    private RelativeLayout title_left;
    private TextView mTitle;

    // 传递的数据
    private UserLoginEntry mLoginEntry;

    // 请求类
    private GetSingleCommonInformationRequest mGetRequest;
    private ChangeCommonInformationRequest mChangeRequest;

    //修改成功后的地址ID
    private String mAddressID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().insertActivity(this);
        // initView must run before registerListener and showView, since both use the views it
        // looks up.
        setContentView(R.layout.activity_operate_common_information);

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
        // The caller must supply a "UserLoginEntry" extra; its userid feeds both requests and both
        // signs.
        mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        mTitle = (TextView) findViewById(R.id.text_title);
        mInvoiceTitle = (EditText) findViewById(R.id.edit_company_name);
        mAddressee = (EditText) findViewById(R.id.edit_contact_name);
        mTelephone = (EditText) findViewById(R.id.edit_phone_number);
        mAddress = (EditText) findViewById(R.id.edit_address);
        mPostalCode = (EditText) findViewById(R.id.edit_postal_code);
        mEnsureSave = (Button) findViewById(R.id.btn_ensure_save);
    }

    /**
     * 说明：显示界面数据
     */
    private void showView() {

        // 常用信息
        mTitle.setText("编辑常用信息");

        // 显示界面数据
        mInvoiceTitle.setText(getIntent().getStringExtra("mInvoiceTitle"));
        // Fields are filled from string extras keyed by the field names; the entry id is not shown
        // but is read again from the "mAddressID" extra at request time.
        mAddressee.setText(getIntent().getStringExtra("mAddressee"));
        mTelephone.setText(getIntent().getStringExtra("mTelephone"));
        mAddress.setText(getIntent().getStringExtra("mAddress"));
        mPostalCode.setText(getIntent().getStringExtra("mPostalCode"));

    }

    /**
     * 说明：注册监听器
     */
    private void registerListener() {

        // 标题栏
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 确认并保存
        mEnsureSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving starts with a fetch, not a write: local validation, then a connectivity
                // check, then the current server copy is requested so getData can refuse an
                // unchanged save.
                if (isCheck()) {
                    if (!HttpUtil.isNetworking(EditSingleCommonInformationActivity.this)) {
                        Toast.makeText(EditSingleCommonInformationActivity.this,
                                "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
                    } else {

                        // 请求网络，获取单条常用信息
                        getSingleCommonInformation();
                    }
                }
            }
        });
    }

    /**
     * 说明：合法性校验
     */
    private boolean isCheck() {
        boolean mFlag = false;

        //手机号码校验
        boolean mResult = isCorrect(mTelephone.getText().toString(), "mTelephone");

        //邮政编码校验
        boolean mResult2 = isCorrect(mPostalCode.getText().toString(), "mPostalCode");
        // Both checks run, but only the first failure is reported: with a bad phone and a bad
        // postal code, only the phone message appears.
        if (!mResult) {
            Toast.makeText(EditSingleCommonInformationActivity.this,
                    "请输入有效的电话号码", Toast.LENGTH_LONG).show();
        } else if (!mResult2) {
            Toast.makeText(EditSingleCommonInformationActivity.this,
                    "请输入正确的邮政编码", Toast.LENGTH_LONG).show();
        } else {
            mFlag = true;
        }
        return mFlag;
    }

    /**
     * 说明：电话号码、邮政编码校验
     *
     * @param mValue
     * @param mType
     * @return
     */
    private boolean isCorrect(String mValue, String mType) {
        // Only the two type keys that isCheck passes, "mTelephone" and "mPostalCode", select a
        // pattern.
        Pattern mPattern = null;

        //电话号码正则表达式
        if (mType.equals("mTelephone")) {

            //移动固话正则表达式判断
            String MOBILE_TELEPHONE = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|" +
                    "(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
            // matches() requires the whole input to match. The accepted forms are 11 digits
            // (13800000000), a 7–8 digit local number, a 3–4 digit area code with a hyphen and 7–8
            // digits (010-12345678), or either of the last two followed by a hyphen and a 1–4
            // digit extension (010-12345678-123). Spaces, plus signs and brackets fail.
            mPattern = Pattern.compile(MOBILE_TELEPHONE);
        } else if (mType.equals("mPostalCode")) {
            // One digit plus five more means exactly six digits, so "100000" passes while "10000"
            // and "1000000" fail.
            String MATCHES = "^[0-9]{1}(\\d){5}$";
            mPattern = Pattern.compile(MATCHES);
        }
        Matcher mMatcher = mPattern.matcher(mValue);
        return mMatcher.matches();
    }


    //--------------------------------------------------请求查询--------------------------------------------------

    //--------------------------------------------------请求查询--------------------------------------------------

    /**
     * 说明：获取单条常用信息
     */
    private void getSingleCommonInformation() {
        mGetRequest = new GetSingleCommonInformationRequest(this, this);
        // The entry is identified by the "mAddressID" intent extra; ensureSave reuses the same
        // extra.
        mGetRequest.execute(getGetAction(), getUserID(), getGetActionCode(), getGetSign(),
                getIntent().getStringExtra("mAddressID"));
    }

    // 参数变量
    private int getGetAction() {
        return ConstantUtil.SINGLE_COMMON_INFORMATION_ACTION;
    }

    private String getUserID() {
        return mLoginEntry.userid;
    }

    private String getGetActionCode() {
        return "4205";
    }

    private String getGetSign() {
        // The sign is built from this request's own code and the user id, so changing
        // getGetActionCode keeps the code sent and the sign in step.
        return ConstantlyUtil.getSign(getGetActionCode(), getUserID());
    }


    //--------------------------------------------------修改数据--------------------------------------------------

    //--------------------------------------------------修改数据--------------------------------------------------

    /**
     * 说明：修改常用信息
     */
    private void ensureSave() {
        // Called only from getData after the fetched copy proved different and the network was up,
        // so mAddressID has already been set from that reply.
        mChangeRequest = new ChangeCommonInformationRequest(this, this);
        // Arguments are positional: title, then the entry id from the intent, then contact, phone,
        // address and postal code, all taken from the form as it is now.
        mChangeRequest.execute(getAction(), getUserID(), getActionCode(), getSign(),
                mInvoiceTitle.getText().toString(), getIntent().getStringExtra("mAddressID"),
                mAddressee.getText().toString(), mTelephone.getText().toString(),
                mAddress.getText().toString(), mPostalCode.getText().toString());
    }

    // 参数变量
    private int getAction() {
        return ConstantUtil.CHANGE_SINGLE_COMMON_INFORMATION_ACTION;
    }

    private String getActionCode() {
        return "4206";
    }

    private String getSign() {
        // Same scheme as getGetSign, keyed to the change code instead of the fetch code.
        return ConstantlyUtil.getSign(getActionCode(), getUserID());
    }


    //--------------------------------------------------解析数据、实现回调接口--------------------------------------------------

    //--------------------------------------------------解析数据、实现回调接口--------------------------------------------------

    /**
     * 说明：判断查询后的常用信息是否和修改信息一致
     *
     * @param mObject
     * @return
     */
    private boolean isCheck(JSONObject mObject) {
        // Returns true when the server copy differs from the form, meaning the save should go
        // ahead.
        boolean mFlag = false;
        try {
            JSONObject mItemObject = mObject.getJSONObject("address");
            // Recorded before the comparisons so returnData can hand back the server's id; if a
            // later key is missing, the id stays set.
            mAddressID = mItemObject.getString("addressid");

            // 判断是否一致
            boolean mResult1 = mInvoiceTitle.getText().toString().equals(mItemObject.getString("invoiceTitle"));
            boolean mResult2 = mAddress.getText().toString().equals(mItemObject.getString("address"));
            boolean mResult3 = mPostalCode.getText().toString().equals(mItemObject.getString("postcode"));
            boolean mResult4 = mAddressee.getText().toString().equals(mItemObject.getString("receivename"));
            boolean mResult5 = mTelephone.getText().toString().equals(mItemObject.getString("telephone"));
            // Comparison is exact string equality, so a trailing space counts as a change.
            // Example: the telephone matches the server but the address was edited, so mResult2 is
            // false and the method returns true.
            if (mResult1 && mResult2 && mResult3 && mResult4 && mResult5) {
                mFlag = false;
            } else {
                mFlag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An incomplete reply can't show the entry unchanged, so the change is sent.
            mFlag = true;
        }
        return mFlag;
    }

    /**
     * 说明：获取数据的回调方法
     */
    public void getData(int flag, int action, Object object) {

        // 获取单条常用信息
        if (action == getGetAction()) {
            // One callback serves both requests, and the action constant says which one finished.
            // A null object is treated as a network failure.
            if (object != null) {
                JSONObject mObject = (JSONObject) object;

                // 判断信息是否修改
                if (!isCheck(mObject)) {
                    // Reached when every one of the five fields equals the server copy.
                    Toast.makeText(EditSingleCommonInformationActivity.this, "请修改信息后再行保存",
                            Toast.LENGTH_LONG).show();
                } else if (!HttpUtil.isNetworking(EditSingleCommonInformationActivity.this)) {
                    // Connectivity is checked again because time has passed since the fetch was
                    // sent.
                    Toast.makeText(EditSingleCommonInformationActivity.this, "网络断开，请检查网络连接...",
                            Toast.LENGTH_LONG).show();
                } else {

                    // 请求网络，修改常用信息
                    ensureSave();
                }
            } else {
                Toast.makeText(EditSingleCommonInformationActivity.this, getResources().getString(R.string.
                                network_fail_prompt),
                        Toast.LENGTH_LONG).show();
            }
        } else if (action == getAction()) {        // 修改常用信息
            if (object != null) {
                JSONObject mObject = (JSONObject) object;
                try {
                    String mSaveStatus = mObject.getString("flag");
                    // Status "0" means saved, "1" means an identical entry already exists, and any
                    // other number is a failure; only the success branch leaves the screen.
                    if (Integer.parseInt(mSaveStatus) == 0) {
                        Toast.makeText(EditSingleCommonInformationActivity.this,
                                "恭喜您，修改常用信息成功", Toast.LENGTH_LONG).show();

                        // 返回数据
                        returnData();
                    } else if (Integer.parseInt(mSaveStatus) == 1) {
                        Toast.makeText(EditSingleCommonInformationActivity.this,
                                "此信息已存在于常用地址信息中", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EditSingleCommonInformationActivity.this,
                                "修改常用信息失败，请稍候重试", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(EditSingleCommonInformationActivity.this,
                        getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 说明：返回数据
     */
    private void returnData() {
        Intent mIntent = new Intent();
        CommonInformation mNewInfo = new CommonInformation();
        // The id comes from the fetched server copy, recorded in isCheck(JSONObject), not from the
        // intent extra.
        mNewInfo.setAddressID(mAddressID);
        mNewInfo.setCompanyName(mInvoiceTitle.getText().toString());
        mNewInfo.setAddress(mAddress.getText().toString());
        mNewInfo.setAddressee(mAddressee.getText().toString());
        mNewInfo.setMobilePhone(mTelephone.getText().toString());
        mNewInfo.setPostalCode(mPostalCode.getText().toString());
        mIntent.putExtra("mNewInfo", mNewInfo);
        // The constant is passed as the result code and the entry travels as the "mNewInfo" extra,
        // so the caller identifies this outcome by resultCode.
        setResult(ConstantUtil.CHANGE_COMMON_INFORMATION_REQUESTCODE, mIntent);
        finish();
    }
}
