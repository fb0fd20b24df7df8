/*
 * Shows the phone number passed in the mPhoneNumber extra, takes an SMS code typed by the user or
 * read from an incoming message, and opens ResetPasswordActivity with both values. An SMS
 * broadcast receiver registered in onCreate and unregistered in onDestroy pulls a four-digit code
 * from each incoming message and posts it through a Handler, which writes it into the code field.
 * When the reset screen returns RESULT_OK, this screen passes RESULT_OK back and finishes.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import com.welvavo.peoplecarpro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifiPhonNumActivity extends Activity implements View.OnClickListener{

	private TextView mTitle,mNextStep;
	private RelativeLayout title_left;
	private EditText mVerificationCode;
	private TextView mPhoneNumber;
	/**
	 * Matches exactly four digits with no digit directly before or after them: "code 4821, valid 5
	 * min" yields "4821", while "order 123456" yields nothing because every four-digit window
	 * touches another digit.
	 */
	private String mPatternCode = "(?<!\\d)\\d{4}(?!\\d)";

	/**
	 * Message what 1 carries the code under bundle key mVeriCode, and the code overwrites whatever
	 * is in the field.
	 */
	private Handler mHandler = new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
            	mVerificationCode.setText(msg.getData().getString("mVeriCode"));
                break;
            default:
                break;
            }
        }
    };
    
    /**
    * 接收短信广播
    */
   private BroadcastReceiver mSmsReceiver = new BroadcastReceiver(){
   	
   	@Override
   	public void onReceive(Context context, Intent intent) {
   		if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
   			// Each raw PDU is parsed and scanned on its own, so a message split across PDUs is
   			// searched piece by piece.
   			Object[] mObjs = (Object[])intent.getExtras().get("pdus");
				for(Object mObj:mObjs){
					byte[] mPdu = (byte[])mObj;
					SmsMessage mSms = SmsMessage.createFromPdu(mPdu);
					String mMessage = mSms.getMessageBody();
					String mFrom = mSms.getOriginatingAddress();
					// Only messages with an empty originating address are skipped; the sender's
					// number is not otherwise checked.
					if(!TextUtils.isEmpty(mFrom)){
						String mCode = getPatternCode(mMessage);
						if(!TextUtils.isEmpty(mCode)){
							Message mMsg = new Message();
							mMsg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("mVeriCode",mCode);
							mMsg.setData(bundle);
							// Every match is posted, so when several codes arrive the last one
							// handled stays in the field.
							mHandler.sendMessage(mMsg);
						}
					}
				}
   			
   		}
   		
   	}
   	
   };
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_verifi_phone_num);
		initView();
		initReceiver();
		registerListener();
		showView();
	}
	
	/**
	    * 初始化句柄，属性
	    */
	   private void initView(){
		   title_left=(RelativeLayout) findViewById(R.id.title_left);
		   mTitle = (TextView) findViewById(R.id.text_title);
		   mNextStep = (TextView) findViewById(R.id.text_next_step);
		   mVerificationCode = (EditText) findViewById(R.id.edit_veriCode);
		   mPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
	   }
	   
	   /**
	    * 初始化广播接收者
	    */
	   private void initReceiver(){
	   	IntentFilter mFilter = new IntentFilter();
	   	mFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
	   	registerReceiver(mSmsReceiver,mFilter);
	   }
	   
	   @Override
	   protected void onDestroy() {
	   	super.onDestroy();
	   	// Paired with the registration in onCreate so the receiver does not outlive this activity.
	   	unregisterReceiver(mSmsReceiver);
	   }
	 
	   /**
	    * 获取短信中的验证码
	    */
	   private String getPatternCode(String mMessage){
	   	String code = null;
	   	if(!TextUtils.isEmpty(mMessage)){
	   		Pattern mPattern = Pattern.compile(mPatternCode);
	   		Matcher mMatcher = mPattern.matcher(mMessage);
	   		if(mMatcher.find()){
	   			// Only the first match is used, so a message holding two four-digit runs fills in
	   			// the earlier one.
	   			code = mMatcher.group();
	   		}
	   	}
	   	return code;
	   }
	   
	   
	   /**
	    * 注册监听
	    */
	   private void registerListener(){
		   title_left.setOnClickListener(this);
		   mNextStep.setOnClickListener(this);
	   }
	   
	   /**
	    * 显示视图
	    */
	   private void showView(){
		   mTitle.setText("验证手机");
		   mNextStep.setText("下一步");
		   mPhoneNumber.setText("验证码已发送到 "+getIntent().getStringExtra("mPhoneNumber"));
	   }

	   @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.text_next_step:
				// Only an empty field is rejected; a code of any length, such as "12", is
				// forwarded.
				if(mVerificationCode.getText().toString().equals("")){
					PrintUtil.toast(VerifiPhonNumActivity.this, "请输入验证码");
					return;
				}
				doResetPassword();
				break;

			default:
				break;
			}
		}
	   
	   /**
	    * 跳转到重置密码页面
	    */
	   private void doResetPassword(){
		   Intent mIntent = new Intent(VerifiPhonNumActivity.this,ResetPasswordActivity.class);
		   // Sends the field's current text, whether typed by hand or filled in from an SMS.
		   mIntent.putExtra("mVerificationCode", mVerificationCode.getText().toString());
		   mIntent.putExtra("mPhoneNumber", getIntent().getStringExtra("mPhoneNumber"));
		   startActivityForResult(mIntent, 0);
	   }
	   
	   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the launch above; any other result, such as backing out of the
		// reset screen, keeps this screen open.
		if(requestCode==0&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	   
}
