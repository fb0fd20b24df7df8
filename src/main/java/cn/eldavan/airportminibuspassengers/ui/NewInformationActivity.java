/*
 * Collects a new frequently used invoice address (title, recipient, phone, address and postal
 * code), saves it to the server and returns it to the caller. Pressing save runs isCheck, which
 * reports the first empty or malformed field in a toast. Only when every check passes and the
 * device is online does saveCommonInformation send the form with an action constant, the user id,
 * an action code and a derived sign. getData reads the status flag from the reply; on success it
 * packs the entered values and the new address id into a CommonInformation, sets it as the result
 * and closes the screen.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.CommonInformation;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.SaveCommonInformationRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewInformationActivity extends Activity implements GetDataListener {

	private EditText mInvoiceTitle, mAddressee, mTelephone, mAddress, mPostalCode;
	private Button mEnsureSave;
	private TextView mTitle;
	private UserLoginEntry mLoginEntry;
	private SaveCommonInformationRequest mSaveRequest;
	private RelativeLayout title_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_operate_common_information);
		initView();
		registerListener();
		showView();
	}

	private void initView() {
		mLoginEntry = (UserLoginEntry)getIntent().getSerializableExtra("UserLoginEntry");
		mInvoiceTitle = (EditText)findViewById(R.id.edit_company_name);
		mAddressee = (EditText)findViewById(R.id.edit_contact_name);
		mTelephone = (EditText)findViewById(R.id.edit_phone_number);
		mAddress = (EditText)findViewById(R.id.edit_address);
		mPostalCode = (EditText)findViewById(R.id.edit_postal_code);
		mEnsureSave = (Button)findViewById(R.id.btn_ensure_save);
		title_left = (RelativeLayout)findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
	}
	
	private void registerListener() {
		title_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEnsureSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation runs before the connectivity check, so an offline user still sees
				// field errors first.
				if(isCheck()) {
					if(!HttpUtil.isNetworking(NewInformationActivity.this)) {
						Toast.makeText(NewInformationActivity.this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
					}
					else {
						saveCommonInformation();
					}
				}
			}
		});
	}
	
	private void showView() {
		mTitle.setText("新增常用地址");
	}
	
	private boolean isCheck() {
		// mFlag starts false and becomes true only in the last branch, so any failing check
		// returns false after showing its single toast.
		boolean mFlag = false;
		if(TextUtils.isEmpty(mInvoiceTitle.getText().toString())) {
			Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_LONG).show();
		}
		else if(TextUtils.isEmpty(mAddressee.getText().toString())) {
			Toast.makeText(this, "请输入收件人", Toast.LENGTH_LONG).show();
		}
		else if(TextUtils.isEmpty(mTelephone.getText().toString())) {
			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_LONG).show();
		}
		else if(TextUtils.isEmpty(mAddress.getText().toString())) {
			Toast.makeText(this, "请输入收件地址", Toast.LENGTH_LONG).show();
		}
		else if(TextUtils.isEmpty(mPostalCode.getText().toString())) {
			Toast.makeText(this, "请输入邮政编码", Toast.LENGTH_LONG).show();
		}
		else if(!isCorrect(mTelephone.getText().toString(), "mTelephone")) {
			Toast.makeText(this, "请输入有效的电话号码", Toast.LENGTH_LONG).show();
		}
		else if(!isCorrect(mPostalCode.getText().toString(), "mPostalCode")) {
			Toast.makeText(this, "请输入正确的邮政编码", Toast.LENGTH_LONG).show();
		}
		else {
			mFlag = true;
		}
		return mFlag;
	}
	
	/**
	 * mType selects the pattern. matches() requires the whole value to fit, so the unanchored
	 * 11-digit branch must also span the full input.
	 */
	private boolean isCorrect(String mValue, String mType) {
		Pattern mPattern = null;
		if(mType.equals("mTelephone")) {
			// Accepted examples: 13812345678 (11 digits), 12345678 (7 or 8 digits), 010-12345678
			// (3- or 4-digit prefix, dash, 7 or 8 digits), 010-12345678-123 (plus a 1- to 4-digit
			// suffix) and 12345678-12. 138-1234 fails because the part after the dash needs 7 or 8
			// digits.
			mPattern = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
		}
		else if(mType.equals("mPostalCode")) {
			// six-digit postal code
			mPattern = Pattern.compile("^[0-9]{1}(\\d){5}$");
		}
		Matcher mMatcher = mPattern.matcher(mValue);
		return mMatcher.matches();
	}
	
	private void saveCommonInformation() {
		mSaveRequest = new SaveCommonInformationRequest(this, this);
		// Field values are read from the EditTexts again at send time, after isCheck has passed on
		// the same text; the final argument is a fixed 1.
		mSaveRequest.execute(getSaveAction(), getUserID(), 
				getSaveActionCode(), getSaveSign(), mInvoiceTitle.getText().toString(),
				mAddressee.getText().toString(), mTelephone.getText().toString(),
				mAddress.getText().toString(), mPostalCode.getText().toString(), 1);
	}
	
	private int getSaveAction() {
		return ConstantUtil.SAVE_COMMON_INFORMATION_ACTION;
	}
	
	private String getUserID() {
		return mLoginEntry.userid;
	}
	
	private String getSaveActionCode() {
		return "4203";
	}
	
	private String getSaveSign() {
		return ConstantlyUtil.getSign(getSaveActionCode(), getUserID());
	}
	
	@Override
	public void getData(int flag, int action, Object object) {
		if(object != null) {
			JSONObject mObject = (JSONObject)object;
			try {
				// The flag string is parsed as an integer. 0 means saved, 1 means the entry
				// already exists, and any other value means failure.
				String mSaveStatus = mObject.getString("flag");
				String mAddressID = mObject.getString("addressid");
				if(Integer.parseInt(mSaveStatus) == 0) {
					Toast.makeText(this, "保存常用信息成功", Toast.LENGTH_LONG).show();
					// Only the success branch returns data and closes the screen; every other
					// outcome leaves the form open.
					returnData(mAddressID);
				}
				else if(Integer.parseInt(mSaveStatus) == 1) {
					Toast.makeText(this, "此信息已存在于常用地址信息中", Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(this, "保存常用信息失败，请稍候重试", Toast.LENGTH_LONG).show();
				}
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(this,
					getResources().getString(R.string.network_fail_prompt),
					Toast.LENGTH_LONG).show();
		}
	}
	
	private void returnData(String mAddressID) {
		Intent mIntent = new Intent();
		CommonInformation mInfo = new CommonInformation();
		mInfo.setCompanyName(mInvoiceTitle.getText().toString());
		mInfo.setAddress(mAddress.getText().toString());
		mInfo.setAddressee(mAddressee.getText().toString());
		mInfo.setMobilePhone(mTelephone.getText().toString());
		mInfo.setPostalCode(mPostalCode.getText().toString());
		mInfo.setAddressID(mAddressID);
		mInfo.setChange("编辑");
		mInfo.setDelete("删除");
		mIntent.putExtra("mInfo", mInfo);
		// The caller gets ConstantUtil.NEW_COMMON_INFORMATION_REQUESTCODE as the result code and
		// the item under the "mInfo" extra. setResult must come before finish for the result to be
		// delivered.
		setResult(ConstantUtil.NEW_COMMON_INFORMATION_REQUESTCODE, mIntent);
		finish();
	}

}
