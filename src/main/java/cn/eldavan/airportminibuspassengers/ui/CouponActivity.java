/*
 * Shows a coupon menu whose four entries each open a separate coupon screen, passing on the
 * logged-in user object that came in the launching Intent under the key "UserLoginEntry". onCreate
 * registers the activity with MyApplication and inflates the layout. It then finds the views,
 * attaches the shared click handler and sets the title, in that order, because the listeners and
 * the text both need the views to be found first.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

public class CouponActivity extends Activity implements View.OnClickListener{

	/**
	 * 定义所需的控件
	 */
	private RelativeLayout title_left;
	private TextView mTitle;
	private TextView mUnusedCoupon;
	private TextView mUsedCoupon;
	private TextView mExpiredCoupon;
	private TextView mActivatedBinding;
	/**
	 * 定义所需的对象
	 */
	private UserLoginEntry mLoginEntry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_coupon);
		initView();
		registerListener();
		showView();
	}

	/**
	 * 
	 * 功能:初始化控件
	 * 参数:
	 * 返回值:
	 */
	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mUnusedCoupon = (TextView) findViewById(R.id.text_unused_coupon);
		mUsedCoupon = (TextView) findViewById(R.id.text_used_coupon);
		mExpiredCoupon = (TextView) findViewById(R.id.text_expired_coupon);
		mActivatedBinding = (TextView) findViewById(R.id.text_coupon_activated_binding);
		// Nothing here reads this object's fields; it is kept only so that onClick can copy it
		// into each screen it opens.
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
	}

	/**
	 * 
	 * 功能:注册监听事件
	 * 参数:
	 * 返回值:
	 */
	private void registerListener() {
		// Registered after initView so that every view field is already set; this activity is the
		// one listener for all five views.
		title_left.setOnClickListener(this);
		mUnusedCoupon.setOnClickListener(this);
		mUsedCoupon.setOnClickListener(this);
		mExpiredCoupon.setOnClickListener(this);
		mActivatedBinding.setOnClickListener(this);
	}

	/**
	 * 
	 * 功能:显示信息
	 * 参数:
	 * 返回值:
	 */
	private void showView() {
		mTitle.setText("优惠券");
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The view id picks the action. Each of the four navigation cases copies mLoginEntry into
		// the new Intent under the same key it was read from, and the back area only finishes this
		// screen.
		switch (v.getId()) {
		// 点击未使用优惠券
		case R.id.text_unused_coupon:
			Intent mUnusedIntent = new Intent(CouponActivity.this , UnusedCouponActivity.class);
			mUnusedIntent.putExtra("UserLoginEntry", mLoginEntry);
			startActivity(mUnusedIntent);
			break;
		// 点击已使用优惠券
		case R.id.text_used_coupon:
			Intent mUsedIntent = new Intent(CouponActivity.this , UsedCouponActivity.class);
			mUsedIntent.putExtra("UserLoginEntry", mLoginEntry);
			startActivity(mUsedIntent);
			break;
		// 点击已过期优惠券
		case R.id.text_expired_coupon:
			Intent mExpiredIntent = new Intent(CouponActivity.this , ExpiredCouponActivity.class);
			mExpiredIntent.putExtra("UserLoginEntry", mLoginEntry);
			startActivity(mExpiredIntent);
			break;
		// 点击激活绑定优惠券
		case R.id.text_coupon_activated_binding:
			Intent mActivatedBindingIntent = new Intent(CouponActivity.this , CouponActivatedBindingActivity.class);
			mActivatedBindingIntent.putExtra("UserLoginEntry", mLoginEntry);
			startActivity(mActivatedBindingIntent);
			break;
		// 点击返回上一页
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
		
	}

}
