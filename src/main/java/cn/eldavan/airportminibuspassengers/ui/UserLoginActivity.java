/*
 * Runs the member login screen and an inner password-reset dialog. A login tap checks the phone
 * number format and connectivity, then sends the phone and TripleDes-encrypted password through
 * UserManager, which returns a task id. A cancellable progress dialog is tied to that task id. On
 * a success code the login entry is cached to disk, the phone and ditchName go to shared
 * preferences, and the screen closes. The reset dialog first requests an SMS code, which starts a
 * countdown, and then submits the new password. It shares the activity's uMgr field and progress
 * dialog.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.MyUtils;
import cn.elvero.airportminibuspassengers.baseactivity.BaseFragment;
import cn.elvero.airportminibuspassengers.data.SmsEntry;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.data.UserResetPwdEntry;
import cn.elvero.airportminibuspassengers.datacenter.IUserLoginResult;
import cn.elvero.airportminibuspassengers.datacenter.SmsResult;
import cn.elvero.airportminibuspassengers.datacenter.UserLoginResult;
import cn.elvero.airportminibuspassengers.datacenter.UserResetPwdResult;
import cn.elvero.airportminibuspassengers.dialog.AlertDialogFragment;
import cn.elvero.airportminibuspassengers.net.manager.ManagerFactory;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.SmsRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLoginRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserResetPwdRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.SmsResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserLoginResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserResetPwdResponser;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.CheckTools;
import cn.elvero.airportminibuspassengers.util.TripleDes;
import cn.elvero.airportminibuspassengers.widget.ProgressDlg;

import com.welvavo.peoplecarpro.R;

/**
 * Acts as the click listener for its own views; onClick tells them apart by reference or id, so
 * every clickable view must be registered in initView.
 */
public class UserLoginActivity extends BaseFragment implements View.OnClickListener {
	EditText phone_num_Et, password_Et;
	View forget_psw, button_login;
	ProgressDlg mProgressDialog;
	/**
	 * Set to true when the user cancels the progress dialog and reset to false each time a new
	 * dialog is shown.
	 */
	boolean mCancleTask;
/**
 * Reassigned by each login, SMS or reset request; the progress dialog's cancel listener reads it
 * when cancel fires, not when the dialog was built.
 */
UserManager uMgr;
	private RelativeLayout title_left;
	private TextView text_next_step;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(UserLoginActivity.this);
		setContentView(R.layout.activity_login);
		// Must follow setContentView, because findViewById only finds views in the layout already
		// set.
		initView();
	}

	private void initView(){
		title_left=(RelativeLayout) findViewById(R.id.title_left);
		((TextView) findViewById(R.id.text_title)).setText("会员登录");
		text_next_step =(TextView) findViewById(R.id.text_next_step);
		text_next_step.setText("注册");
		phone_num_Et = (EditText)findViewById(R.id.edit_phone_number);
		password_Et = (EditText)findViewById(R.id.edit_password);
		forget_psw = findViewById(R.id.text_forget_password);
		button_login = findViewById(R.id.button_login);
		title_left.setOnClickListener(this);
		forget_psw.setOnClickListener(this);
		button_login.setOnClickListener(this);
		text_next_step.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// An empty default means no phone has been saved; otherwise every resume, including a
		// return from registration, replaces the field's text with the last stored number.
		if(!MyUtils.getSharedPreferences(this, "userphone", "").equals("")){
			phone_num_Et.setText(MyUtils.getSharedPreferences(this, "userphone", ""));
		}

	}

	@Override
	public void onClick(View v) {
		if (v == title_left) {
			finish();
		} else if(v == forget_psw){
			startActivity(new Intent(UserLoginActivity.this, ForgetPasswordActivity.class));
		}
		else if(v.getId() == R.id.text_next_step){
			Intent intent=new Intent(UserLoginActivity.this,UserRegisterActivity.class);
			startActivityForResult(intent, 1);
		}else if(button_login == v){
			// Format validation comes first; an invalid number shows an alert dialog and returns
			// before any network check or request.
			if(!CheckTools.isPhoneNumber(phone_num_Et.getEditableText()
					.toString())){
				AlertDialogFragment newFragment = AlertDialogFragment
						.newInstance(buildString(R.string.reminder),
								buildString(R.string.phone_error_tip),
								buildString(R.string.confirm),
								"0");

				FragmentManager fragmentManager = getSupportFragmentManager();
				// commitAllowingStateLoss lets the dialog be added even after state is saved, and
				// executePendingTransactions applies it at once rather than on a later loop pass.
				fragmentManager.beginTransaction().add(newFragment, "dialog")
						.commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
				return;
			}
			// When offline only a toast is shown and no request is made.
			if (HttpUtil.isNetworking(UserLoginActivity.this)) {
				doLogin(phone_num_Et.getEditableText()
						.toString(),password_Et.getEditableText()
						.toString());
			} else {
				Toast.makeText(UserLoginActivity.this, "网络异常，请检查网络后重新打开", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){

		super.onActivityResult(requestCode,resultCode,data);
		// a registration that succeeded closes the login screen as well
		if(requestCode == 1 && resultCode == RESULT_OK) {
			// Hands the registration screen's result intent on to whatever started this screen.
			setResult(RESULT_OK, data);
			finish();
		}

	}

	private String buildString(int id) {
		return getResources().getString(id);
	}
	/**
	 * Flag "0" and the encrypted password go in the requestor; the task id that doLogin returns
	 * lets the progress dialog cancel the request, and the outcome arrives in
	 * UserLoginListener.onUICallback.
	 */
	void doLogin(String phoneNum,String pwd) {
		uMgr = (UserManager) ManagerFactory.getUserManager(getApplicationContext());
		UserLoginResult iResult = new UserLoginResult();
		UserLoginRequestor requestor = new UserLoginRequestor();
		requestor.setPhone(phoneNum);
		requestor.setPsw(TripleDes.encrypt(pwd));
		requestor.setFlag(String.valueOf(0));
		requestor.setContext(this);
		int taskId = uMgr.doLogin(iResult,
				new UserLoginListener(), requestor);
		showProgressDialog(taskId);
	}
	private void showProgressDialog(final int taskId) {
		// Dismisses any earlier dialog first, so that only one progress dialog is showing when the
		// field is replaced.
		dismissProgressDialog();
		mCancleTask = false;
		mProgressDialog = new ProgressDlg(this, "", "");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mCancleTask = true;
				// Cancels only when a manager exists and the returned task id is positive; a zero
				// or negative id leaves the task running.
				if (uMgr != null && taskId > 0) {
					uMgr.cancleTask(taskId);
				}
			}
		});
		mProgressDialog.show();
	}
	private void dismissProgressDialog() {
		// Does nothing before the first request has created a dialog.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Wraps the entry in a UserLoginItem for the cache manager; the local uMgr hides the activity
	 * field inside this method.
	 */
	private void saveUserLoginEntryToDisk(UserLoginEntry uEntry){
		UserLoginCacheMgr uMgr = new UserLoginCacheMgr(getApplicationContext());
		UserLoginItem uItem=new UserLoginItem();
		uItem.object=uEntry;
		uMgr.saveUserLoginCacheToDisk(uItem);
		// finish does not stop execution, so the caller's shared-preference writes after this call
		// still happen.
		finish();
	}

	private class UserLoginListener implements OnTaskEventListener<UserLoginResponser> {

		@Override
		public void onUICallback(UserLoginResponser responser) {
			// Runs before any checks, so the spinner closes on every outcome, including errors.
			dismissProgressDialog();
			if(responser == null) {
				Toast.makeText(UserLoginActivity.this, "未知错误", Toast.LENGTH_LONG).show();
				return ;
			}
			IUserLoginResult iResult = responser.iResult;
			// A missing result or entry returns without any message to the user.
			if ((iResult==null) || (iResult.getUserLoginEntry() == null)) {
				return ;
			}
			UserLoginEntry uEntry = iResult.getUserLoginEntry();
			// Only respcode 0 counts as success; any other code is turned into a message by
			// getErrorCodeDesc.
			if ((uEntry != null) && (uEntry.respcode == 0)) {
				saveUserLoginEntryToDisk(uEntry);
				// This stored phone is what onResume fills into the field the next time the screen
				// is resumed.
				MyUtils.setSharedPreferences(UserLoginActivity.this, "userphone", uEntry.phone);
                MyUtils.setSharedPreferences(UserLoginActivity.this, "ditchname", uEntry.ditchName);
			} else{
				Toast.makeText(UserLoginActivity.this, responser.getErrorCodeDesc(uEntry.respcode), Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * onStart and onFinish are empty; all handling happens in onUICallback.
		 */
		@Override
		public void onStart() {

		}
		@Override
		public void onFinish(UserLoginResponser responser) {
		}

	}
	/**
	 * Full-screen reset form whose steps go in order: delayTv requests an SMS code, then rightTv
	 * submits the code and new password.
	 */
	private class UserResetDlg extends Dialog implements View.OnClickListener{
		private RelativeLayout title_left;
		Button delayTv;
		EditText phone_num_Et,veriCode_Et,pwd_Et,pwd_Et_1;
		TextView rightTv;
		String phoneNumber;
		/**
		 * Created only after an SMS request succeeds.
		 */
		DelayTimer delayTimer;

		public UserResetDlg(Context context) {
			super(context, R.style.FullScreenDialog);
			setContentView(R.layout.reset_pwd_dlg_layout);
			initWidget();
		}

		private void initWidget() {
			title_left = (RelativeLayout) findViewById(R.id.title_left);
			((TextView) findViewById(R.id.text_title)).setText("重置密码");
			delayTv = (Button) findViewById(R.id.delayTv);
			rightTv = (TextView) findViewById(R.id.text_next_step);
			rightTv.setText("提交");
			phone_num_Et = (EditText)findViewById(R.id.edit_phone_number);
			veriCode_Et = (EditText)findViewById(R.id.veriCode_Et);
			pwd_Et = (EditText)findViewById(R.id.pwd_Et);
			pwd_Et_1 = (EditText)findViewById(R.id.pwd_Et_1);
			setWidgetListener();
		}

		private void setWidgetListener() {
			if (title_left != null) {
				title_left.setOnClickListener(this);
			}
			if (delayTv != null) {
				delayTv.setOnClickListener(this);
			}
			if(rightTv != null)
				rightTv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == title_left) {
				dismiss();
			} else if (v == delayTv) {
				phoneNumber = phone_num_Et.getEditableText().toString();
				if(!CheckTools.isPhoneNumber(phoneNumber)){
					AlertDialogFragment newFragment = AlertDialogFragment
							.newInstance(buildString(R.string.reminder),
									buildString(R.string.phone_error_tip),
									buildString(R.string.confirm),
									"0");

					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().add(newFragment, "dialog")
							.commitAllowingStateLoss();
					fragmentManager.executePendingTransactions();
				}else {
					// Type 1 is passed to SmsRequestor.setType unchanged.
					doGetVerificationCode(1);
				}
			} else if(v == rightTv){//提交操作
				// Checks run in order (phone format, non-empty code, both passwords filled,
				// passwords equal), and only the first failure is reported.
				String veriCode = veriCode_Et.getEditableText().toString();
				phoneNumber = phone_num_Et.getEditableText().toString();
				if(!CheckTools.isPhoneNumber(phoneNumber)){
					AlertDialogFragment newFragment = AlertDialogFragment
							.newInstance(buildString(R.string.reminder),
									buildString(R.string.phone_error_tip),
									buildString(R.string.confirm),
									"0");

					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().add(newFragment, "dialog")
							.commitAllowingStateLoss();
					fragmentManager.executePendingTransactions();
				}else if(TextUtils.isEmpty(veriCode)){
					Toast.makeText(UserLoginActivity.this, "您输入的验证码有误...", Toast.LENGTH_LONG).show();
				}else{
					String pwd = pwd_Et.getEditableText().toString();
					String pwd1 = pwd_Et_1.getEditableText().toString();
					if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd1)){
						Toast.makeText(UserLoginActivity.this, "请输入您的密码...", Toast.LENGTH_LONG).show();
					}else if(!pwd.equalsIgnoreCase(pwd1)){
						Toast.makeText(UserLoginActivity.this, "两次输入的密码不一致....", Toast.LENGTH_LONG).show();
					}else{
						doResetPwd(pwd);
					}

				}
			}
		}

		/**
		 * Uses the phoneNumber field set by onClick just before this call, and reads the code from
		 * its field again.
		 */
		private void doResetPwd(String newPwd) {
			uMgr = (UserManager) ManagerFactory.getUserManager(getApplicationContext());
			UserResetPwdResult iResult = new UserResetPwdResult();
			UserResetPwdRequestor requestor = new UserResetPwdRequestor();
			requestor.setPhone(phoneNumber);
			requestor.setPsw(TripleDes.encrypt(newPwd));
			requestor.setVerificationCode(veriCode_Et.getEditableText().toString());
			requestor.setContext(UserLoginActivity.this);
			int taskId = uMgr.doResetPwd(iResult, new UserResetPwdListener(), requestor);
			showProgressDialog(taskId);
		}

		/**
		 * Shares showProgressDialog with login, so cancelling the spinner cancels this SMS task
		 * through the same uMgr field.
		 */
		private void doGetVerificationCode(int type) {
			uMgr = (UserManager) ManagerFactory.getUserManager(getApplicationContext());
			SmsResult iResult = new SmsResult();
			SmsRequestor requestor = new SmsRequestor();
			requestor.setPhone(phoneNumber);
			requestor.setType(type);
			requestor.setContext(UserLoginActivity.this);
			int taskId = uMgr.doSms(iResult, new SmsListener(), requestor);
			showProgressDialog(taskId);
		}

		/**
		 * Keeps the code button disabled during the countdown and shows the seconds left; onFinish
		 * re-enables the button and restores its label.
		 */
		private class DelayTimer extends CountDownTimer {
			public DelayTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onFinish() {
				if(null != delayTv){
					delayTv.setText("获取验证码");
					delayTv.setEnabled(true);
				}
			}
			@Override
			public void onTick(long millisUntilFinished) {
				if(null != delayTv){
					delayTv.setEnabled(false);
					// Integer division drops the remainder, so 59400 ms shows as 59.
					delayTv.setText((millisUntilFinished / 1000) + "秒");
				}
			}
		}

		private class SmsListener implements OnTaskEventListener<SmsResponser> {

			@Override
			public void onUICallback(SmsResponser responser) {
				dismissProgressDialog();

				if( responser == null || responser.iResult == null){
					return ;
				}
				SmsEntry sEntry = responser.iResult.getSmsEntry();
				// A null entry is ignored without a message.
				if(sEntry != null){
					if(sEntry.respcode == 0){
						// expirydate is given in minutes
						delayTimer = new DelayTimer(sEntry.expirydate * 60 * 1000,
								1000);
						delayTimer.start();
					}else{
						Toast.makeText(UserLoginActivity.this, responser.getErrorCodeDesc(sEntry.respcode), Toast.LENGTH_LONG).show();
					}
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish(SmsResponser responser) {

			}

		}

		private class UserResetPwdListener implements OnTaskEventListener<UserResetPwdResponser> {

			@Override
			public void onUICallback(UserResetPwdResponser responser) {
				dismissProgressDialog();
				if(responser == null || responser.iResult == null) {
					return ;
				}
				UserResetPwdEntry uEntry = responser.iResult.getUserPwdEntry();
				if (uEntry != null) {
					if (uEntry.respcode == 0) {
						Toast.makeText(UserLoginActivity.this, "密码修改成功...", Toast.LENGTH_LONG).show();
						// The dialog closes only on success, so after an error code the typed
						// values stay in place for another try.
						dismiss();
					} else {
						Toast.makeText(UserLoginActivity.this, responser.getErrorCodeDesc(uEntry.respcode), Toast.LENGTH_LONG).show();
					}
				}

			}

			@Override
			public void onStart() {

			}
			@Override
			public void onFinish(UserResetPwdResponser responser) {

			}


		}
	}



}
