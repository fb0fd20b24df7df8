/*
 * Lists the signed-in user's saved address entries and keeps a count prompt in step with that
 * list. onCreate reads the user passed in the intent, builds one list and hands the same list and
 * prompt view to the adapter, then fetches entries only if the device is online. The fetch result
 * comes back through getData, which parses each JSON entry into that shared list and refreshes it.
 * Adding or editing happens in other screens started for a result, and onActivityResult folds the
 * returned entry back into the list. The 新增 button opens the add screen only while fewer than five
 * entries are held.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.CommonInformationShowAdapter;
import cn.eldavan.airportminibuspassengers.info.CommonInformation;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.CommonInformationRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用地址管理
 * 
 */
public class CommonInformationActivity extends Activity implements GetDataListener {
    // 返回
    private RelativeLayout title_left;
    // 标题
    private TextView mTitle;
    // 新增
    private TextView mNextStep;
    // 用户
    private UserLoginEntry mLoginEntry;
    // 地址列表
    private ListView mCommonInformations;
    // 地址内容
    private List<CommonInformation> mInfos;
    // 数量
    private TextView mCommonInformationPrompt;
    // 网络请求
    private CommonInformationRequest mRequest;
    // 适配器
    private CommonInformationShowAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity holder before the layout is
        // set.
        MyApplication.getInstance().insertActivity(this);
        setContentView(R.layout.activity_common_information_management);
        // Order matters: initView must create the list and adapter before showView can start a
        // request whose callback writes into them.
        initView();
        registerListener();
        showView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Later reads of the user ID go through this object, so the caller must put a
        // UserLoginEntry under this key.
        mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        mTitle = (TextView) findViewById(R.id.text_title);
        mNextStep = (TextView) findViewById(R.id.text_next_step);
        mCommonInformations = (ListView) findViewById(R.id.list_common_information_show);
        mInfos = new ArrayList<CommonInformation>();
        mCommonInformationPrompt = (TextView) findViewById(R.id.text_new_common_information_prompt);
        // The adapter gets the prompt view as well as the list, so rows changed through the
        // adapter can also update the count text.
        mAdapter = new CommonInformationShowAdapter(this, mInfos, mLoginEntry, mCommonInformationPrompt);
        mCommonInformations.setAdapter(mAdapter);
    }

    /**
     * 注册监听器
     */
    private void registerListener() {
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNextStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The limit is checked against the list as it stands now, which holds fetched
                // entries plus any added since; with 4 held the add screen opens, with 5 only the
                // toast shows.
                if (mInfos.size() < 5) {
                    Intent mIntent = new Intent(CommonInformationActivity.this, NewInformationActivity.class);
                    mIntent.putExtra("UserLoginEntry", mLoginEntry);
                    // The add screen's answer comes back to onActivityResult, where the new entry
                    // is appended.
                    startActivityForResult(mIntent, ConstantUtil.NEW_COMMON_INFORMATION_REQUESTCODE);
                }
                else
                    Toast.makeText(CommonInformationActivity.this, "您已经有了5条常用地址信息，不能继续添加", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示内容
     */
    private void showView() {
        mTitle.setText("常用地址");
        mNextStep.setText("新增");
        // When offline nothing is fetched, so the list stays empty and the count prompt keeps its
        // layout text.
        if (!HttpUtil.isNetworking(this))
            Toast.makeText(this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
        else
            requestCommonInformations();
    }

    /**
     * 请求网络
     */
    public void requestCommonInformations() {
        // The request object gets this activity twice, as context and as the GetDataListener whose
        // getData receives the reply.
        mRequest = new CommonInformationRequest(this, this);
        mRequest.execute(getAction(), getUserID(), getActionCode(), getSign());
    }

    /**
     * 获取 action
     * 
     * @return action
     */
    private int getAction() {
        return ConstantUtil.COMMON_INFORMATION_ACTION;
    }

    /**
     * 获取 用户ID
     * 
     * @return 用户ID
     */
    private String getUserID() {
        return mLoginEntry.userid;
    }

    /**
     * 获取 actionCode
     * 
     * @return actionCode
     */
    private String getActionCode() {
        return "4204";
    }

    /**
     * 获取 sign
     * 
     * @return sign
     */
    public String getSign() {
        // The sign is built by ConstantlyUtil from the fixed action code and the current user ID,
        // so it changes with the signed-in user.
        return ConstantlyUtil.getSign(getActionCode(), getUserID());
    }

    @Override
    public void getData(int flag, int action, Object object) {
        // A null object is treated as a failed request; any non-null reply is assumed to be a
        // JSONObject by splitData.
        if (object != null) {
            splitData(object);
            showCommonInformationView();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 解析内容
     * 
     * @param object
     */
    public void splitData(Object object) {
        // Entries are appended without clearing mInfos first, so each reply adds to what the list
        // already holds.
        JSONObject jsonObject = (JSONObject) object;
        try {
            JSONArray mArray = jsonObject.getJSONArray("addressList");
            int length = mArray.length();
            CommonInformation mInfo;
            JSONObject mItemObject;
            // A missing key in any entry throws JSONException and stops the loop; entries parsed
            // before it stay in the list and are still shown.
            for (int i = 0; i < length; i++) {
                mInfo = new CommonInformation();
                mItemObject = mArray.getJSONObject(i);
                mInfo.setAddressID(mItemObject.getString("addressid"));
                mInfo.setCompanyName(mItemObject.getString("invoiceTitle"));
                mInfo.setAddressee(mItemObject.getString("receivename"));
                mInfo.setMobilePhone(mItemObject.getString("telephone"));// 手机号码
                mInfo.setAddress(mItemObject.getString("address"));// 联系地址
                mInfo.setPostalCode(mItemObject.getString("postcode"));// 邮编
                // Each row carries fixed 编辑 and 删除 labels for the adapter to show as its action
                // texts.
                mInfo.setChange("编辑");
                mInfo.setDelete("删除");
                mInfos.add(mInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改| 删除地址时改变地址数量
     */
    public void changePrompt(int mCount) {
        // Gets its count from the caller instead of from mInfos, so the adapter can report the
        // size after its own edits or deletions.
        mCommonInformationPrompt.setText("您已经创建了 " + mCount + " 个地址，最多可创建5个");
    }

    /**
     * 显示内容
     */
    private void showCommonInformationView() {
        mCommonInformationPrompt.setText("您已经创建了 " + mInfos.size() + " 个地址，最多可创建5个");
        // The adapter, made in initView, holds the same list instance and the prompt view, so edits
        // made through the adapter and adds made here both show in one list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen is told apart by resultCode, not requestCode: an edit screen answers with the
        // change constant and the add screen with the new-entry constant.
        if (resultCode == ConstantUtil.CHANGE_COMMON_INFORMATION_REQUESTCODE) {
            Log.i("AirportMiniBusPassenger", "onActivityResult");
            CommonInformation mNewInfo = (CommonInformation) data.getSerializableExtra("mNewInfo");
            CommonInformation mOldInfo = null;
            // No break, so if several entries share the ID the last one found is updated.
            for (CommonInformation mInfo : mInfos) {
                if (mInfo.getAddressID().equals(mNewInfo.getAddressID())) {
                    mOldInfo = mInfo;
                }
            }
            // An ID not in the list leaves it unchanged and skips the refresh.
            if (mOldInfo == null) {
                return;
            }
            // Fields are copied into the existing object instead of replacing it, so the list and
            // adapter keep the same instance.
            mOldInfo.setAddress(mNewInfo.getAddress());
            mOldInfo.setAddressee(mNewInfo.getAddressee());
            mOldInfo.setAddressID(mNewInfo.getAddressID());
            mOldInfo.setCompanyName(mNewInfo.getCompanyName());
            mOldInfo.setMobilePhone(mNewInfo.getMobilePhone());
            mOldInfo.setPostalCode(mNewInfo.getPostalCode());
            mAdapter.notifyDataSetChanged();
        }
        else
            if (resultCode == ConstantUtil.NEW_COMMON_INFORMATION_REQUESTCODE) {
                CommonInformation mInfo = (CommonInformation) data.getSerializableExtra("mInfo");
                mInfos.add(mInfo);
                mAdapter.notifyDataSetChanged();
                // Unlike the edit branch, adding changes the size, so the count prompt is
                // rewritten here.
                mCommonInformationPrompt.setText("您已经创建了 " + mInfos.size() + " 个地址，最多可创建5个");
            }
    }
}
