/*
 * Shows the phone number received in the "mPhoneNumber" extra and collects the code the user
 * types. It passes both, with the number unchanged, to RegisterSubmitActivity. When that screen
 * returns RESULT_OK, this screen sets its own result and closes, so the outcome travels back to
 * whatever started it.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import com.welvavo.peoplecarpro.R;

/**
 * @description 获取验证码
 */
public class VeriCodeActivity extends Activity implements View.OnClickListener {

	private RelativeLayout title_left;
	private TextView mTitle;
	private TextView mNextStep;
	private TextView mVeriCodePrompt;
	private EditText mVeriCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_register_veri_code);
		initView();
		registerListener();
		showView();
	}

	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mNextStep = (TextView) findViewById(R.id.text_next_step);
		mVeriCodePrompt = (TextView) findViewById(R.id.text_verification_code_prompt);
		mVeriCode = (EditText) findViewById(R.id.edit_verification_code);
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
	}

	private void showView() {
		mTitle.setText("\u4f1a\u5458\u6ce8\u518c");
		mNextStep.setText("\u4e0b\u4e00\u6b65");
		// If the extra is absent, getStringExtra returns null and the concatenation shows the text
		// "null".
		mVeriCodePrompt.setText("\u9a8c\u8bc1\u7801\u5df2\u7ecf\u53d1\u9001\u5230 " + this.getIntent().getStringExtra("mPhoneNumber"));
	}

	/**
	 * Returns true and shows a prompt toast only for an exactly empty field; input made only of
	 * spaces counts as filled.
	 */
	private boolean isEmpty() {
		boolean isNull = true;
		if (mVeriCode.getText().toString().equals("")) {
			PrintUtil.toast(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			isNull = true;
		} else {
			isNull = false;
		}
		return isNull;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.text_next_step:
			// Only a non-empty code moves on; for an empty one, isEmpty has already shown its
			// toast.
			if (!isEmpty()) {
				doJumpToRegisterSubmit();
			}
			break;
		}
	}

	private void doJumpToRegisterSubmit() {
		Intent mIntent = new Intent(this, RegisterSubmitActivity.class);
		mIntent.putExtra("mPhoneNumber",
				this.getIntent().getStringExtra("mPhoneNumber"));
		mIntent.putExtra("mVeriCode", mVeriCode.getText().toString());
		// Request code 0 is the value onActivityResult checks for.
		startActivityForResult(mIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// Result code 0 is the value of Activity.RESULT_CANCELED, and that is what the
			// starting activity receives when this screen finishes.
			setResult(0);
			finish();
		}
	}
}
