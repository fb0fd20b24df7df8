/*
 * Loads the logged-in user's used coupons from the server and lists them. onCreate reads the
 * "UserLoginEntry" extra and sends a UsedCouponRequest when HttpUtil reports a connection. It then
 * binds an adapter over the empty mCoupons list. getData parses the reply into that list and
 * rebinds. A "flag" of "-1" means there are none and only shows a toast. Each entry records when
 * the coupon was used instead of a validity range.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.UsedCouponAdapter;
import cn.eldavan.airportminibuspassengers.info.UsedCoupon;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.UsedCouponRequest;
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
 * @description 已使用的优惠券
 */
public class UsedCouponActivity extends Activity implements View.OnClickListener,
		GetDataListener {

	private RelativeLayout title_left;
	private TextView mTitle;
	private ListView mUsedCoupons;
	private UsedCouponAdapter mAdapter;
	/**
	 * splitData clears and refills this list, and every adapter that showCouponsView creates reads
	 * it.
	 */
	private List<UsedCoupon> mCoupons;
	private UsedCoupon mCoupon;
	private UserLoginEntry mLoginEntry;
	private UsedCouponRequest mUsedRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_used_coupon);
		initView();
		registerListener();
		network();
		getUsedCoupons();
		showView();
	}

	private void initView() {
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra(
				"UserLoginEntry");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mUsedCoupons = (ListView) findViewById(R.id.list_used_coupons);
		mCoupons = new ArrayList<UsedCoupon>();
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
	}

	/**
	 * Without a connection only a toast is shown and no request is sent, so the list stays empty.
	 */
	private void network() {
		if (HttpUtil.isNetworking(this)) {
			requestUsedCoupons();
		} else {
			Toast.makeText(
					this,
					"\u7f51\u7edc\u65ad\u5f00\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5...",
					Toast.LENGTH_LONG).show();
		}
	}

	private void requestUsedCoupons() {
		mUsedRequest = new UsedCouponRequest(this, this);
		mUsedRequest.execute(getAction(), getUserID(), getActionCode(),
				getSign());
	}

	private int getAction() {
		return ConstantUtil.USED_COUPON_ACTION;
	}

	private String getUserID() {
		// Needs the "UserLoginEntry" extra; without it this throws NullPointerException.
		return mLoginEntry.userid;
	}

	private String getActionCode() {
		return "7103";
	}

	/**
	 * Built from the same action code and user id that are sent with the request.
	 */
	private String getSign() {
		return ConstantlyUtil.getSign(getActionCode(), getUserID());
	}

	private List<UsedCoupon> getUsedCoupons() {
		return null;
	}

	private void showView() {
		mTitle.setText("\u5df2\u4f7f\u7528\u7684\u4f18\u60e0\u5238");
		showCouponsView();
	}

	private void showCouponsView() {
		mAdapter = new UsedCouponAdapter(this, mCoupons);
		mUsedCoupons.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void getData(int flag, int action, Object object) {
		if (object != null) {
			splitData(object);
			showCouponsView();
		} else {
			// Null is the failure case: the timeout toast is shown and the list is left as it is.
			PrintUtil.toastNetWorkTimeOut(this);
		}
	}

	private void splitData(Object mObject) {
		// Logs the raw reply before parsing it.
		PrintUtil.i("mUsedCouponObject = " + mObject.toString());
		try {
			JSONObject mJSONObject = new JSONObject(mObject.toString());
			// A missing "flag" throws JSONException, which ends in the failure toast; "-1" leaves
			// mCoupons unchanged.
			if (mJSONObject.getString("flag").equals("-1")) {
				PrintUtil.toast(this,
						"\u60a8\u6ca1\u6709\u5df2\u4f7f\u7528\u7684\u4f18\u60e0\u5238");
			} else {
				JSONArray mJSONArray = mJSONObject.getJSONArray("couponlist");
				int mSize = mJSONArray.length();
				// The list is cleared only after "couponlist" was found, so a reply lacking it
				// keeps the earlier entries.
				mCoupons.clear();
				for (int i = 0; i < mSize; i++) {
					JSONObject mItemObject = mJSONArray.getJSONObject(i);
					mCoupon = new UsedCoupon();
					mCoupon.setCouponNumber(mItemObject.getString("coupon_key"));
					mCoupon.setCouponCount(String.valueOf(mItemObject
							.getInt("number")));
					mCoupon.setCouponPar(String.valueOf(mItemObject
							.getInt("faceValue")));
					// couponType 1 maps to APP首次注册; every other value maps to 实体券.
					int mCouponSource = mItemObject.getInt("couponType");
					mCoupon.setCouponSource(mCouponSource == 1 ? "APP首次注册"
							: "实体券");
					// The used time comes from employDate, formatted by the same helper the
					// unused-coupon screen uses for its dates.
					mCoupon.setCouponTime(ConstantlyUtil.formatTimestamp(mItemObject.getString("employDate")));
					mCoupons.add(mCoupon);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Entries parsed before the failing one remain in mCoupons.
			PrintUtil.toast(this, getResources().getString(R.string.network_fail_prompt));
		}
	}
}
