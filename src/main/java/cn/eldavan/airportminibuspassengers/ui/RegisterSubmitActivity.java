/*
 * A registration form screen. The phone number arrives prefilled from the previous screen, and the
 * user picks a sex and types a password and a nickname. On submit, the form is checked for empty
 * fields, and then a signed POST goes to the "/user" endpoint. That request carries the encrypted
 * password, the verification code passed in the intent and the device IMEI, and it is sent only
 * when a network is available. The JSON reply is parsed with Gson, and any error code is reported
 * through a toast. initView must run before the listener and display setup, because both read the
 * fields it assigns.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.VerificationCode;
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

public class RegisterSubmitActivity extends Activity implements
		View.OnClickListener {

	private TextView mTitle;// 显示文字
	private RelativeLayout title_left;

	private TextView mMale;// 男
	private TextView mFemale;// 女
	private EditText mPhoneNumber;// 手机号码
	private EditText mPassword;// 密码
	private EditText mNickName;// 昵称
	private Button mSubmit;// 提交

	private Dialog mDialog;// 加载滚动条
	private AbHttpUtil mAbHttpHtil;// 联网请求

	/**
	 * 0 means male and 1 means female; onClick sets it and doSubmit sends it as the "sex" text, so
	 * it stays 0 unless the female option is tapped.
	 */
	private int mSex = 0;// 男 女

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 将当前Activity推入到管理类中
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_register_submit);
		// Must come first: registerListener and showView dereference the views found here and
		// would throw a NullPointerException otherwise.
		initView();
		registerListener();
		showView();
	}

	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mMale = (TextView) findViewById(R.id.text_sex_male);
		mFemale = (TextView) findViewById(R.id.text_sex_female);
		mPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
		mPassword = (EditText) findViewById(R.id.edit_password);
		mNickName = (EditText) findViewById(R.id.edit_nick_name);
		mSubmit = (Button) findViewById(R.id.btn_commit_register);
		mDialog = ConstantlyUtil.createWaitingDialog(RegisterSubmitActivity.this,
				"正在加载，请稍候...");
		mAbHttpHtil = AbHttpUtil.getInstance(RegisterSubmitActivity.this);
		// 10000 ms, so a request posted by postSubmit that gets no reply within 10 seconds ends in
		// onFailure.
		mAbHttpHtil.setTimeout(10000);
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
		mMale.setOnClickListener(this);
		mFemale.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	private void showView() {
		mTitle.setText("提交");
		// If the extra is absent, getStringExtra returns null, the field shows empty, and isEmpty
		// then stops submission with the username prompt.
		mPhoneNumber.setText(getIntent().getStringExtra("mPhoneNumber"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_register:// 提交
			// isEmpty has already shown a toast for the first blank field, so nothing more is
			// needed on failure.
			if (!isEmpty()) {
				doSubmit();
			}
			break;
		case R.id.text_sex_male:
			mSex = 0;
			// Both icons are set in every branch, so only the tapped option shows the selected
			// drawable.
			mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_selected_icon), null, null,
					null);
			mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_unselected_icon), null,
					null, null);
			break;
		case R.id.text_sex_female:
			mSex = 1;
			mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_unselected_icon), null,
					null, null);
			mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_selected_icon), null, null,
					null);
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断数据是否为空
	 */
	private boolean isEmpty() {
		// Fields are checked in order: phone, password, nickname, and only the first blank one is
		// reported; e.g. phone filled and both others blank shows only the password prompt. Only
		// an exact empty string counts, so a value of spaces passes.
		boolean empty = false;
		if (mPhoneNumber.getText().toString().equals("")) {
			PrintUtil.toast(RegisterSubmitActivity.this, "请输入用户名");
			empty = true;
		} else if (mPassword.getText().toString().equals("")) {
			PrintUtil.toast(RegisterSubmitActivity.this, "请输入密码");
			empty = true;
		} else if (mNickName.getText().toString().equals("")) {
			PrintUtil.toast(RegisterSubmitActivity.this, "请输入昵称");
			empty = true;
		}
		return empty;
	}

	/**
	 * 提交
	 */
	private void doSubmit() {
		String mUrl = HttpHelper.getBaseUrl(RegisterSubmitActivity.this) + "/user";
		AbRequestParams mParams = new AbRequestParams();
		// getSign reads the phone field at the same moment as the "phone" parameter below, so the
		// signed number matches the sent one.
		mParams.put("actioncode", getActionCode());
		mParams.put("sign", getSign());
		mParams.put("phone", mPhoneNumber.getText().toString());
		// Only the TripleDes-encrypted form of the password is placed in the request parameters.
		mParams.put("pwd", TripleDes.encrypt(mPassword.getText().toString()));
		mParams.put("nickname", mNickName.getText().toString());
		mParams.put("sex", String.valueOf(mSex));
		// The verification code is not typed here; it comes from the "mVeriCode" extra set by the
		// screen that started this one.
		mParams.put("checkcode", getIntent().getStringExtra("mVeriCode"));
		mParams.put("imei",
				ConstantlyUtil.getDeviceIMEI(RegisterSubmitActivity.this));
		// When offline, no request is made and the waiting dialog is never shown.
		if (HttpUtil.isNetworking(RegisterSubmitActivity.this)) {
			postSubmit(mUrl, mParams);
		} else {
			PrintUtil.toastNetworkFailed(RegisterSubmitActivity.this);
		}
	}

	private void postSubmit(String mUrl, AbRequestParams mParams) {
		mAbHttpHtil.post(mUrl, mParams, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// Paired with onFinish so the waiting dialog covers exactly the lifetime of the
				// request.
				mDialog.show();
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Every failure, whatever its status code, is shown as the same network-timeout
				// toast.
				PrintUtil.toastNetWorkTimeOut(RegisterSubmitActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.e("RegisterSubmit : Success = " + content);
				try {
					VerificationCode mAnswer = new Gson().fromJson(content, VerificationCode.class);
					// Code "18" is tested first; any other code except "00" falls to the generic
					// timeout toast.
					if (mAnswer.getRespcode().equals("18")) {// 服务器校验验证码失败
						PrintUtil.toast(RegisterSubmitActivity.this, "验证码错误，请重新输入");
					} else if (!mAnswer.getRespcode().equals("00")) {
						PrintUtil.toastNetWorkTimeOut(RegisterSubmitActivity.this);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fixed action code for this request; it is both sent as "actioncode" and fed into the
	 * signature.
	 */
	private String getActionCode() {
		return "0001";
	}

	private String getSign() {
		return ConstantlyUtil.getSign(getActionCode(), mPhoneNumber.getText()
				.toString());
	}
}
