/*
 * Lists the user's expired coupons fetched from the server. onCreate starts the request and then
 * binds an adapter over the still-empty coupon list. When the reply arrives, getData parses each
 * coupon into that same list and binds a fresh adapter over it. A reply flagged "-1" means there
 * are none, and only a message is shown.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.ExpiredCouponAdapter;
import cn.eldavan.airportminibuspassengers.info.ExpiredCoupon;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.ExpiredCouponRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：已过期的优惠券
 */
public class ExpiredCouponActivity extends Activity implements View.OnClickListener, GetDataListener {

    // 优惠券列表、标题栏标题
    private ListView mExpiredCoupons;
    private RelativeLayout title_left;
    private TextView mTitle;

    // 数据源
    private ExpiredCouponAdapter mAdapter;
    /**
     * Owned by this screen and only ever appended to; every adapter built in
     * showExpiredCouponsView is handed this same list.
     */
    private List<ExpiredCoupon> mCoupons;
    /**
     * A scratch field: a new ExpiredCoupon is created for each parsed item, so list entries never
     * share an object.
     */
    private ExpiredCoupon mCoupon;

    // 传递的数据
    private UserLoginEntry mLoginEntry;

    // 请求类
    private ExpiredCouponRequest mExpiredRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().insertActivity(this);
        setContentView(R.layout.activity_expired_coupon);

        // 初始化控件
        initView();

        // 注册监听器
        registerListener();

        // 网络请求交互
        network();

        // 显示已过期的优惠券列表
        showView();
    }

    /**
     * 说明：初始化控件
     */
    private void initView() {
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        mTitle = (TextView) findViewById(R.id.text_title);
        mExpiredCoupons = (ListView) findViewById(R.id.list_expired_coupons);
        mCoupons = new ArrayList<ExpiredCoupon>();
        // The "UserLoginEntry" extra is required; its userid goes into the request and the sign.
        mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
    }

    /**
     * 说明：注册监听器
     */
    private void registerListener() {
        title_left.setOnClickListener(this);
    }

    /**
     * 说明：网络请求交互
     */
    private void network() {
        if (!HttpUtil.isNetworking(ExpiredCouponActivity.this)) {
            Toast.makeText(ExpiredCouponActivity.this,
                    "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
        } else {

            // 请求网络，获取已过期的优惠券
            requestExpiredCoupons();
        }
    }

    /**
     * 说明：请求网络，获取已过期的优惠券
     */
    private void requestExpiredCoupons() {
        mExpiredRequest = new ExpiredCouponRequest(this, this);
        // The reply comes back through getData, which rebuilds the adapter, so the filled list is
        // shown whether the reply lands before or after showView runs.
        mExpiredRequest.execute(getAction(), getUserID(), getActionCode(), getSign());
    }

    // 参数变量
    private int getAction() {
        return ConstantUtil.EXPIRED_COUPON_ACTION;
    }

    private String getUserID() {
        return mLoginEntry.userid;
    }

    private String getActionCode() {
        return "7104";
    }

    private String getSign() {
        return ConstantlyUtil.getSign(getActionCode(), getUserID());
    }

    /**
     * 说明：显示已过期的优惠券列表
     */
    private void showView() {

        // 已过期的优惠券
        mTitle.setText("已过期的优惠券");

        // 已过期的优惠券列表
        showExpiredCouponsView();
    }

    /**
     * 说明：已过期的优惠券列表
     */
    private void showExpiredCouponsView() {

        // 为优惠券列表设置适配器
        mAdapter = new ExpiredCouponAdapter(this, mCoupons);
        // A new adapter is built on each call instead of notifying the old one; all of them share
        // mCoupons.
        mExpiredCoupons.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 标题栏左侧按钮
            case R.id.title_left:
                finish();
                break;
        }
    }


    //--------------------------------------------------解析数据、实现回调接口--------------------------------------------------

    //--------------------------------------------------解析数据、实现回调接口--------------------------------------------------

    @Override
    public void getData(int flag, int action, Object object) {
        if (object != null) {

            // 解析数据
            splitData(object);

            // 显示数据
            showExpiredCouponsView();
        } else {
            // A null reply is reported as a timeout, and the list is left as it is.
            PrintUtil.toastNetWorkTimeOut(ExpiredCouponActivity.this);
        }
    }

    /**
     * 说明：解析数据的方法
     */
    private void splitData(Object mObject) {
        try {
            // Parses the text form, so the callback may deliver either a JSONObject or a raw JSON
            // string.
            JSONObject mJSONObject = new JSONObject(mObject.toString());
            // A flag of "-1" means there are no expired coupons; any other value is read as a list
            // under "couponlist".
            if (mJSONObject.getString("flag").equals("-1")) {
                PrintUtil.toast(ExpiredCouponActivity.this, "您没有已过期的优惠券");
            } else {
                JSONArray mJSONArray = mJSONObject.getJSONArray("couponlist");
                int mSize = mJSONArray.length();
                for (int i = 0; i < mSize; i++) {
                    mCoupon = new ExpiredCoupon();
                    JSONObject mItemObject = mJSONArray.getJSONObject(i);
                    mCoupon.setCouponNumber(mItemObject.getString("coupon_key"));
                    mCoupon.setCouponPar(mItemObject.getInt("faceValue"));
                    mCoupon.setCouponCount(mItemObject.getInt("number"));
                    // Type 1 is shown as the first-registration source; every other type value
                    // counts as a physical coupon.
                    mCoupon.setCouponSource(mItemObject.getInt("couponType") == 1 ? "APP首次注册" : "实体券");
                    // The validity text is the formatted createDate, then " 至 ", then the
                    // formatted validDate.
                    mCoupon.setCouponTime(new StringBuilder(ConstantlyUtil.formatTimestamp
                            (mItemObject.getString("createDate"))).append(" 至 ")
                            .append(ConstantlyUtil.formatTimestamp(mItemObject.getString
                                    ("validDate"))).toString());
                    mCoupons.add(mCoupon);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A bad item stops parsing at that point. Coupons already added stay in the list and
            // are still shown, because getData rebuilds the adapter after splitData returns.
            PrintUtil.toast(ExpiredCouponActivity.this, getResources().getString(R.string.network_fail_prompt));
        }
    }
}
