/*
 * A reset-password screen. The phone number and verification code come from the intent extras
 * "mPhoneNumber" and "mVerificationCode", and the user types the new password twice. Submission
 * first checks that both fields are filled and equal and that a network is available. It then
 * posts the encrypted new password with a signed action code to "/user". A "00" reply returns
 * RESULT_OK to the caller and closes the screen; "18" and other codes only show a toast.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.ResetPassword;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.util.TripleDes;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ResetPasswordActivity extends Activity implements
		View.OnClickListener {

	private TextView mTitle;// 显示文字
	private RelativeLayout title_left;

	private TextView mNextStep;// 下一步
	private EditText mNewPassword;// 新的密码
	private EditText mEnsureNewPassword;// 确认新的密码

	private Dialog mDialog;// 加载滚动条
	private AbHttpUtil mAbHttpUtil;// 联网请求
	/**
	 * The starting instance is replaced by each parsed reply in onSuccess.
	 */
	private ResetPassword mResetPassword = new ResetPassword();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 将当前Activity推入到管理类中
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_reset_password);
		initView();
		registerListener();
		// initView must run first, since the listener and display setup use the views it assigns.
		showView();
	}

	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mNextStep = (TextView) findViewById(R.id.text_next_step);
		mNewPassword = (EditText) findViewById(R.id.edit_new_password);
		mEnsureNewPassword = (EditText) findViewById(R.id.edit_ensure_new_password);
		mDialog = ConstantlyUtil.createWaitingDialog(
				ResetPasswordActivity.this, "正在加载中，请稍候...");
		mAbHttpUtil = AbHttpUtil.getInstance(ResetPasswordActivity.this);
		// A reset request with no reply in 10000 ms (10 seconds) ends in onFailure.
		mAbHttpUtil.setTimeout(10000);
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
	}

	private void showView() {
		mTitle.setText("重置密码");
		// The "next step" view is relabelled and used as the submit button.
		mNextStep.setText("提交");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.text_next_step:// 提交
			if (!isEmpty()) {
				// The network is checked only after validation passes, so offline users still see
				// field errors first.
				if (HttpUtil.isNetworking(ResetPasswordActivity.this)) {
					doResetPassword();
				} else {
					PrintUtil.toastNetworkFailed(ResetPasswordActivity.this);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断数据是否为空
	 */
	private boolean isEmpty() {
		// Checks run in order: new password blank, confirmation blank, then exact case-sensitive
		// equality; e.g. "abc" and "abd" gives the mismatch toast. Only the first failing check is
		// shown.
		boolean empty = false;
		if (mNewPassword.getText().toString().equals("")) {
			PrintUtil.toast(ResetPasswordActivity.this, "请输入新密码");
			empty = true;
		} else if (mEnsureNewPassword.getText().toString().equals("")) {
			PrintUtil.toast(ResetPasswordActivity.this, "请确认新密码");
			empty = true;
		} else if (!mNewPassword.getText().toString()
				.equals(mEnsureNewPassword.getText().toString())) {// 判断是否一致
			PrintUtil.toast(ResetPasswordActivity.this, "新密码不一致，请重新输入");
			empty = true;
		}
		return empty;
	}

	/**
	 * 重置密码
	 */
	private void doResetPassword() {
		String mUrl = HttpHelper.getBaseUrl(ResetPasswordActivity.this)
				+ "/user";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", getActionCode());
		// The phone is taken from the extra, not a field, and getSign reads the same extra, so the
		// signed and sent numbers agree.
		mParams.put("phone", getIntent().getStringExtra("mPhoneNumber"));
		mParams.put("newpwd",
				TripleDes.encrypt(mNewPassword.getText().toString()));
		mParams.put("sign", getSign());
		mParams.put("checkcode",
				getIntent().getStringExtra("mVerificationCode"));
		mParams.put("imei",
				ConstantlyUtil.getDeviceIMEI(ResetPasswordActivity.this));
		doPostResetPassword(mUrl, mParams);
	}

	private String getActionCode() {
		// This uses the same "/user" URL as registration but a different action code, which is
		// also part of the signature.
		return "0005";
	}

	private String getSign() {
		return ConstantlyUtil.getSign(getActionCode(),
				getIntent().getStringExtra("mPhoneNumber"));
	}

	private void doPostResetPassword(String mUrl, AbRequestParams mParams) {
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
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// The field is overwritten with each reply.
					mResetPassword = new Gson().fromJson(content,
							ResetPassword.class);
					if (mResetPassword.getRespcode().equals("00")) {// 重置密码成功
						PrintUtil.toast(ResetPasswordActivity.this,
								"恭喜您，重置密码成功");
						// The result is set before finish so the starting activity receives
						// RESULT_OK.
						setResult(RESULT_OK);
						finish();
					} else if (mResetPassword.getRespcode().equals("18")) {// 验证码不正确
						PrintUtil.toast(ResetPasswordActivity.this, "验证码不正确，请重新输入");
					} else {
						PrintUtil.toastNetWorkTimeOut(ResetPasswordActivity.this);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
