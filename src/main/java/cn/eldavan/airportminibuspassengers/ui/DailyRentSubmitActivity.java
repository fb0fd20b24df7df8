/*
 * Shows a summary of a daily or half-day rental order and submits it to the server. The order
 * details arrive as Intent extras. showView copies the time, start point and car type into
 * TextViews, and requestForDailyRent later reads those same TextViews back as request parameters,
 * together with the other extras. The server's reply comes back through getData, which on success
 * opens the user's order list and closes this screen with RESULT_OK.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.DailyRentRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyRentSubmitActivity extends Activity implements View.OnClickListener , GetDataListener{

	/**
	 * 定义所需的控件
	 */
	private RelativeLayout title_left;
	private TextView mTitle;
	private TextView mCreateTime;
	private TextView mStartPoint;
	private TextView mCarType;
	private Button mSubmit;
	/**
	 * 定义所需的变量
	 */
	private String mUserName;
	private String mUserPhone;
	private int mOrderType;
	private String mStartCoordinate;
	/**
	 * 定义所需的对象
	 */
	private UserLoginEntry mLoginEntry;
	/**
	 * 定义所需的请求对象
	 */
	private DailyRentRequest mRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_daily_rent_submit);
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
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mCreateTime = (TextView) findViewById(R.id.text_create_time_value);
		mStartPoint = (TextView) findViewById(R.id.text_start_point_value);
		mCarType = (TextView) findViewById(R.id.text_car_type_value);
		mSubmit = (Button) findViewById(R.id.btn_submit);
		mUserName = getIntent().getStringExtra("mUserName");
		mUserPhone = getIntent().getStringExtra("mUserPhone");
		// Defaults to 1 when the caller supplied no order type.
		mOrderType = getIntent().getIntExtra("mOrderType", 1);
		mStartCoordinate = getIntent().getStringExtra("mStartCoordinate");
		// Read under the key "mUserLoginEntry", while jumpToUserOrdersUI forwards it under
		// "UserLoginEntry".
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("mUserLoginEntry");
	}

	/**
	 * 
	 * 功能:注册监听事件
	 * 参数:
	 * 返回值:
	 */
	private void registerListener() {
		title_left.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	/**
	 * 
	 * 功能:显示信息
	 * 参数:
	 * 返回值:
	 */
	private void showView() {
		mTitle.setText("日租/半日租");
		mCreateTime.setText(getIntent().getStringExtra("mCreateTime"));
		mStartPoint.setText(getIntent().getStringExtra("mStartPoint"));
		mCarType.setText(getIntent().getStringExtra("mCarType"));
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
		// 点击提交
		case R.id.btn_submit:
			// Connectivity is checked first, so no request starts while offline; the user gets a
			// toast and can tap again.
			if (!HttpUtil.isNetworking(DailyRentSubmitActivity.this)) {
				Toast.makeText(DailyRentSubmitActivity.this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
			} else {
				requestForDailyRent();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * 
	 * 功能:请求日租/半日租
	 * 参数:
	 * 返回值:
	 */
	private void requestForDailyRent() {
		// A new request object is built on each tap, with this activity as both the context and
		// the listener that receives the reply. The arguments, in order, are: action, user id,
		// action code, sign, name, phone, start point, an empty string, start coordinate, another
		// empty string, time, car id and order type.
		mRequest = new DailyRentRequest(this , this , HttpHelper.BASEURL + "/");
		mRequest.execute(getAction() , getUserID() , getActionCode() , getSign() , 
				mUserName , mUserPhone , mStartPoint.getText().toString() , "" , mStartCoordinate , "" , 
				mCreateTime.getText().toString() , getIntent().getStringExtra("mCarID") , mOrderType);
	}

	/**
	 * 
	 * 功能:获取Action
	 * 参数:无
	 * 返回值:int
	 */
	private int getAction() {
		return ConstantUtil.DAILY_RENT_ACTION;
	}

	/**
	 * 
	 * 功能:获取UserID
	 * 参数:无
	 * 返回值:String
	 */
	private String getUserID() {
		// Read from the Intent on every call, so getSign and the request use the same user id
		// extra.
		return getIntent().getStringExtra("mUserID");
	}

	/**
	 * 
	 * 功能:获取ActionCode
	 * 参数:无
	 * 返回值:String
	 */
	private String getActionCode() {
		return "1310";
	}

	/**
	 * 
	 * 功能:获取sign
	 * 参数:无
	 * 返回值:String
	 */
	private String getSign() {
		// Derived from the fixed action code and the user id, so both must match the values sent
		// in the request.
		return ConstantlyUtil.getSign(getActionCode() , getUserID());
	}

	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.network.GetDataListener#getData(int, int, java.lang.Object)
	 */
	@Override
	public void getData(int flag, int action, Object object) {
		// A null object is treated as a network failure. A response without an int "flag" shows the
		// failure toast, as any flag other than 1 does.
		if (object != null) {
			JSONObject jsonObject = (JSONObject) object;
			try {
				int mFlag = jsonObject.getInt("flag");
				// Only a flag of exactly 1 counts as success; any other value shows the failure
				// toast.
				if (mFlag == 1) {
					jumpToUserOrdersUI();
				} else {
					Toast.makeText(this, "订单提交失败，请稍候重试", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "订单提交失败，请稍候重试", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 功能:跳转至(UserOrdersActivity)用户订单页面
	 * 参数:无
	 * 返回值:无
	 */
	private void jumpToUserOrdersUI() {
		Intent mIntent = new Intent(this , UserOrdersActivity.class);
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		startActivity(mIntent);
		// The result is set before finish, so the caller receives RESULT_OK when this screen
		// closes behind the newly started order list.
		setResult(RESULT_OK);
		finish();
	}
}
