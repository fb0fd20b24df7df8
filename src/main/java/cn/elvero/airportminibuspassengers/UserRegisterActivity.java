/*
 * Runs member registration in three screens: the activity takes a phone number and asks the server
 * for an SMS code, a full-screen dialog takes the code, and a second dialog takes nickname,
 * password and sex before sending the registration request. Input passes between steps through the
 * activity fields phoneNumber and verificationCode, so each must be set before the next screen or
 * request reads it. Both server calls go through the UserManager kept in uMgr, each behind a
 * cancelable progress dialog that can stop the task by its id. The listeners' onUICallback methods
 * close that progress dialog and then open the next step or show the server's error text; after a
 * successful registration the login entry is cached to disk and confirming the welcome alert
 * closes the activity.
 */
package cn.elvero.airportminibuspassengers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.baseactivity.BaseFragment;
import cn.elvero.airportminibuspassengers.data.SmsEntry;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.datacenter.IUserRegisterResult;
import cn.elvero.airportminibuspassengers.datacenter.SmsResult;
import cn.elvero.airportminibuspassengers.datacenter.UserRegisterResult;
import cn.elvero.airportminibuspassengers.dialog.AlertDialogFragment;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.net.manager.ManagerFactory;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.SmsRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserRegisterRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.SmsResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserRegisterResponser;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.CheckTools;
import cn.elvero.airportminibuspassengers.util.ConfigerHelper;
import cn.elvero.airportminibuspassengers.util.TripleDes;
import cn.elvero.airportminibuspassengers.webview.WebViewActivity;
import cn.elvero.airportminibuspassengers.widget.ProgressDlg;

import com.welvavo.peoplecarpro.R;

/**
 * 用户注册
 * 
 */
public class UserRegisterActivity extends BaseFragment implements
		View.OnClickListener {
	private RelativeLayout title_left;
	TextView nextTv;
	/**
	 * At most one progress dialog is kept here; showProgressDialog dismisses the old one before
	 * replacing it.
	 */
	ProgressDlg mProgressDialog;
	/**
	 * Set by doGetVerificationCode and doRegister; the progress dialog's cancel listener uses it
	 * to stop the running task.
	 */
	UserManager uMgr;
	/**
	 * Reset to false when a progress dialog opens and set to true when the user cancels it.
	 */
	boolean mCancleTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_user_register);

		initView();
	}

	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		nextTv = (TextView) findViewById(R.id.text_next_step);
		TextView titleName_center = (TextView) findViewById(R.id.text_title);
		titleName_center.setText("会员注册");
		nextTv.setText("下一步");

		phone_num_Et = (EditText) findViewById(R.id.edit_phone_number);
		setWidgetListener();
	}

	private void setWidgetListener() {
		if (null != title_left) {
			title_left.setOnClickListener(this);
		}
		if (null != nextTv) {
			nextTv.setOnClickListener(this);
		}
	}

	/**
	 * The back area closes the activity; the next-step text checks the typed number and requests
	 * the SMS code only if CheckTools.isPhoneNumber accepts it.
	 */
	@Override
	public void onClick(View v) {
		if (v == title_left) {
			finish();
		} else if (v == nextTv) {
			// Kept in the field because the code dialog displays it and doRegister sends it later.
			phoneNumber = phone_num_Et.getEditableText().toString();
			if (!CheckTools.isPhoneNumber(phoneNumber)) {
				AlertDialogFragment newFragment = AlertDialogFragment
						.newInstance(buildString(R.string.reminder),
								buildString(R.string.phone_error_tip),
								buildString(R.string.confirm), "0");
				// commitAllowingStateLoss lets the alert be added even after the activity state is
				// saved, and executePendingTransactions adds it at once instead of waiting for the
				// main thread to run the queued transaction.
				FragmentManager m = getSupportFragmentManager();
				m.beginTransaction().add(newFragment, "dialog")
						.commitAllowingStateLoss();
				m.executePendingTransactions();
				return;
			}

			doGetVerificationCode();
		}
	}

	EditText phone_num_Et;

	private String buildString(int id) {
		return getResources().getString(id);
	}

	/**
	 * Second step that collects the SMS code; SmsListener creates it only after the server reports
	 * respcode 0 for the code request.
	 */
	private class UserRegisterDlg extends Dialog implements
			android.view.View.OnClickListener {

		EditText verification_code_Et;
		TextView rightTv;
		TextView verification_code_Tv;
		private RelativeLayout title_left;

		public UserRegisterDlg(Context context) {
			super(context, R.style.FullScreenDialog);
			setContentView(R.layout.activity_register_veri_code);
			initView();
		}

		private void initView() {
			title_left = (RelativeLayout) findViewById(R.id.title_left);
			TextView titleName_center = (TextView) findViewById(R.id.text_title);
			titleName_center.setText("会员注册");
			rightTv = ((TextView) findViewById(R.id.text_next_step));
			rightTv.setText("下一步");
			verification_code_Et = (EditText) findViewById(R.id.edit_verification_code);
			verification_code_Tv = ((TextView) findViewById(R.id.text_verification_code_prompt));
			// Reads the activity's phoneNumber, which the first screen's onClick set before the
			// SMS request.
			verification_code_Tv.setText("验证码已经发送到  " + phoneNumber);
			setWidgetListener();
		}

		void setWidgetListener() {
			if (null != title_left)
				title_left.setOnClickListener(this);
			if (null != rightTv)
				rightTv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == title_left) {
				dismiss();
			} else if (v == rightTv) {
				String vCode = verification_code_Et.getEditableText()
						.toString();
				// Only emptiness is checked here; the code itself is checked by the server
				// together with the registration request.
				if (TextUtils.isEmpty(vCode)) {
					AlertDialogFragment newFragment = AlertDialogFragment
							.newInstance(buildString(R.string.reminder),
									buildString(R.string.vcode_error),
									buildString(R.string.confirm), "0");
					FragmentManager m = getSupportFragmentManager();
					m.beginTransaction().add(newFragment, "dialog")
							.commitAllowingStateLoss();
					m.executePendingTransactions();
					return;
				}

				verificationCode = vCode; // 随注册请求交给服务器校验
				// This dialog closes before the next one opens, so backing out of the submit
				// screen returns to the phone screen, not to code entry.
				dismiss();
				uDlg2 = new UserRegisterDlg2(UserRegisterActivity.this);
				uDlg2.show();
			}
		}
	}

	/**
	 * Shared by all steps: phoneNumber is set by the first screen's onClick, verificationCode by
	 * UserRegisterDlg, and doRegister reads both.
	 */
	String phoneNumber;
	String verificationCode;

	void buildUserPhoneNumber(String phoneNum) {
		SharedPreferences preferences = getSharedPreferences("USERINFO",
				Activity.MODE_PRIVATE);
		preferences.edit().putString("USERPHONENUM", phoneNum).commit();
	}

	/**
	 * Kept so showDoRegisterSuccessful can close the submit dialog before finishing the activity.
	 */
	UserRegisterDlg2 uDlg2;

	/**
	 * Final step: takes nickname, password and sex, links to the service agreement page, and
	 * submits the registration.
	 */
	private class UserRegisterDlg2 extends Dialog implements
			android.view.View.OnClickListener {

		EditText nick_Et;
		TextView mMale;
		TextView mFemale;
		EditText password_Et;
		ImageView back;
		EditText phone_num_Et;
		View protocol;
		Button btn_commit_register;
		/**
		 * 0 for the male option and 1 for female, sent as a string; stays 0 until the female
		 * option is tapped.
		 */
		int mSex = 0;

		public UserRegisterDlg2(Context context) {
			super(context, R.style.FullScreenDialog);
			setContentView(R.layout.activity_register_submit);
			initView();
		}

		private void initView() {
			back = (ImageView) findViewById(R.id.img_finish);

			TextView titleName_center = (TextView) findViewById(R.id.text_title);
			titleName_center.setText("会员注册");

			protocol = findViewById(R.id.protocol);

			phone_num_Et = (EditText) findViewById(R.id.edit_phone_number);
			password_Et = (EditText) findViewById(R.id.edit_password);
			btn_commit_register = (Button) findViewById(R.id.btn_commit_register);
			// Prefilled for display only; doRegister is passed the activity's phoneNumber field,
			// so edits to this box are not submitted.
			phone_num_Et.setText(phoneNumber);
			nick_Et = (EditText) findViewById(R.id.edit_nick_name);
			mMale = (TextView) findViewById(R.id.text_sex_male);
			mFemale = (TextView) findViewById(R.id.text_sex_female);
			setWidgetListener();
		}

		void setWidgetListener() {
			if (null != back)
				back.setOnClickListener(this);
			if (null != protocol)
				protocol.setOnClickListener(this);
			if (null != btn_commit_register)
				btn_commit_register.setOnClickListener(this);
			mMale.setOnClickListener(this);
			mFemale.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == back) {
				dismiss();
			} else if (v == protocol) {
				// Opens WebViewActivity with the agreement URL from ConfigerHelper under the URL
				// extra and the page title under TITLENAME.
				Intent intent = new Intent(UserRegisterActivity.this,
						WebViewActivity.class);
				intent.putExtra(
						"URL",
						ConfigerHelper.getInstance(
								UserRegisterActivity.this.getApplicationContext())
								.getSericeProtocolKey());
				intent.putExtra("TITLENAME", "服务协议");
				startActivity(intent);
			} else if (btn_commit_register == v) {
				// The password is checked before the nickname, so with both empty only the
				// password toast appears.
				String pwd = password_Et.getEditableText().toString();
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(UserRegisterActivity.this, "请输入您的密码",
							Toast.LENGTH_LONG).show();
					return;
				}
				nick = nick_Et.getEditableText().toString();
				if (TextUtils.isEmpty(nick)) {
					Toast.makeText(UserRegisterActivity.this, "请输入您的昵称",
							Toast.LENGTH_LONG).show();
					return;
				}
				doRegister(phoneNumber, pwd, nick, String.valueOf(mSex));
			} else if (mMale == v) {
				// Swaps the left icons so only the chosen option shows the selected drawable.
				mSex = 0;
				mMale.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								R.drawable.img_sex_selected_icon), null, null,
						null); // 设置左图标
				mFemale.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								R.drawable.img_sex_unselected_icon), null, null,
						null); // 设置左图标
			} else if (mFemale == v) {
				mSex = 1;
				mMale.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								R.drawable.img_sex_unselected_icon), null, null,
						null); // 设置左图标
				mFemale.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								R.drawable.img_sex_selected_icon), null, null,
						null); // 设置左图标
			}
		}
	}

	String nick;

	/**
	 * Builds the request with the password passed through TripleDes.encrypt and the SMS code from
	 * verificationCode, then starts it through UserManager; the returned task id goes to the
	 * progress dialog so a cancel can stop this request.
	 */
	private void doRegister(String phoneNum, String pwd, String nickname,
			String sex) {
		new NetworkParam(this);

		uMgr = (UserManager) ManagerFactory
				.getUserManager(getApplicationContext());

		UserRegisterResult iResult = new UserRegisterResult();
		UserRegisterRequestor requestor = new UserRegisterRequestor();
		requestor.setNickName(nickname);
		requestor.setPhone(phoneNum);
		requestor.setPsw(TripleDes.encrypt(pwd));
		requestor.setSex(sex);
		requestor.setCheckCode(verificationCode);
		requestor.setContext(this);

		int taskId = uMgr.doRegister(iResult, new UserRegisterListener(),
				requestor);
		showProgressDialog(taskId);
	}

	/**
	 * Any earlier progress dialog is dismissed first, so at most one is on screen. Cancelling it
	 * sets mCancleTask and calls cancleTask only when uMgr exists and taskId is positive; an id of
	 * 0, for example, is never passed on.
	 */
	private void showProgressDialog(final int taskId) {
		dismissProgressDialog();
		mCancleTask = false;
		mProgressDialog = new ProgressDlg(this, "", "");
		mProgressDialog.setCancelable(true);
		// 取消对话框时终止任务
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mCancleTask = true;
				if (uMgr != null && taskId > 0) {
					uMgr.cancleTask(taskId);
				}
			}
		});
		mProgressDialog.show();
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * Reached only from the welcome alert's positive button; closes the submit dialog and clears
	 * its reference before finishing.
	 */
	void showDoRegisterSuccessful() {

		if (uDlg2 != null) {
			uDlg2.dismiss();
			uDlg2 = null;
		}
		finish();
	}

	/**
	 * Wraps the entry in a UserLoginItem and writes it through UserLoginCacheMgr; the local uMgr
	 * here is that cache manager, not the activity's UserManager field.
	 */
	private void saveUserLoginEntryToDisk(UserLoginEntry uEntry) {
		UserLoginCacheMgr uMgr = new UserLoginCacheMgr(getApplicationContext());
		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		uMgr.saveUserLoginCacheToDisk(uItem);
	}

	private class UserRegisterListener implements
			OnTaskEventListener<UserRegisterResponser> {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(UserRegisterResponser responser) {

		}

		/**
		 * The progress dialog is dismissed before the null checks, so a missing response, result
		 * or entry closes it with no message. A respcode of 0 means success: the entry is cached
		 * and a welcome alert is shown. Any other code is turned into text by getErrorCodeDesc and
		 * shown as a toast, and the submit dialog stays open for another try.
		 */
		@Override
		public void onUICallback(UserRegisterResponser responser) {
			dismissProgressDialog();
			if (responser == null)
				return;
			IUserRegisterResult iResult = responser.iResult;
			if (iResult == null)
				return;
			UserLoginEntry uEntry = iResult.getUserLoginEntry();
			if (uEntry == null)
				return;
			if (uEntry.respcode == 0) {
				saveUserLoginEntryToDisk(uEntry);
				AlertDialogFragment newFragment = AlertDialogFragment
						.newInstance(buildString(R.string.reminder),
								buildString(R.string.welcome),
								buildString(R.string.confirm), "0");
				// Only confirming the alert finishes the activity; the negative handler does
				// nothing.
				newFragment
						.setClickListener(new AlertDialogFragment.AlertDialogClickListener() {

							@Override
							public void onPositiveClick() {
								showDoRegisterSuccessful();
							}

							@Override
							public void onNegativeClick() {

							}
						});
				FragmentManager m = getSupportFragmentManager();
				m.beginTransaction().add(newFragment, "dialog")
						.commitAllowingStateLoss();
				m.executePendingTransactions();
			} else {
				Toast.makeText(UserRegisterActivity.this,
						responser.getErrorCodeDesc(uEntry.respcode),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Requests an SMS code for phoneNumber with type and flag both set to 0, then shows the
	 * progress dialog for the returned task.
	 */
	private void doGetVerificationCode() {
		uMgr = (UserManager) ManagerFactory
				.getUserManager(getApplicationContext());

		SmsResult iResult = new SmsResult();
		SmsRequestor requestor = new SmsRequestor();
		requestor.setPhone(phoneNumber);
		requestor.setType(0);
		requestor.setFlag(0);
		requestor.setContext(this);

		int taskId = uMgr.doSms(iResult, new SmsListener(), requestor);
		showProgressDialog(taskId);
	}

	private class SmsListener implements OnTaskEventListener<SmsResponser> {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(SmsResponser responser) {
		}

		/**
		 * Uses the same null checks as the registration callback; on respcode 0 it opens the
		 * code-entry dialog, otherwise it shows the server's error text and stays on the phone
		 * screen.
		 */
		@Override
		public void onUICallback(SmsResponser responser) {
			dismissProgressDialog();
			if (responser == null)
				return;
			if (responser.iResult == null)
				return;
			SmsEntry sEntry = responser.iResult.getSmsEntry();
			if (sEntry == null)
				return;
			if (sEntry.respcode == 0) {
				new UserRegisterDlg(UserRegisterActivity.this).show();
			} else {
				Toast.makeText(UserRegisterActivity.this,
						responser.getErrorCodeDesc(sEntry.respcode),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
