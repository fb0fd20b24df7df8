/*
 * Lets a user who forgot their password request an SMS verification code for a phone number, then
 * hands off to the phone verification screen. onCreate builds the views, the reusable waiting
 * dialog and the shared AbHttpUtil client before listeners are attached. Tapping next checks the
 * input and connectivity, doGetVerificationCode assembles the request, and postGetVerificationCode
 * sends it and branches on the response code. When the verification screen later returns
 * RESULT_OK, this screen closes as well.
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

public class ForgetPasswordActivity extends Activity implements
		View.OnClickListener {

	private TextView mTitle;
	private TextView mNextStep;
	private EditText mPhoneNum;
	private Dialog mDialog;
	private AbHttpUtil mAbHttpUtil;
	private VerificationCode mVerificationCode = new VerificationCode();

	private RelativeLayout title_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application singleton's activity list.
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_forget_password);
		initView();
		registerListener();
		showView();
	}

	private void initView() {
		title_left=(RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mNextStep = (TextView) findViewById(R.id.text_next_step);
		mPhoneNum = (EditText) findViewById(R.id.edit_phone_num);
		
		// The dialog is created once and reused for every request, shown in onStart and dismissed
		// in onFinish.
		mDialog = ConstantlyUtil.createWaitingDialog(this, "正在加载，请稍候...");
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		//设置请求的超时时间
		mAbHttpUtil.setTimeout(10 * 1000);
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
	}

	private void showView() {
		mTitle.setText("忘记密码");
		mNextStep.setText("下一步");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.text_next_step:// 下一步
			// Only an exactly empty field is stopped here; any other text, including spaces, is
			// sent to the server as typed.
			if (mPhoneNum.getText().toString().equals("")) {// 手机号码为空
				PrintUtil.toast(this, "请输入手机号");
				return;
			}
			if (!HttpUtil.isNetworking(this)) {// 无网络连接
				PrintUtil.toastNetworkFailed(this);
				return;
			}
			doGetVerificationCode();
			break;
		}
	}

	/** 获取验证码 */
	private void doGetVerificationCode() {
		StringBuilder mBuilder = new StringBuilder();
		mBuilder.append(HttpHelper.getBaseUrl(this));
		mBuilder.append("/sms");
		String mUrl = mBuilder.toString();
		AbRequestParams mParams = new AbRequestParams();
		// The sign is computed from the same action code and phone text put here, so the phone
		// value must not change between these two reads.
		mParams.put("actioncode", getActionCode());
		mParams.put("phone", mPhoneNum.getText().toString());
		mParams.put("sign", getSign());
		mParams.put("imei", ConstantlyUtil.getDeviceIMEI(this));
		// flag and type go to the server as the strings "0" and "1".
		mParams.put("flag", String.valueOf(0));
		mParams.put("type", String.valueOf(1));
		postGetVerificationCode(mUrl, mParams);
	}

	/** actionCode 短信 0006 */
	private String getActionCode() {
		return "0006";
	}

	/** sign */
	private String getSign() {
		// Reads the phone field at call time rather than using a stored copy.
		return ConstantlyUtil.getSign(getActionCode(), mPhoneNum.getText()
				.toString());
	}

	/** 提交获取验证码请求 */
	private void postGetVerificationCode(String mUrl, AbRequestParams mParams) {
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {

			// 开始执行前
			@Override
			public void onStart() {
				mDialog.show();
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			// 请求成功后需要执行的操作
			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("ForgetPassword Success");
				try {
					// A body that is not valid JSON throws JsonSyntaxException, which the catch
					// below turns into the timeout toast.
					mVerificationCode = new Gson().fromJson(content,
							VerificationCode.class);
					// Response code "00" opens the verification screen, "16" reports that the
					// daily SMS limit is reached, "20" reports that the user does not exist, and
					// any other code shows the timeout toast.
					if (mVerificationCode.getRespcode().equals("00")) {
						doVerifiPhoneNum();
					}else if (mVerificationCode.getRespcode().equals("16")) {
						PrintUtil.toast(ForgetPasswordActivity.this, "短信验证码下发次数已达上限，请次日重试");
					}else if (mVerificationCode.getRespcode().equals("20")) {
						PrintUtil.toast(ForgetPasswordActivity.this, "用户不存在");
					}else {
						PrintUtil.toastNetWorkTimeOut(ForgetPasswordActivity.this);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					PrintUtil.toastNetWorkTimeOut(ForgetPasswordActivity.this);
				}
			}
		});
	}

	/** 跳转到验证手机号页面 */
	private void doVerifiPhoneNum() {
		Intent mIntent = new Intent(this, VerifiPhonNumActivity.class);
		// The number is passed under the key "mPhoneNumber", and request code 0 is the value
		// onActivityResult checks.
		mIntent.putExtra("mPhoneNumber", mPhoneNum.getText().toString());
		startActivityForResult(mIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out, leaves this screen open so another code
		// can be requested.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}

}
