/*
 * Collects an invoice title and mailing details, checks them locally, then runs a two-step server
 * exchange before opening the confirmation screen. Submitting first sends a check request. If the
 * reply's address id is "0", a dialog asks whether to save the details as common information, and
 * the answer sends a save request with flag 1 or 0. Both replies arrive in getData, which tells
 * them apart by action and calls submit once an address id is known. The title bar's right button
 * instead lets the user pick stored details, which onActivityResult copies into the form.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.CommonInformation;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.CheckCommonInformationRequest;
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

public class EditInvoiceInformationActivity extends Activity implements View.OnClickListener , GetDataListener{

	/**
	 * 定义所需的控件
	 */
	private RelativeLayout title_left;
	private TextView mTitle;
	private TextView mRight;
	private TextView mInvoiceTotal;
	private Spinner	mInvoiceContent;
	private EditText mInvoiceTitle;
	private EditText mAddressee;
	private EditText mPhoneNumber;
	private EditText mAddress;
	private EditText mPostalCode;
	private Button mSubmit;
	/**
	 * 定义所需的对象
	 */
	private UserLoginEntry mLoginEntry;
	/**
	 * 定义所需的请求对象
	 */
	private CheckCommonInformationRequest mCheckRequest;
	private SaveCommonInformationRequest mSaveRequest;
	/**
	 * 定义所需的变量
	 */
	private int mSaveFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_edit_invoice_information);
		initView();
		registerListener();
		showView();
	}

	/**
	 * 
	 * 功能:初始化控件
	 * 参数:
	 * 返回值:
	 */
	private void initView() {
		// Read first because getUserID dereferences it for every check and save request, so the
		// caller must supply this extra.
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mRight = (TextView) findViewById(R.id.text_next_step);
		mInvoiceTotal = (TextView) findViewById(R.id.text_invoice_total_value);
		mInvoiceContent = (Spinner) findViewById(R.id.spinner_invoice_content);
		mInvoiceTitle = (EditText) findViewById(R.id.edit_company_name);
		mAddressee = (EditText) findViewById(R.id.edit_contact_name);
		mPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
		mAddress = (EditText) findViewById(R.id.edit_company_address);
		mPostalCode = (EditText) findViewById(R.id.edit_postal_code);
		mSubmit = (Button) findViewById(R.id.btn_submit);
	}

	/**
	 * 
	 * 功能:注册监听事件
	 * 参数:
	 * 返回值:
	 */
	private void registerListener() {
		title_left.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	/**
	 * 
	 * 功能:显示信息
	 * 参数:
	 * 返回值:
	 */
	private void showView() {
		mTitle.setText("开票信息");
		mRight.setText("常用信息");
		showTotal();
		showSpinnerView();
	}

	/**
	 * 
	 * 功能:显示金额
	 * 参数:
	 * 返回值:
	 */
	private void showTotal() {
		// The total is a string taken from the caller; submit passes it on unchanged to the
		// confirmation screen.
		mInvoiceTotal.setText(getIntent().getStringExtra("mInvoiceTotal"));
	}

	/**
	 * 
	 * 功能:显示下拉列表选择框
	 * 参数:
	 * 返回值:
	 */
	private void showSpinnerView() {
		String[] mInvoiceContents = getResources().getStringArray(R.array.invoice_content);
		// Items come from the invoice_content string array; submit forwards the text of whichever
		// item is selected.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , mInvoiceContents);
		mInvoiceContent.setAdapter(mAdapter);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回上一页
		case R.id.title_left:
			finish();
			break;
		// 点击常用信息
		case R.id.text_next_step:
			Intent mIntent = new Intent(EditInvoiceInformationActivity.this , CommonInformationSelectActivity.class);
			mIntent.putExtra("UserLoginEntry", mLoginEntry);
			// Started for a result, so onActivityResult can fill the form from the chosen entry.
			startActivityForResult(mIntent , ConstantUtil.EDIT_CHOOSE_COMMON_INFORMATION_REQUESTCODE);
			break;
		// 点击提交
		case R.id.btn_submit:
			// Local validation runs before the connectivity check, so an offline user still sees
			// field errors first.
			if (isCheck()) {
				if (!HttpUtil.isNetworking(EditInvoiceInformationActivity.this)) {
					Toast.makeText(EditInvoiceInformationActivity.this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
				} else {
					checkSaveInformation();
				}
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * 
	 * 功能:判断输入信息是否可用
	 * 参数:
	 * 返回值:
	 */
	private boolean isCheck() {
		// Checks stop at the first problem, so only one toast appears: empty fields in form order,
		// then phone format, then postal code format. The method returns true only if every check
		// passes.
		boolean isValid = false;
		if (TextUtils.isEmpty(mInvoiceTitle.getText().toString())) {
			Toast.makeText(EditInvoiceInformationActivity.this, "请填写发票抬头", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mAddressee.getText().toString())) {
			Toast.makeText(EditInvoiceInformationActivity.this, "请填写收件人", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mPhoneNumber.getText().toString())) {
			Toast.makeText(EditInvoiceInformationActivity.this, "请填写联系电话", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mAddress.getText().toString())) {
			Toast.makeText(EditInvoiceInformationActivity.this, "请填写邮件地址", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mPostalCode.getText().toString())) {
			Toast.makeText(EditInvoiceInformationActivity.this, "请填写邮政编码", Toast.LENGTH_LONG).show();
		} else if (!isCorrect(mPhoneNumber.getText().toString() , "mTelephone")) {
			Toast.makeText(EditInvoiceInformationActivity.this, "请输入有效的电话号码", Toast.LENGTH_LONG).show();
		} else if (!isCorrect(mPostalCode.getText().toString() , "mPostalCode")) {
			Toast.makeText(EditInvoiceInformationActivity.this, "请输入正确的邮政编码", Toast.LENGTH_LONG).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 
	 * 功能:输入规范校验
	 * 参数:
	 *   mValue:待校验的电话号码或邮政编码
	 *   mType:校验类型
	 * 返回值:
	 */
	private boolean isCorrect(String mValue , String mType) {
		Pattern mPattern = null;
		if (mType.equals("mTelephone")) {
			// Accepts 11 digits (e.g. 13812345678), or a 7–8 digit number with an optional 3–4
			// digit area code and dash in front (e.g. 010-12345678). Either of those forms may
			// also end with a dash and a 1–4 digit extension (e.g. 010-12345678-123). matches()
			// requires the whole string to fit.
			mPattern = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
		} else if (mType.equals("mPostalCode")) {
			// Exactly six digits: 100044 passes, 10004 and 1000445 fail.
			mPattern = Pattern.compile("^[0-9]{1}(\\d){5}$");
		}
		Matcher mMatcher = mPattern.matcher(mValue);
		return mMatcher.matches();
	}

	/**
	 * 
	 * 功能:弹出保存信息提示框
	 * 参数:无
	 * 返回值:无
	 */
	private void createSavePromptDialog(final String mCount) {
		AlertDialog mDialog = new AlertDialog.Builder(this).setTitle("保存常用信息")
														.setMessage("您的常用信息有变动，是否保存？")
														.setPositiveButton("是", 
																new DialogInterface.OnClickListener() {
																	
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		// The count of saved entries reported by the server
																		// is compared with 5. At 5, no save is sent and the
																		// user must choose 否 or 取消; any other count sends a
																		// save with flag 1.
																		if (Integer.parseInt(mCount) != 5) {
																			if (!HttpUtil.isNetworking(EditInvoiceInformationActivity.this)) {
																				Toast.makeText(EditInvoiceInformationActivity.this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
																			} else {
																				saveCommonInformation(1);
																			}
																		} else {
																			Toast.makeText(EditInvoiceInformationActivity.this, "您已经有了5条常用地址信息，不能继续添加", Toast.LENGTH_LONG).show();
																		}
																	}
																})
														.setNeutralButton("否", 
																new DialogInterface.OnClickListener() {
																	
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		if (!HttpUtil.isNetworking(EditInvoiceInformationActivity.this)) {
																			Toast.makeText(EditInvoiceInformationActivity.this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
																		} else {
																			// Choosing not to keep the details still sends a
																			// save request, with flag 0; getData then sends that
																			// reply straight to submit with the returned address
																			// id.
																			saveCommonInformation(0);
																		}
																	}
																})
														.setNegativeButton("取消", 
																new DialogInterface.OnClickListener() {
																	
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		dialog.dismiss();
																	}
																})
														.create();
		mDialog.show();
	}

	/**
	 * 
	 * 功能:校验常用信息
	 * 参数:
	 * 返回值:
	 */
	private void checkSaveInformation() {
		mCheckRequest = new CheckCommonInformationRequest(this , this);
		// Sends the five form fields with the check action; the reply comes back to getData,
		// matched by getCheckAction().
		mCheckRequest.execute(getCheckAction() , getUserID() , getCheckActionCode() , getCheckSign()  , 
										mInvoiceTitle.getText().toString() , mAddressee.getText().toString() , 
										mPhoneNumber.getText().toString() , mAddress.getText().toString() ,
										mPostalCode.getText().toString());
	}

	/**
	 * 
	 * 功能:保存常用信息
	 * 参数:
	 *    flag:保存标识，“0”为不保存；“1”为保存
	 * 返回值:
	 */
	private void saveCommonInformation(int flag) {
		mSaveRequest = new SaveCommonInformationRequest(this , this);
		mSaveRequest.execute(getSaveAction() , getUserID() , getSaveActionCode() , getSaveSign() , 
										mInvoiceTitle.getText().toString() , mAddressee.getText().toString() , 
										mPhoneNumber.getText().toString() , mAddress.getText().toString() , 
										mPostalCode.getText().toString() , flag);
		// Stored so getData knows, when the save reply arrives, whether the user asked to keep the
		// details; each save call overwrites it.
		mSaveFlag = flag;
	}

	/**
	 * 
	 * 功能:获取校验Action
	 * 参数:无
	 * 返回值:int
	 */
	private int getCheckAction() {
		return ConstantUtil.CHECK_COMMON_INFORMATION_ACTION;
	}

	/**
	 * 
	 * 功能:获取保存Action
	 * 参数:无
	 * 返回值:int
	 */
	private int getSaveAction() {
		return ConstantUtil.SAVE_COMMON_INFORMATION_ACTION;
	}

	/**
	 * 
	 * 功能:获取UserID
	 * 参数:无
	 * 返回值:String
	 */
	private String getUserID() {
		return mLoginEntry.userid;
	}

	/**
	 * 
	 * 功能:获取校验ActionCode
	 * 参数:无
	 * 返回值:String
	 */
	private String getCheckActionCode() {
		return "4202";
	}

	/**
	 * 
	 * 功能:获取保存ActionCode
	 * 参数:无
	 * 返回值:String
	 */
	private String getSaveActionCode() {
		return "4203";
	}

	/**
	 * 
	 * 功能:获取校验sign
	 * 参数:无
	 * 返回值:String
	 */
	private String getCheckSign() {
		// Check and save each sign with their own action code, so each request's sign matches the
		// code sent with it.
		return ConstantlyUtil.getSign(getCheckActionCode() , getUserID());
	}

	/**
	 * 
	 * 功能:获取保存sign
	 * 参数:无
	 * 返回值:String
	 */
	private String getSaveSign() {
		return ConstantlyUtil.getSign(getSaveActionCode() , getUserID());
	}

	/**
	 * 
	 * 功能:跳转至确认开票信息页面
	 * 参数:
	 *    mAddressID:地址信息ID
	 * 返回值:
	 */
	private void submit(String mAddressID) {
		Intent mIntent = new Intent(EditInvoiceInformationActivity.this , EnsureInvoiceInformationActivity.class);
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		mIntent.putExtra("mInvoiceTotal", mInvoiceTotal.getText().toString());
		mIntent.putExtra("mInvoiceContent", mInvoiceContent.getSelectedItem().toString());
		mIntent.putExtra("mCompanyName", mInvoiceTitle.getText().toString());
		mIntent.putExtra("mAddressee", mAddressee.getText().toString());
		mIntent.putExtra("mPhoneNumber", mPhoneNumber.getText().toString());
		mIntent.putExtra("mAddress", mAddress.getText().toString());
		mIntent.putExtra("mPostalCode", mPostalCode.getText().toString());
		mIntent.putExtra("mAddressID", mAddressID);
		// Started for a result: when the confirmation screen reports SUBMIT_UNINVOICE_REQUESTCODE,
		// onActivityResult closes this screen and passes the same code back.
		startActivityForResult(mIntent , ConstantUtil.SUBMIT_UNINVOICE_REQUESTCODE);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the returned result code, compared against the same constants used as
		// request codes; requestCode itself is not examined. The first branch reads a
		// CommonInformation from the extra "mInfo" and overwrites all five form fields.
		if (resultCode == ConstantUtil.EDIT_CHOOSE_COMMON_INFORMATION_REQUESTCODE) {
			CommonInformation mInfo = (CommonInformation) data.getSerializableExtra("mInfo");
			mInvoiceTitle.setText(mInfo.getCompanyName());
			mAddressee.setText(mInfo.getAddressee());
			mPhoneNumber.setText(mInfo.getMobilePhone());
			mAddress.setText(mInfo.getAddress());
			mPostalCode.setText(mInfo.getPostalCode());
		} else if (resultCode == ConstantUtil.SUBMIT_UNINVOICE_REQUESTCODE) {
			setResult(ConstantUtil.SUBMIT_UNINVOICE_REQUESTCODE);
			finish();
		}
	}

	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.network.GetDataListener#getData(int, int, java.lang.Object)
	 */
	@Override
	public void getData(int flag, int action, Object object) {
		// Check and save replies share this callback and are told apart by their action value.
		if (action == getCheckAction()) {
			if (object != null) {
				JSONObject mObject = (JSONObject) object;
				try {
					String mAddressID = mObject.getString("addressid");
					String mCount = mObject.getString("count");
					// An address id of "0" leads to the save prompt, which receives the stored
					// count for its limit check; any other id goes straight to submit.
					if (mAddressID.equals("0")) {
						createSavePromptDialog(mCount);
					} else {
						submit(mAddressID);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(EditInvoiceInformationActivity.this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(EditInvoiceInformationActivity.this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
			}
		} else if (action == getSaveAction()) {
			if (object != null) {
				JSONObject mObject = (JSONObject) object;
				try {
					String mSaveStatus = mObject.getString("flag");
					String mAddressID = mObject.getString("addressid");
					// With flag 1, a status of 0 toasts success and calls submit, 1 reports that
					// the entry already exists and keeps the form open, and anything else shows
					// the failure toast. With flag 0, the status is ignored and submit runs with
					// the returned id.
					if (mSaveFlag == 1) {
						if (Integer.parseInt(mSaveStatus) == 0) {
							Toast.makeText(EditInvoiceInformationActivity.this, "保存常用信息成功", Toast.LENGTH_LONG).show();
							submit(mAddressID);
						} else if (Integer.parseInt(mSaveStatus) == 1) {
							Toast.makeText(EditInvoiceInformationActivity.this, "此信息已存在于常用地址信息中", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(EditInvoiceInformationActivity.this, "保存常用信息失败，请稍候重试", Toast.LENGTH_LONG).show();
						}
					} else {
						submit(mAddressID);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(EditInvoiceInformationActivity.this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(EditInvoiceInformationActivity.this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
			}
		}
	}

}
