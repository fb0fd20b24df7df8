/*
 * Takes a coupon redemption code typed in four fields and sends it to bind the coupon to the
 * signed-in user. Each of the first three fields moves focus to the next once it holds four
 * non-blank characters. Pressing the button checks that the device is online, then checks all four
 * parts, then sends the joined code together with the user ID, fixed action values and sign. The
 * reply arrives in getData, whose flag value chooses which toast appears and whether the screen
 * closes.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.ActivatedBindingCouponRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券激活绑定
 * 
 */
public class CouponActivatedBindingActivity extends Activity implements View.OnClickListener, GetDataListener {
	// 标题
	private TextView mTitle;
	// 返回
	private RelativeLayout title_left;
	// 优惠券兑换码
	private EditText mCodeStart, mCodeCenterFore, mCodeCenterBehi, mCodeEnd;
	//激活绑定按钮
	private Button mActivatedBinding;
	//网络请求
	private ActivatedBindingCouponRequest mRequest;
	//用户信息
	private UserLoginEntry mUserLoginEntry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_coupon_activated_binding);
		initView();
		registerListener();
		showView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mCodeStart = (EditText) findViewById(R.id.edit_coupon_exchange_code_start);
		mCodeCenterFore = (EditText) findViewById(R.id.edit_coupon_exchange_code_center_fore);
		mCodeCenterBehi = (EditText) findViewById(R.id.edit_coupon_exchange_code_center_behi);
		mCodeEnd = (EditText) findViewById(R.id.edit_coupon_exchange_code_end);
		mActivatedBinding = (Button) findViewById(R.id.btn_coupon_activated_binding);
		// The user ID and sign for the request come from this object, so the caller must supply it
		// under this key.
		mUserLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {
		title_left.setOnClickListener(this);
		mActivatedBinding.setOnClickListener(this);
		//第一个输入框
		mCodeStart.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Moves focus once four non-blank characters are typed; for example, "AB1 " trims
				// to 3 and stays put, while "AB12" moves to the second field.
				if (s.toString().trim().length() == 4) {
					mCodeCenterFore.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//第二个输入框
		mCodeCenterFore.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() == 4) {
					mCodeCenterBehi.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//第三个输入框
		mCodeCenterBehi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() == 4) {
					mCodeEnd.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 激活绑定
		case R.id.btn_coupon_activated_binding:
			requestNetWork();
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求激活绑定
	 */
	private void requestNetWork() {
		// Connectivity is checked before the code is validated, so when offline only the network
		// toast shows, even for empty fields.
		if (!HttpUtil.isNetworking(this)) {
			PrintUtil.toastNetworkFailed(this);
		} else {
			requestActivatedBinding();
		}
	}

	/**
	 * 请求激活绑定
	 */
	private void requestActivatedBinding() {
		if (!isEmpty())
			doRequest();
	}

	/**
	 * 请求网络
	 */
	private void doRequest() {
		mRequest = new ActivatedBindingCouponRequest(this, this);
		// Sends the raw text of the four fields joined in order; for example, "ABCD", "EFGH",
		// "IJKL" and "MNOP" become the 16-character code "ABCDEFGHIJKLMNOP".
		mRequest.execute(getAction(), getUserID(), getActionCode(), getSign(), mCodeStart.getText().toString()
				+ mCodeCenterFore.getText().toString() + mCodeCenterBehi.getText().toString()
				+ mCodeEnd.getText().toString());
	}

	/**
	 * 验证输入内容是否为空或无效
	 * 
	 * @return true 为空或无效，不能访问网络；false 可以访问网络
	 */
	private boolean isEmpty() {
		String mCodeStartValue = mCodeStart.getText().toString();
		String mCodeCenterForeValue = mCodeCenterFore.getText().toString();
		String mCodeCenterBehiValue = mCodeCenterBehi.getText().toString();
		String mCodeEndValue = mCodeEnd.getText().toString();
		// Only when all four fields are empty does the user get the "enter a code" prompt; a
		// partly filled code falls through to the length check below.
		if (mCodeStartValue.equals("") && mCodeCenterForeValue.equals("") && mCodeCenterBehiValue.equals("")
				&& mCodeEndValue.equals("")) {
			PrintUtil.toast(this, "请输入优惠券兑换码");
			return true;
		} else
			if (mCodeStartValue.trim().length() < 4 || mCodeCenterForeValue.trim().length() < 4
					|| mCodeCenterBehiValue.trim().length() < 4 || mCodeEndValue.trim().length() < 4) {
				PrintUtil.toast(this, "请输入有效的优惠券兑换码");
				return true;
			}
		return false;
	}

	/**
	 * 获取 action
	 * 
	 * @return action
	 */
	private int getAction() {
		return 2022;
	}

	/**
	 * 获取 actionCode
	 * 
	 * @return actionCode
	 */
	private String getActionCode() {
		return "7105";
	}

	/**
	 * 获取 用户ID
	 * 
	 * @return 用户ID
	 */
	private String getUserID() {
		return mUserLoginEntry.userid;
	}
	/**
	 * 获取 Sign
	 * 
	 * @return Sign
	 */
	private String getSign() {
		// The sign comes from ConstantlyUtil, using the fixed action code and the current user ID.
		return ConstantlyUtil.getSign(getActionCode(), getUserID());
	}
	private void showView() {
		mTitle.setText("优惠券激活绑定");
	}
	@Override
	public void getData(int flag, int action, Object object) {
		if (object != null) {
			PrintUtil.i("mCouponActivated = " + object.toString());
			try {
				// The reply is turned back into text and parsed as a fresh JSONObject, then read
				// for its integer flag.
				int mFlag = new JSONObject(object.toString()).getInt("flag");
				// Only four flag values are handled: -1, 0, -2 and 1; any other value produces no
				// toast and leaves the screen open.
				if (mFlag == -1)
					PrintUtil.toast(this, "兑换码不存在，请输入有效的兑换码");
				else if (mFlag == 0)
					PrintUtil.toast(this, "该兑换码已被绑定，请直接使用");
				else if (mFlag == -2)
					PrintUtil.toast(this, "兑换码绑定时出现系统异常，请稍候重试");
				else if (mFlag == 1) {
					PrintUtil.toast(this, "恭喜您，优惠券兑换成功");
					// Only the success flag closes the screen; on the other handled flags the user
					// stays and can correct the code.
					finish();
				}
			} catch (JSONException e) {
				// A reply without a readable flag is only logged, so the user sees no message.
				e.printStackTrace();
			}
		} else
			PrintUtil.toastNetWorkTimeOut(this);
	}
}
