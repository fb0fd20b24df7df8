/*
 * Collects invoice details for a ride on one form and submits them as a new invoice request.
 * onCreate binds the views, seeds the date picker with today's date, wires the click listeners and
 * fills the invoice content spinner. The ride date field is tapped to pick a date; the submit
 * button runs isCheck, checks connectivity and sends every field through NewInvoiceRequest. The
 * reply arrives in getData, which shows a success dialog that closes the screen, or a failure
 * toast.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.NewInvoiceRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增发票信息
 *
 */
public class NewInvioceActivity extends Activity implements View.OnClickListener, GetDataListener{
	
	private EditText mOrderCode;    //订单号
	private EditText mStartPlace;   //起点
	private EditText mEndPlace;     //终点
	private EditText mAmount;       //开票金额
	private EditText mInvoiceTitle; //发票抬头
	private EditText mAddressee;    //收件人
	private EditText mTelephone;    //联系电话
	private EditText mAddress;      //收件地址
	private EditText mPostalCode;   //邮政编码
	private Spinner mInvoiceContent;//发票内容
	private Button   mSubmit;
	private RelativeLayout title_left;
	private TextView mTitle;
	private TextView mRideDate;
	// mMonth is zero-based, as in Calendar and DatePicker
	private int mYear,mMonth,mDay;
	
	/**
	 * Zero-padded parts of the ride date, written as a side effect of getRideDate.
	 */
	private String mYearValue,mMonthValue,mDayValue;
	/**
	 * Read from the "UserLoginEntry" intent extra; it supplies the user id used for the request
	 * and its sign.
	 */
	private UserLoginEntry mLoginEntry;
	private NewInvoiceRequest mNewRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MyApplication.getInstance().insertActivity(NewInvioceActivity.this);
		setContentView(R.layout.activity_new_invoice_information);
		
		// Views must be bound before registerListener and showView use them.
		initView();
		initDate();
		registerListener();
		showView();
	}
    
	private void initView()
	{
		// The login entry comes from the launching intent, not from stored state.
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
		
		title_left   = (RelativeLayout)findViewById(R.id.title_left);
		mTitle       = (TextView)findViewById(R.id.text_title);
		mOrderCode   = (EditText)findViewById(R.id.edit_order_no);
		mRideDate    = (TextView)findViewById(R.id.text_travel_date_value);
		mStartPlace  = (EditText)findViewById(R.id.edit_start);
		mEndPlace    = (EditText)findViewById(R.id.edit_destination);
		mAmount      = (EditText)findViewById(R.id.edit_invoice_total);
		mInvoiceTitle= (EditText)findViewById(R.id.edit_company_name);
		mAddressee   = (EditText)findViewById(R.id.edit_contact_name);
		mTelephone   = (EditText)findViewById(R.id.edit_phone_number);
		mAddress     = (EditText)findViewById(R.id.edit_company_address);
		mPostalCode  = (EditText)findViewById(R.id.edit_postal_code);
		mInvoiceContent= (Spinner)findViewById(R.id.spinner_invoice_content);
		mSubmit = (Button)findViewById(R.id.btn_submit);
	}
	
	private void initDate()
	{
		Calendar mCalendar = Calendar.getInstance();
		mYear  = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay   = mCalendar.get(Calendar.DAY_OF_MONTH);
	}
	
	private void registerListener()
	{
		title_left.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mRideDate.setOnClickListener(this);
	}
	
	private void showView()
	{
		mTitle.setText("新增发票信息");
		showSpinnerView();
	}
	
	private void showSpinnerView()
	{
		// Spinner entries come from the invoice_content string array; the selected text is sent as
		// the invoice content.
		String[] mInvoiceContents = getResources().getStringArray(R.array.invoice_content);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(NewInvioceActivity.this, android.R.layout.simple_spinner_item, mInvoiceContents);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mInvoiceContent.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_submit:
			// Nothing is sent unless every required field passes; isCheck shows its own toast on
			// the first failure.
			if(isCheck())
			{
				submit();
			}
			break;
		case R.id.text_travel_date_value:
			selectDate();
			break;
		default:
			break;
		}
	}

	private void selectDate()
	{
	    DatePickerDialog mDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The listener stores the picked values first, so getRideDate formats the new
				// date.
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				mRideDate.setText(getRideDate());
			}
		}, mYear, mMonth, mDay);
	    
	    mDialog.show();
	}
	
	private String getRideDate()
	{
		// The stored month is zero-based, so one is added. For example, mMonth 2 and mDay 5 give
		// "-03-05 00:00:00" after the year.
		int month = mMonth + 1;
		mYearValue = mYear >= 10 ? String.valueOf(mYear):"0" + mYear;
		mMonthValue = month >= 10 ? String.valueOf(month):"0" + month;
		mDayValue = mDay >= 10 ? String.valueOf(mDay):"0" + mDay;
		// A fixed midnight time is appended, so the field always reads as a full date-time string.
		return new StringBuilder(mYearValue).append("-").append(mMonthValue).append("-").
				append(mDayValue).append(" 00:00:00").toString();
	}
	
	private boolean isCheck()
	{
		boolean flag = false;
		
		// Checks run in form order and stop at the first failure, so only one toast shows per tap.
		// The order number is never checked and may be submitted empty.
		if(TextUtils.isEmpty(mRideDate.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写乘车日期", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mStartPlace.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写起点", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mEndPlace.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写终点", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mAmount.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写开票金额", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mInvoiceTitle.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写发票抬头", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mAddressee.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写收件人", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mTelephone.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写联系电话", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mAddress.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写收件地址", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(mPostalCode.getText().toString())){
			Toast.makeText(NewInvioceActivity.this, "请填写邮政编码", Toast.LENGTH_LONG).show();
		}else if(!isCorrect(mTelephone.getText().toString(), "mTelephone")){
			Toast.makeText(NewInvioceActivity.this, "请输入有效的电话号码", Toast.LENGTH_LONG).show();
		}else if(!isCorrect(mPostalCode.getText().toString(), "mPostalCode")){
			Toast.makeText(NewInvioceActivity.this, "请输入正确的邮政编码", Toast.LENGTH_LONG).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	private boolean isCorrect(String mValue,String mType)
	{
		Pattern mPattern = null;
		if(mType.equals("mTelephone")){
			// Accepts an 11-digit number, or a 7-8 digit number with an optional 3-4 digit area
			// code and hyphen, plus an optional hyphen and 1-4 digit extension. For example,
			// "010-12345678-123" matches, while "12345" does not.
			mPattern = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
		}else if(mType.equals("mPostalCode")){
			// Exactly six digits: "100080" passes, "10008" and "10008a" fail.
			mPattern = Pattern.compile("^[0-9]{1}(\\d){5}$");
		}
		// matches() needs the whole string to fit the pattern, even for alternatives without
		// anchors.
		Matcher mMatcher= mPattern.matcher(mValue);
	    return mMatcher.matches();
	}

	/**
	 * 提交数据
	 */
	private void submit()
	{
		// Connectivity is checked first, so no request object is made while offline.
		if(!HttpUtil.isNetworking(NewInvioceActivity.this)){
			Toast.makeText(NewInvioceActivity.this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
		}else{
			requestNewInvoice();
		}
	}
	
	private void requestNewInvoice()
	{
		// This activity implements GetDataListener, and getData handles the reply.
		mNewRequest = new NewInvoiceRequest(NewInvioceActivity.this, NewInvioceActivity.this);
		// Arguments go in this fixed order: action, user id, action code, sign, then the form
		// fields as they stand when submit is tapped.
		mNewRequest.execute(getAction(),getUserID(),getActionCode(),getSign(),mOrderCode.getText().toString(),
				mRideDate.getText().toString(),mStartPlace.getText().toString(),mEndPlace.getText().toString(),
				mAmount.getText().toString(),mInvoiceContent.getSelectedItem().toString(),
				mInvoiceTitle.getText().toString(),mAddressee.getText().toString(),
				mTelephone.getText().toString(),mAddress.getText().toString(),mPostalCode.getText().toString());
	}
	
	private String formatTime(String timestamp) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return mFormat.format(timestamp);
	}
	
	private int getAction() {
		return ConstantUtil.CREATE_INVOICE_ACTION;
	}

	private String getUserID()
	{
		return mLoginEntry.userid;
	}
	
	private String getActionCode() {
		// The same action code is used for the request and for its sign.
		return "4201";
	}
	
	private String getSign() {
		// The sign is built from the action code and the logged-in user's id.
		return ConstantlyUtil.getSign(getActionCode(), getUserID());
	}

	@Override
	public void getData(int flag, int action, Object object) {
		// A null result is treated as a network failure and shows the shared network failure
		// prompt.
		if(object != null)
		{
			JSONObject mObject = (JSONObject)object;
			try {
				// Only a "flag" of "1" counts as success; any other value shows the retry toast.
				// If "flag" is missing, the JSONException is only printed and the user sees
				// nothing.
				if(mObject.getString("flag").equals("1"))
				{
					createNewSuccessDialog();
				}else {
					Toast.makeText(NewInvioceActivity.this, "新增发票信息失败，请稍候重试", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(NewInvioceActivity.this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
		}
		
	}

	private void createNewSuccessDialog()
	{
		final AlertDialog mDialog = new AlertDialog.Builder(NewInvioceActivity.this).setTitle("新增发票信息").setMessage("您的开票信息已经提交，我们会核实订单信息，信息无误后，发票会在2-3个工作日内寄出，请注意查收。").
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing the dialog with its button also closes the form.
						finish();
					}
				}).create();
		
		mDialog.show();
	}
	
}
