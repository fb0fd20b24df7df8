/*
 * Shows the order's fee and order id in editable fields, registers the configured WeChat app id,
 * and lets the user start an Alipay or WeChat payment. Both pay buttons first parse the fields
 * with formatMoney and refuse anything <= 0. A receiver lives from onCreate to onDestroy and
 * copies the "pay_log" text of each ACTION_PAY_RESULT broadcast into the result field.
 */
package cn.elvero.airportminibuspassengers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.UserOrder;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.payment.alipay.AlipayHelper;
import cn.elvero.airportminibuspassengers.payment.wxpay.WXPayHelper;
import cn.elvero.airportminibuspassengers.util.ConfigerHelper;

import com.welvavo.peoplecarpro.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Payment screen: the amount and order id (whole numbers) come from the order in the "mUserOrder"
 * extra; shows the pay log sent back by broadcast.
 */
public class PayActivity extends Activity implements View.OnClickListener {

	private final String TAG = "PayActivity";

	/**
	 * The receiver below is registered for this action only, so whatever sends the pay log must
	 * broadcast this same string.
	 */
	public static final String ACTION_PAY_RESULT = "com.android.npnt.wxpay.result";

	private EditText mMony, mOrderId, mPayResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.layout_pay);
		mMony = (EditText) findViewById(R.id.et_money);
		mOrderId = (EditText) findViewById(R.id.et_order_id);
		mPayResult = (EditText) findViewById(R.id.pay_result);
		UserOrder mUserOrder = (UserOrder) getIntent().getSerializableExtra("mUserOrder");
		// The cast drops any fractional part of the fee, since formatMoney cannot parse decimals;
		// for example 25.8 is shown as 25.
		mMony.setText(String.valueOf((int) mUserOrder.getActualFee()));
		mOrderId.setText(String.valueOf(mUserOrder.getOrderID()));
		registerReceiver(mReceiver, new IntentFilter(ACTION_PAY_RESULT));
		registerApp2Wx();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ali_pay:
			payUseAlipay();
			break;
		case R.id.btn_wx_pay:
			payUseWx();
			break;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(ACTION_PAY_RESULT)) {
				String result = intent.getStringExtra("pay_log");
				mPayResult.setText(result);
			}
		}
	};

	private IWXAPI api;

	private void registerApp2Wx() {
		api = WXAPIFactory
				.createWXAPI(
						this,
						ConfigerHelper.getInstance(getApplicationContext())
								.getWxpay_id(this), false);
		api.registerApp(ConfigerHelper.getInstance(getApplicationContext())
				.getWxpay_id(this));

	}

	WXPayHelper wxPayHelper;

	private void payUseAlipay() {
		if (formatMoney(mMony.getText().toString()) <= 0) {
			Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
			return;
		} else {
			AlipayHelper alipayHelper = new AlipayHelper(this);
		}
	}

	private void payUseWx() {
		int money = formatMoney(mMony.getText().toString());
		if (money <= 0) {
			Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The order id goes through the same parser, so an id that is empty, non-numeric or
			// above Integer.MAX_VALUE becomes -1 and is refused.
			int orderId = formatMoney(mOrderId.getText().toString());
			if (orderId <= 0) {
				Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT).show();
				return;
			} else {
				wxPayHelper = new WXPayHelper(this);
				wxPayHelper.pay(money, orderId);
			}
		}
	}

	/**
	 * Empty or null text, and text parseInt rejects such as "12.5" or "3000000000", all yield -1,
	 * so callers treat any result <= 0 as invalid.
	 */
	private int formatMoney(String src) {
		int ret = -1;
		if (!TextUtils.isEmpty(src)) {
			try {
				ret = Integer.parseInt(src);
			} catch (NumberFormatException e) {
			} catch (Exception e) {
			} finally {
			}
		}
		return ret;
	}

}
