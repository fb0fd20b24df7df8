/*
 * Lets a passenger pick coupons for an order and returns one chosen coupon to the calling screen.
 * onCreate reads the login entry and order from the intent, posts a coupon query, and binds the
 * list mSelectCoupons to an adapter; the asynchronous response fills that same list and refreshes
 * the view. Item clicks set selection flags, allowing several picks for order types 2 and 4 and
 * one pick otherwise. The Done button sends the last selected coupon's face value and ID back
 * through setResult.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.adapter.SelectCouponAdapter;
import cn.eldavan.airportminibuspassengers.info.Coupon;
import cn.eldavan.airportminibuspassengers.info.Coupons;
import cn.eldavan.airportminibuspassengers.info.SelectCoupon;
import cn.eldavan.airportminibuspassengers.info.UserOrder;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Dialog mDialog;

	private AbHttpUtil mAbHttpUtil;

	private UserLoginEntry mUserLoginEntry;

	private ListView mCouponsView;

	private Coupons mCoupons = new Coupons();

	/**
	 * Backing list shared with the adapter, so rows added in onSuccess show up without rebinding.
	 */
	private List<SelectCoupon> mSelectCoupons;

	/**
	 * Multi-select picks in click order; only filled for order types 2 and 4.
	 */
	private List<SelectCoupon> mCurrentSelectCoupons;

	private Coupon mCoupon = new Coupon();

	/**
	 * Last clicked coupon; doFinish falls back to it when no multi-select pick exists.
	 */
	private SelectCoupon mSelectCoupon;

	private SelectCouponAdapter mAdapter;

	private RelativeLayout title_left;

	private TextView mTitle;

	private TextView mNextStep;

	private UserOrder mUserOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(SelectCouponActivity.this);
		setContentView(R.layout.activity_select_coupon);
		// initView must run first: requestCoupons reads mUserLoginEntry and mAbHttpUtil, and
		// onItemClick reads mUserOrder, all set there.
		initView();
		registerListener();
		showView();
		requestCoupons();
		showCouponsView();

	}

	private void initView() {
		mUserLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra(
				"mUserLoginEntry");
		mCouponsView = (ListView) findViewById(R.id.list_select_coupons);
		mSelectCoupons = new ArrayList<SelectCoupon>();
		mCurrentSelectCoupons = new ArrayList<SelectCoupon>();
		mSelectCoupon = new SelectCoupon();
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mNextStep = (TextView) findViewById(R.id.text_next_step);
		mDialog = ConstantlyUtil.createWaitingDialog(SelectCouponActivity.this,
				"正在加载，请稍候...");
		mAbHttpUtil = AbHttpUtil.getInstance(SelectCouponActivity.this);
		mAbHttpUtil.setTimeout(10000);
		mUserOrder = (UserOrder) getIntent()
				.getSerializableExtra("mUserOrder");
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
		mCouponsView.setOnItemClickListener(this);
	}

	private void showView() {
		mTitle.setText("未使用优惠券");
		mNextStep.setText("完成");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		case R.id.text_next_step:
			// Only multi-select mode can exceed two picks, because the single-select branch of
			// onItemClick never adds to this list; a third pick is allowed while clicking, but
			// Done is refused until one is removed.
			if (mCurrentSelectCoupons.size() > 2) {
				PrintUtil.toast(SelectCouponActivity.this, "对不起，您最多只能选择两张优惠券，请重新选择");
			} else {
				doFinish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The result carries one coupon: the last one still selected. With none selected (before any
	 * click, or all deselected) the screen closes as the back button does.
	 */
	private void doFinish() {
		if (!mCurrentSelectCoupons.isEmpty()) {
			// Picks are appended in click order, so after choosing A then B the result is B;
			// deselecting B leaves [A] and the result becomes A.
			mSelectCoupon = mCurrentSelectCoupons.get(mCurrentSelectCoupons.size() - 1);
		}
		if (!mSelectCoupon.isSelect()) {
			finish();
			return;
		}
		Intent mIntent = new Intent();
		mIntent.putExtra("mCouponValue", mSelectCoupon.getCouponPar());
		// Turns back into an int the ID string that onSuccess built with String.valueOf.
		mIntent.putExtra("mCouponID", Integer.parseInt(mSelectCoupon.getCouponID()));
		setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * 优惠券查询
	 */
	private void requestCoupons() {
		String mUrl = HttpHelper.getBaseUrl(SelectCouponActivity.this)
				+ "/coupon";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", getActionCode());
		mParams.put("userId", getUserID());
		mParams.put("sign", getSign());
		// Without a network the request is skipped, so the list stays empty and no dialog appears.
		if (!HttpUtil.isNetworking(SelectCouponActivity.this)) {
			PrintUtil.toastNetworkFailed(SelectCouponActivity.this);
		} else {
			doRequest(mUrl, mParams);
		}
	}

	private void doRequest(String url, AbRequestParams params) {
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				mDialog.show();
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.toastNetWorkTimeOut(SelectCouponActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Each server coupon becomes a row that starts unselected, showing a fixed
					// status label, a source label chosen by coupon type (type 1 gets one label,
					// any other type the other), and a validity range built from the formatted
					// create and valid dates.
					mCoupons = new Gson().fromJson(content, Coupons.class);
					int mSize = mCoupons.getCouponlist().size();
					for (int i = 0; i < mSize; i++) {
						// This local shadows the mSelectCoupon field, so each coupon gets a new
						// object and the field is left alone.
						SelectCoupon mSelectCoupon = new SelectCoupon();
						mCoupon = mCoupons.getCouponlist().get(i);
						mSelectCoupon.setSelectCoupon(R.drawable.img_unchoose);
						mSelectCoupon.setCouponID(String.valueOf(mCoupon.getCoupon_id()));
						mSelectCoupon.setCouponNumber(mCoupon.getCoupon_key());
						mSelectCoupon.setCouponCount(String.valueOf(mCoupon
								.getNumber()));
						mSelectCoupon.setCouponPar(String.valueOf(mCoupon
								.getFaceValue()));
						mSelectCoupon.setCouponStatus("可用");
						mSelectCoupon.setCouponSource(mCoupon.getCouponType() == 1 ? "APP首次注册" : "实体券");
						mSelectCoupon
								.setCouponValidatyPeriod(ConstantlyUtil
										.formatTimestamp(String.valueOf(mCoupon
												.getCreateDate()))
										+ " 至 "
										+ ConstantlyUtil
												.formatTimestamp(String
														.valueOf(mCoupon
																.getValidDate())));
						mSelectCoupons.add(mSelectCoupon);
					}
					// The list was filled after the adapter was attached
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				} catch (JsonSyntaxException e) {
					// On malformed JSON the error is only printed and the list keeps whatever rows
					// it already had.
					e.printStackTrace();
				}
			}
		});
	}

	private String getUserID() {
		return mUserLoginEntry.userid;
	}

	private String getActionCode() {
		return "7101";
	}

	public String getSign() {
		// The sign is derived from the same action code and user ID sent alongside it.
		return ConstantlyUtil.getSign(getActionCode(), getUserID());
	}

	private void showCouponsView() {
		mAdapter = new SelectCouponAdapter(SelectCouponActivity.this,
				mSelectCoupons);
		mCouponsView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSelectCoupon = mSelectCoupons.get(position);
		// Multi-select toggle: an unselected coupon is added and stays, while a selected one is
		// already in the list and gets removed. The isSelect check reads the flag from before this
		// click, because flags only change in the loops below; those loops then rebuild every flag
		// from mCurrentSelectCoupons.
		if (mUserOrder.getOrderType() == 2 || mUserOrder.getOrderType() == 4) {
			if (!mCurrentSelectCoupons.contains(mSelectCoupon)) {
				mCurrentSelectCoupons.add(mSelectCoupon);
			}
			if (mSelectCoupon.isSelect()) {
				mCurrentSelectCoupons.remove(mSelectCoupon);
			}
			for (SelectCoupon mSelectCoupon : mSelectCoupons) {
				mSelectCoupon.setSelect(false);
			}
			for (SelectCoupon mSelectCoupon : mCurrentSelectCoupons) {
				mSelectCoupon.setSelect(true);
			}
		} else {
			// Single-select: every flag is cleared and the clicked coupon is marked, so clicking
			// it again keeps it selected.
			for (SelectCoupon mSelectCoupon : mSelectCoupons) {
				mSelectCoupon.setSelect(false);
			}
			mSelectCoupon.setSelect(true);
		}
		mAdapter.notifyDataSetChanged();
	}

}
