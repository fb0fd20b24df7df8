/*
 * Builds a signed WeChat PayReq for an order, hands it to the WeChat API and broadcasts a text log
 * of the steps to this app's own receivers. The six request values go into a key-sorted map, which
 * fixes both the order of the signing string and the order they appear in the log.
 */
package cn.elvero.airportminibuspassengers.payment.wxpay;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import android.app.Activity;
import android.content.Intent;

import cn.elvero.airportminibuspassengers.PayActivity;
import cn.elvero.airportminibuspassengers.util.MD5;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：生成签名后的支付请求交给微信，过程记录通过PayActivity.ACTION_PAY_RESULT广播出去
 */
public class WXPayHelper {

	private Activity mActivity;
	private WXConstants mConstants;
	private IWXAPI mApi;
	/**
	 * Never cleared, so every pay call on one helper appends to it and each broadcast carries the
	 * log of all earlier calls as well.
	 */
	private StringBuilder mLog = new StringBuilder();

	public WXPayHelper(Activity activity) {
		mActivity = activity;
		mConstants = new WXConstants(activity);
		mApi = WXAPIFactory.createWXAPI(activity, mConstants.APP_ID);
	}

	/**
	 * 支付订单
	 */
	public void pay(int money, int orderId) {
		mLog.append(WXConstants.TRADE_NAME).append("\n");
		mLog.append("订单号：").append(orderId).append("\n");
		mLog.append("金额：").append(money).append("\n");

		PayReq req = new PayReq();
		req.appId = mConstants.APP_ID;
		req.partnerId = mConstants.PARTNER_ID;
		// 预支付单号本应由微信下单服务按订单给出，这里没有那个服务，用订单号
		req.prepayId = String.valueOf(orderId);
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// Whole seconds since the epoch, as a string.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// TreeMap sorts the keys alphabetically, giving appid, noncestr, package, partnerid,
		// prepayid, timestamp.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		// Signed only after all six values are in the map, since every one of them is part of the
		// signed string.
		req.sign = genSign(params);

		for (Map.Entry<String, String> entry : params.entrySet()) {
			mLog.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		}
		mLog.append("sign=").append(req.sign).append("\n");

		// The app id is registered with the API before the request is sent.
		mApi.registerApp(mConstants.APP_ID);
		// sendReq only reports whether the request was handed to WeChat, not whether payment
		// succeeded.
		boolean sent = mApi.sendReq(req);
		mLog.append(sent ? "已发起微信支付" : "发起微信支付失败").append("\n");
		sendLog();
	}

	/**
	 * 按参数名排序的 key=value 用&连接，再接上 key=签名密钥，取MD5并转成大写
	 */
	private String genSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		sb.append("key=").append(mConstants.APP_KEY);
		// For the six sorted keys this signs
		// "appid=...&noncestr=...&package=Sign=WXPay&partnerid=...&prepayid=...&timestamp=...&key="
		// followed by the app key, then uppercases the MD5 result.
		return MD5.md5s(sb.toString()).toUpperCase();
	}

	private String genNonceStr() {
		// A fresh Random each call hashes a number from 0 to 9999.
		return MD5.md5s(String.valueOf(new Random().nextInt(10000)));
	}

	private void sendLog() {
		Intent intent = new Intent(PayActivity.ACTION_PAY_RESULT);
		intent.putExtra("pay_log", mLog.toString());
		// setPackage limits delivery to receivers in this app's own package.
		intent.setPackage(mActivity.getPackageName());
		mActivity.sendBroadcast(intent);
	}
}
