/*
 * Loads the logged-in user's unused coupons from the server and lists them. onCreate reads the
 * "UserLoginEntry" extra and starts an UnusedCouponRequest when HttpUtil reports a connection. It
 * then binds an adapter over the still-empty mCoupons list. getData parses the reply into that
 * same list and binds a fresh adapter. A "flag" of "-1" in the reply is treated as no coupons and
 * leaves the list unchanged.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.UnusedCouponAdapter;
import cn.eldavan.airportminibuspassengers.info.UnusedCoupon;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.UnusedCouponRequest;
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
 * @description 未使用的优惠券
 */
public class UnusedCouponActivity extends Activity implements View.OnClickListener,
		GetDataListener {

	private RelativeLayout title_left;
	private TextView mTitle;
	private ListView mUnusedCoupons;
	private UnusedCouponAdapter mAdapter;
	/**
	 * splitData clears and refills this list, and every adapter built by showUnusedCoupons reads
	 * it.
	 */
	private List<UnusedCoupon> mCoupons;
	/**
	 * Only a scratch holder for the coupon being built in the parse loop.
	 */
	private UnusedCoupon mCoupon;
	private UnusedCouponRequest mUnusedRequest;
	private UserLoginEntry mLoginEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_unused_coupon);
		initView();
		registerListener();
		requestUnusedCoupons();
		showView();
	}

	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mUnusedCoupons = (ListView) findViewById(R.id.list_uunsed_coupons);
		mCoupons = new ArrayList<UnusedCoupon>();
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra(
				"UserLoginEntry");
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
	}

	private void requestUnusedCoupons() {
		if (HttpUtil.isNetworking(this)) {
			postUnusedCoupons();
		} else {
			Toast.makeText(
					this,
					"\u7f51\u7edc\u65ad\u5f00\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5...",
					Toast.LENGTH_LONG).show();
		}
	}

	private void postUnusedCoupons() {
		mUnusedRequest = new UnusedCouponRequest(this, this);
		mUnusedRequest.execute(getAction(), getUserID(), getActionCode(),
				getSign());
	}

	private int getAction() {
		return ConstantUtil.UNUSED_COUPON_ACTION;
	}

	private String getUserID() {
		// Throws NullPointerException if the activity was started without the "UserLoginEntry"
		// extra.
		return mLoginEntry.userid;
	}

	private String getActionCode() {
		return "7101";
	}

	/**
	 * Derived from the same action code and user id that go out with the request.
	 */
	private String getSign() {
		return ConstantlyUtil.getSign(getActionCode(), getUserID());
	}

	private void showView() {
		mTitle.setText("\u672a\u4f7f\u7528\u7684\u4f18\u60e0\u5238");
		showUnusedCoupons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	private void showUnusedCoupons() {
		mAdapter = new UnusedCouponAdapter(this, mCoupons);
		mUnusedCoupons.setAdapter(mAdapter);
	}

	@Override
	public void getData(int flag, int action, Object object) {
		if (object != null) {
			splitData(object);
			showUnusedCoupons();
		} else {
			// Null means the request produced nothing. PrintUtil shows a timeout toast and the
			// current list stays.
			PrintUtil.toastNetWorkTimeOut(this);
		}
	}

	private void splitData(Object mObject) {
		try {
			// Re-parsing from toString accepts either a JSONObject or its JSON text.
			JSONObject mJSONObject = new JSONObject(mObject.toString());
			// "flag" must be present; if it is missing, getString throws and the catch shows the
			// failure toast. "-1" leaves mCoupons as it was, so the rebind that follows shows the
			// same entries, which on first load means none.
			if (mJSONObject.getString("flag").equals("-1")) {
				PrintUtil.toast(this,
						"\u60a8\u6ca1\u6709\u672a\u4f7f\u7528\u7684\u4f18\u60e0\u5238");

			} else {
				JSONArray mJSONArray = mJSONObject.getJSONArray("couponlist");
				int mSize = mJSONArray.length();
				// The list is cleared only after "couponlist" was found, so a reply without it
				// keeps the earlier entries.
				mCoupons.clear();
				for (int i = 0; i < mSize; i++) {
					JSONObject mItemObject = mJSONArray.getJSONObject(i);
					mCoupon = new UnusedCoupon();
					mCoupon.setCouponNumber(mItemObject.getString("coupon_key"));
					// number and faceValue are read as ints and stored as strings; a faceValue of
					// 20 becomes "20".
					mCoupon.setCouponCount(String.valueOf(mItemObject
							.getInt("number")));
					mCoupon.setCouponPar(String.valueOf(mItemObject
							.getInt("faceValue")));
					// The status is fixed as 可用 for every entry in this list.
					mCoupon.setCouponStatus("可用");
					int mCouponSource = mItemObject.getInt("couponType");
					// couponType 1 maps to APP首次注册, and any other value, such as 0 or 2, maps to
					// 实体券.
					mCoupon.setCouponSource(mCouponSource == 1 ? "APP首次注册"
							: "实体券");
					// The validity period is the formatted createDate and validDate joined by " 至
					// ".
					mCoupon.setCouponValidityPeriod(ConstantlyUtil
							.formatTimestamp(mItemObject.getString("createDate"))
							+ " 至 "
							+ ConstantlyUtil.formatTimestamp(mItemObject.getString("validDate")));
					mCoupons.add(mCoupon);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Coupons parsed before the failing entry remain in the list, since it was cleared
			// before the loop.
			PrintUtil.toast(this, getResources().getString(R.string.network_fail_prompt));
		}
	}
}
