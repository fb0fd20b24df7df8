/*
 * Receives the WeChat SDK's payment callback and shows the outcome. onCreate builds the API object
 * and passes it the launching intent, and onNewIntent passes later intents the same way. The SDK
 * then calls onResp, which maps the error code to a message, broadcasts success within the app and
 * shows the result in red.
 */
package com.welvavo.peoplecarpro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import com.welvavo.peoplecarpro.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
    private TextView mPayResult;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
		mPayResult = (TextView) findViewById(R.id.tv_pay_result);
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Stored so that later getIntent calls see the newest intent instead of the one that
		// created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		PrintUtil.e(TAG, "支付返回的结果：errCode = " + resp.errCode);
		
		// Only pay responses are handled; other response types leave the text view unchanged.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String str = null;
			if (resp.errCode == 0) {
                str = "支付成功";
                
            	Intent mIntent = new Intent(); 
        		// Receivers must register for this exact action string, and setPackage limits
        		// delivery to this app's own package.
        		mIntent.setAction("WxPaySuccess"); 
        		mIntent.setPackage(getPackageName());
        		getApplicationContext().sendBroadcast(mIntent); 
			} else if(resp.errCode == -1) {
                str = "支付失败";
			} else if(resp.errCode == -2) {
                str = "支付已取消";
			} else {
				str = String.valueOf(resp.errCode);
			}

            String replaceStr = "微信支付结果：\n";
            replaceStr = replaceStr.concat(str);
            // Wraps the result part in a red font tag: for code 0 the text becomes the heading, a
            // newline, then the success message in red.
            str = replaceStr.replace(str, "<font color='#FF0000'>" + str + "</font>");
            
			mPayResult.setText(Html.fromHtml(str));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back sets RESULT_OK before finishing, yet the key event still goes on to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	setResult(RESULT_OK);
	        finish();
	    }

	    return super.onKeyDown(keyCode, event);
	}
}
