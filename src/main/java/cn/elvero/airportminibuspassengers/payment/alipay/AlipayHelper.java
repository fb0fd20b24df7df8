/*
 * Keeps the Activity passed to its constructor; defines no other behaviour.
 */
package cn.elvero.airportminibuspassengers.payment.alipay;

import android.app.Activity;

/**
 * 支付宝支付
 */
public class AlipayHelper {

	private Activity mActivity;

	public AlipayHelper(Activity activity) {
		mActivity = activity;
	}
}
