/*
 * Runs the first step of sign-up: the user enters a phone number and taps next to ask the server
 * to send a verification SMS. The request is posted to the base URL plus "/sms", carrying an
 * action code, the phone, a sign, the device IMEI and zeroed type and flag values. A waiting
 * dialog covers the request. A "00" reply opens VeriCodeActivity with the phone number, and when
 * that returns RESULT_OK this activity returns RESULT_OK to its own caller and finishes.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.VerificationCode;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 用户注册界面
 *
 */
public class RegisterActivity extends Activity implements View.OnClickListener{

	private RelativeLayout title_left;
	private TextView mTitle,mNextStep;
	private EditText mPhoneNumber;
	/**
	 * The waiting dialog shown from onStart to onFinish of each request.
	 */
	private Dialog mDialog;
	private VerificationCode mVeriCode = new VerificationCode(); 
	
	private AbHttpUtil mAbHttpUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_user_register);
		initView();
		registerListener();
		showView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView()
	{
		title_left = (RelativeLayout)findViewById(R.id.title_left);
		mTitle  = (TextView)findViewById(R.id.text_title);
		mNextStep = (TextView)findViewById(R.id.text_next_step);
		mPhoneNumber = (EditText)findViewById(R.id.edit_phone_number);
		
		mDialog = ConstantlyUtil.createWaitingDialog(RegisterActivity.this, "正在加载，请稍候...");
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Requests time out after 10000 ms, which sends them to onFailure.
		mAbHttpUtil.setTimeout(10000);
	}
	
	private void registerListener()
	{
		title_left.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
	}
	
	/**
	 * 显示界面（除了ui代码生成的界面）
	 */
	private void showView()
	{
		mTitle.setText("会员注册");
		mNextStep.setText("下一步");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			RegisterActivity.this.finish();
			break;
		case R.id.text_next_step:
			// isEmpty returns true when the field is empty, so the request goes out only when it
			// returns false.
			if(!isEmpty())
			{
				doGetVeriCode();
			}
			break;
		default:
			break;
		}
	}
	
	private boolean isEmpty()
	{
		boolean mFlag = false;
		
		// Only an empty string fails; spaces count as input and are not validated as a phone
		// number.
		if(mPhoneNumber.getText().toString().equals(""))
		{
			PrintUtil.toast(RegisterActivity.this, "请输入用户名");
			mFlag = true;
		}
		
		return mFlag;
	}
	
	private void doGetVeriCode()
	{
		String mUrl = HttpHelper.getBaseUrl(RegisterActivity.this)+"/sms";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", getActionCode());
		mParams.put("phone", mPhoneNumber.getText().toString());
		mParams.put("sign", getSign());
		mParams.put("imei", ConstantlyUtil.getDeviceIMEI(RegisterActivity.this));
		mParams.put("type", String.valueOf(0));
		mParams.put("flag", String.valueOf(0));
		// Parameters are built before the connectivity check; when offline only a toast is shown.
		if(HttpUtil.isNetworking(RegisterActivity.this)){
			doNextStep(mUrl, mParams);
		}else{
			PrintUtil.toastNetworkFailed(RegisterActivity.this);
		}
	}
	
	private String getActionCode() {
		return "0006";
	}
	
	private String getSign() {
		// The sign reads the phone field when it is called, so it matches the phone value put in
		// the same request.
		return ConstantlyUtil.getSign(getActionCode(),mPhoneNumber.getText().toString());
	}
	
	private void doNextStep(String mUrl,AbRequestParams mParams)
	{
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			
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
				PrintUtil.toastNetWorkTimeOut(RegisterActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					mVeriCode = new Gson().fromJson(content, VerificationCode.class);
					// "00" moves on to entering the code, and "16" means the SMS send limit was
					// hit. Any other code ends the request with no message. Malformed JSON is
					// caught and only printed.
					if(mVeriCode.getRespcode().equals("00")){
						doJumpToVeriCode();
					}else if(mVeriCode.getRespcode().equals("16")){
						PrintUtil.toast(RegisterActivity.this, "短信下发次数超过限制");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void doJumpToVeriCode()
	{
		Intent mIntent = new Intent(RegisterActivity.this,VeriCodeActivity.class);
		mIntent.putExtra("mPhoneNumber", mPhoneNumber.getText().toString());
		// Request code 0 is the one onActivityResult checks for.
		startActivityForResult(mIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing RESULT_OK up lets the screen that opened registration see that it finished, and
		// closes this step as well.
		if(requestCode == 0 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			RegisterActivity.this.finish();
		}
	}
}
