/*
 * Lets a logged-in user book a half-day or full-day rental car from a chosen start point and time.
 * On creation it reads the area URL list and login entry, starts AMap location updates and posts
 * itself as a one-minute timeout check. The first location fix is reverse-geocoded into the
 * start-point text, after which location updates are stopped. The user picks the order type with
 * two buttons, a time through TimePickerDlg and optionally a start point through
 * PositionSearchActivity. Pressing call validates the form, picks a regional URL by matching a
 * city name inside the start text, then posts the order; a response code of "00" opens the orders
 * screen. The start coordinates, order type and reservationTimeValue are fields shared by these
 * steps, and doCallCar must set reservationTimeValue before prepareParams reads it.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.AreaUrlList;
import cn.eldavan.airportminibuspassengers.info.Immediately;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.DailyRentRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.widget.timewidget.DatePickerAdapter;
import cn.elvero.airportminibuspassengers.widget.timewidget.MinutePickerAdapter;
import cn.elvero.airportminibuspassengers.widget.timewidget.NumericTimePickerAdapter;
import cn.elvero.airportminibuspassengers.widget.timewidget.TimePickerWidgetView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, geocoding, location and request results, and is
 * also the Runnable posted for the location timeout.
 */
public class DailyRentActivity extends Activity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, Runnable, GetDataListener {

	private static final String TAG = "DailyRentActivity";
	private TextView mTitle;// 标题
	private RelativeLayout title_left;// 返回按钮
	private EditText mUserInfo;// 用户信息
	private Button mDailyRent;// 包车
	private Button mHalfDailyRent;// 半日包车
	private Button mCallCar;// 叫车

	/**
	 * The two IDs are the values sent as ordertype; mOrderType starts at the half-day value 1.
	 */
	public static int mHalfDailyRentID = 1;// 半日包车ID
	public static int mDailyRentID = 2;// 包车ID

	private TextView mCreateTime;// 用车时间
	private String mCreateTimeValue;// 用车时间
	/**
	 * Filled by doCallCar just before prepareParams reads it; set to empty when the displayed time
	 * cannot be parsed.
	 */
	private String reservationTimeValue = "";// 预约时间

	private TextView mStartPoint;// 起点

	/**
	 * Coordinates are sent joined as "longitude;latitude" and stay empty until a reverse-geocode
	 * success or a search result sets them.
	 */
	private String mStartLongitude = "";// 起点经度
	private String mStartLatitude = "";// 起点纬度

	private int mOrderType = mHalfDailyRentID;// 订单类型：1、半日包车；2、全日包车
	/**
	 * mCarID is only placed in an intent extra; the request sends TYPE_1 as cartype instead.
	 */
	private int mCarID = 1;
	private static final String TYPE_1 = "1";
	private UserLoginEntry mLoginEntry;
	private DailyRentRequest mRequest;
	private Immediately mImmediately;// 订单信息
	private AbHttpUtil mAbHttpUtil;
	Dialog waitDialog;

	private ArrayList<AreaUrlList> mAreaUrls;// 区域的URL List
	private String areaUrl;
	/**
	 * Set when a city in mAreaUrls matches the start text; onClick clears it after use so each
	 * press rechecks.
	 */
	private boolean isContainArea;

	private GeocodeSearch geocoderSearch;// 逆编码经纬度转换地点

	private AMapLocation aMapLocation;
	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();
	/**
	 * Starts at 0,0 and is replaced on every location fix; getAddress always queries the latest
	 * value.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(0, 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_daily_rent);

		// Order matters: showView reads mLoginEntry set in initView, and registerListener needs
		// the geocoder created in init.
		getExtra();
		initView();
		init();
		registerListener();
		showView();
	}

	private void getExtra() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("EXTRA");
		// With no bundle an empty list is used, so the city loop in onClick finds no match and the
		// fixed URL is used.
		mAreaUrls = bundle == null ? new ArrayList<AreaUrlList>() : (ArrayList<AreaUrlList>) bundle.getSerializable("AREAURLINFO");
	}
	
	private void init(){
		geocoderSearch = new GeocodeSearch(this);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Requests "lbs" updates at most every 1000 ms or 10 m of movement, delivered to
		// onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationUpdates("lbs", 1000, 10, this);

		// 1分钟后检查是否定位成功
		handler.postDelayed(this, 60000);
	}

	private void initView() {
		Intent intent = this.getIntent();
		// showView and every request dereference this entry, so the launching intent has to supply
		// it.
		mLoginEntry = (UserLoginEntry) intent.getSerializableExtra("UserLoginEntry");

		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mUserInfo = (EditText) findViewById(R.id.edit_user_info_value);
		mDailyRent = (Button) findViewById(R.id.btn_daily_rent);
		mHalfDailyRent = (Button) findViewById(R.id.btn_half_daily_rent);
		mCreateTime = (TextView) findViewById(R.id.text_create_time_value);
		mStartPoint = (TextView) findViewById(R.id.text_start_point_value);
		mCallCar = (Button) findViewById(R.id.btn_call_car);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Requests that take longer than 10000 ms end in onFailure.
		mAbHttpUtil.setTimeout(10000);
		waitDialog = ConstantlyUtil.createWaitingDialog(DailyRentActivity.this, "正在为您提交订单，请稍候...");
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isCheckTime() {
		boolean mIsCheck = false;
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date mCreateDate = mFormat.parse(mCreateTimeValue);
			long mCreateTamp = mCreateDate.getTime();
			long mCurrentTamp = System.currentTimeMillis();
			if (mCreateTamp >= mCurrentTamp) {
				mIsCheck = true;
			} else {
				mIsCheck = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mIsCheck;
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
		mDailyRent.setOnClickListener(this);
		mHalfDailyRent.setOnClickListener(this);
		mCreateTime.setOnClickListener(this);
		mStartPoint.setOnClickListener(this);
		mCallCar.setOnClickListener(this);
		// Must run after init, which creates geocoderSearch.
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void showView() {
		mTitle.setText("日租/半日租");
		mUserInfo.setText(mLoginEntry.nickname + " " + mLoginEntry.phone);
	}

	/** 逆地理编码，经纬度转地址 */
	private void getAddress() {
		// Looks up the address within 200 metres of latLonPoint; the answer arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// The null check plus clearing the field means only the first of the calls from onPause,
		// geocode success or the timeout tears anything down.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends location updates, even if no fix arrived yet.
		stopLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_daily_rent:
			// The selected type gets the darker background and the other the lighter one; both
			// keep white text.
			mDailyRent.setBackgroundColor(Color.parseColor("#FF2B4176"));
			mDailyRent.setTextColor(Color.parseColor("#FFFFFFFF"));
			mHalfDailyRent.setBackgroundColor(Color.parseColor("#FF365EBF"));
			mHalfDailyRent.setTextColor(Color.parseColor("#FFFFFFFF"));
			mOrderType = mDailyRentID;
			// Retries reverse geocoding only if a fix exists and the start point is still blank,
			// for example after an earlier geocode failure.
			if (aMapLocation != null && mStartPoint.getText().toString().equals(""))
				getAddress();
			break;
		case R.id.btn_half_daily_rent:
			mDailyRent.setBackgroundColor(Color.parseColor("#FF365EBF"));
			mDailyRent.setTextColor(Color.parseColor("#FFFFFFFF"));
			mHalfDailyRent.setBackgroundColor(Color.parseColor("#FF2B4176"));
			mHalfDailyRent.setTextColor(Color.parseColor("#FFFFFFFF"));
			mOrderType = mHalfDailyRentID;
			if (aMapLocation != null && mStartPoint.getText().toString().equals(""))
				getAddress();
			break;
		case R.id.text_create_time_value:
			TimePickerDlg tDlg = new TimePickerDlg(this);
			tDlg.show();
			break;
		case R.id.text_start_point_value:
			Intent intent = new Intent(this, PositionSearchActivity.class);
			startActivityForResult(intent, ConstantUtil.SEARCHSTARTPOINTREQUESTCODE);
			break;
		case R.id.btn_call_car:
			if (isCheck()) {
				String position = mStartPoint.getText().toString().trim();
				// The first area whose city string occurs anywhere in the start text wins, and its
				// regional URL is used.
				for (AreaUrlList area : mAreaUrls) {
					if (position.contains(area.getCity())) {
						Log.v(TAG, "当前的位置是=" + area.getCity());
						areaUrl = ConstantlyUtil.getAreaUrl(this, area.getCity());
						Log.v(TAG, "当前的URL是=" + areaUrl);
						isContainArea = true;
						break;
					}
				}
				if (HttpUtil.isNetworking(this)) {
					if (isContainArea) {
						// Regional orders go to the area URL plus "pinche/order"; the flag is
						// cleared so a later press with a different start text is matched afresh.
						doCallCar(areaUrl + "pinche/order");
						isContainArea = false;
					} else {
						// Without a matching city the order goes to the base URL plus "/order".
						String fixationUrl = HttpHelper.getBaseUrl(this) + "/order";
						doCallCar(fixationUrl);
					}
				} else {
					PrintUtil.toastNetworkFailed(this);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Code 0 is success; 27 and 32 get specific toasts and any other code is shown in the
		// message.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				// Appends "附近" to the address, copies the coordinates of the queried point and
				// stops location so later fixes cannot overwrite the chosen start.
				mStartPoint.setText(result.getRegeocodeAddress().getFormatAddress() + "附近");
				mStartLongitude = String.valueOf(latLonPoint.getLongitude());
				mStartLatitude = String.valueOf(latLonPoint.getLatitude());
				stopLocation();
			} else {
				PrintUtil.toast(this, "对不起，没有搜索到相关数据！");
			}
		} else if (rCode == 27) {
			PrintUtil.toast(this, "搜索失败,请检查网络连接！");
		} else if (rCode == 32) {
			PrintUtil.toast(this, "key验证无效！");
		} else {
			PrintUtil.toast(this, "未知错误，请稍后重试!错误码为" + rCode);
		}		
	}

	private void requestForDailyRent() {
		Log.e(TAG, "获取到区域=" + areaUrl);
		// Sends empty destination fields and the coordinate pair to DailyRentRequest, which
		// reports back through getData.
		mRequest = new DailyRentRequest(this, this, areaUrl);
		mRequest.execute(getAction(), mLoginEntry.userid, getActionCode(), getSign(), mLoginEntry.nickname, mLoginEntry.phone,
				mStartPoint.getText().toString(), "", mStartLongitude + ";" + mStartLatitude, "", mCreateTime.getText().toString(), 1,
				mOrderType);
	}

	private void requestForDailyRentWithoutArea() {
		Log.e(TAG, "没有获取到区域=");
		// Same request as requestForDailyRent but against HttpHelper.BASEURL instead of the area
		// URL.
		mRequest = new DailyRentRequest(this, this, HttpHelper.BASEURL + "/");
		mRequest.execute(getAction(), mLoginEntry.userid, getActionCode(), getSign(), mLoginEntry.nickname, mLoginEntry.phone,
				mStartPoint.getText().toString(), "", mStartLongitude + ";" + mStartLatitude, "", mCreateTime.getText().toString(), 1,
				mOrderType);
	}

	/**
	 * 获取验证的actionid
	 */
	private int getAction() {
		return ConstantUtil.DAILY_RENT_ACTION;
	}

	/**
	 * 获取验证的actioncode
	 */
	private String getActionCode() {
		return "1310";
	}

	/**
	 * 获取验证的sign值
	 */
	private String getSign() {
		// The sign depends on the action code and user id, so it is recomputed for each call.
		return ConstantlyUtil.getSign(getActionCode(), mLoginEntry.userid);
	}

	private void jumpToUserOrdersUI() {
		Intent mIntent = new Intent(this, UserOrdersActivity.class);
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		startActivity(mIntent);
		// RESULT_OK is set before finish so the caller learns the order was placed.
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Checks the time first, then the start point; only the first missing field is reported.
	 */
	private boolean isCheck() {
		boolean mIsCheck = false;
		if (mCreateTime.getText().toString().equals("")) {
			Toast.makeText(this, "请选择日期", Toast.LENGTH_LONG).show();
		} else if (mStartPoint.getText().toString().equals("")) {
			Toast.makeText(this, "请填写起点", Toast.LENGTH_LONG).show();
		} else {
			mIsCheck = true;
		}
		return mIsCheck;
	}

	@SuppressLint("SimpleDateFormat")
	private void doCallCar(String rentUrl) {
		Intent mCallCarIntent = new Intent(this, DailyRentSubmitActivity.class);
		mCallCarIntent.putExtra("mUserLoginEntry", mLoginEntry);
		mCallCarIntent.putExtra("mUserID", mLoginEntry.userid);
		mCallCarIntent.putExtra("mUserName", mLoginEntry.nickname);
		mCallCarIntent.putExtra("mUserPhone", mLoginEntry.phone);
		mCallCarIntent.putExtra("mStartPoint", mStartPoint.getText().toString());
		mCallCarIntent.putExtra("mStartCoordinate", mStartLongitude + ";" + mStartLatitude);
		// The displayed text carries seconds, but parse reads only the prefix this pattern covers;
		// for example "… 09:45:00" parses as 09:45, is reformatted as "… 09:45" and gets ":00"
		// appended.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date mDate = mFormat.parse(mCreateTime.getText().toString());
			reservationTimeValue = mFormat.format(mDate) + ":00";
		} catch (ParseException e) {
			e.printStackTrace();
			reservationTimeValue = "";
		}
		mCallCarIntent.putExtra("mCreateTime", reservationTimeValue);
		mCallCarIntent.putExtra("mCarID", String.valueOf(mCarID));
		mCallCarIntent.putExtra("mOrderType", mOrderType);

		Log.v(TAG, "日租的地址为" + rentUrl);
		AbRequestParams rentParams = prepareParams();
		// The waiting dialog is shown in onStart and dismissed in onFinish, whether the post
		// succeeds or fails.
		mAbHttpUtil.post(rentUrl, rentParams, new AbStringHttpResponseListener() {
			// 开始执行前
			@Override
			public void onStart() {
				waitDialog.show();
			}

			// 执行完成后
			@Override
			public void onFinish() {
				waitDialog.dismiss();
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.toastNetWorkTimeOut(DailyRentActivity.this);
			}

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.v(TAG, "返回码为" + content);
				Gson mGson = new Gson();
				try {
					mImmediately = mGson.fromJson(content, Immediately.class);
					// Only a non-null response whose respcode is "00" counts as success; an empty
					// body parses to null and shows the failure toast.
					if (mImmediately != null && "00".equals(mImmediately.getRespcode())) {
						jumpToUserOrdersUI();
					} else {
						Toast.makeText(DailyRentActivity.this, "订单提交失败，请稍候重试", Toast.LENGTH_LONG).show();
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON shows the same failure toast as a rejected order.
					e.printStackTrace();
					Toast.makeText(DailyRentActivity.this, "订单提交失败，请稍候重试", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Reads reservationTimeValue, so it has to be called after doCallCar parses the time;
	 * destination fields are sent empty.
	 */
	private AbRequestParams prepareParams() {
		AbRequestParams rentParams = new AbRequestParams();
		rentParams.put("actioncode", getActionCode());
		Log.e(TAG, "getSign()=" + getSign());
		rentParams.put("sign", getSign());
		rentParams.put("userId", mLoginEntry.userid);
		rentParams.put("userName", mLoginEntry.nickname);
		rentParams.put("userPhone", mLoginEntry.phone);
		rentParams.put("ordertype", String.valueOf(mOrderType));
		rentParams.put("appointmentTime", reservationTimeValue);
		rentParams.put("cartype", TYPE_1);
		rentParams.put("originCoordinate", mStartLongitude + ";" + mStartLatitude);
		rentParams.put("origin", mStartPoint.getText().toString());
		rentParams.put("goalCoordinate", "");
		rentParams.put("goal", "");
		return rentParams;
	}

	/**
	 * Three wheels pick a day, an hour and a quarter-hour; the earliest allowed time is now plus
	 * 30 minutes rounded up to a quarter, and the confirmed choice is written to mCreateTime.
	 */
	public class TimePickerDlg extends Dialog implements View.OnClickListener {
		private TimePickerWidgetView mWvDay;
		private TimePickerWidgetView mWvHour;
		private TimePickerWidgetView mWvMinute;

		private Date mDefaultDate;// 默认时间，为空就是当前时间
		private int mMinHour;
		/**
		 * mMinMinute holds a quarter index from 0 to 3, not minutes.
		 */
		private int mMinMinute;
		private int mMinDay; // 最小日：0/1/2..表示几天后，默认0就是指今天
		private Context context;

		public TimePickerDlg(Context context) {
			super(context, R.style.custom_dlg);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.timerpicker_dialog_layout);

			Calendar mCalendar = Calendar.getInstance();
			if (mDefaultDate == null)
				mDefaultDate = new Date(System.currentTimeMillis());
			mCalendar.setTime(mDefaultDate);
			int curHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int curMinute = mCalendar.get(Calendar.MINUTE);
			// Example at 10:40: the hour becomes 11 and the minute (40+30)%60 = 10, which below
			// rounds up to quarter 1, giving 11:15. At 10:20 the minute is 50, above 45, so the
			// hour moves to 11 and the quarter 4 wraps to 0, giving 11:00.
			mMinHour = (curMinute >= 30) ? curHour + 1 : curHour;
			mMinHour %= 24;
			mMinMinute = (curMinute + 30) % 60;
			if (mMinMinute > 45) {
				mMinHour++;
				mMinHour %= 24;
			}
			// 最早可约时间为当前时间加30分钟，向上取整到刻钟
			mMinMinute = (curMinute % 15 == 0) ? (mMinMinute / 15) : (mMinMinute / 15 + 1);
			mMinMinute %= 4;

			// 最早可约时间跨到次日时，要把日期后延一天
			mMinDay = (((curHour == 23) || (curHour == 22)) && mMinHour == 0 ? 1 : 0);

			mWvDay = (TimePickerWidgetView) findViewById(R.id.day);
			mWvDay.setVisibleItems(6);
			mWvDay.setCyclic(false);
			// Offers four days starting at the earliest allowed day; item 0 is that day.
			DatePickerAdapter mDateAdapt = new DatePickerAdapter(mMinDay, mMinDay + 3, "DailyRent", "");
			mWvDay.setAdapter(mDateAdapt);
			mWvDay.setCurrentItem(0);

			final NumericTimePickerAdapter mHourAdapt = new NumericTimePickerAdapter(0, 23, "%02d");
			mWvHour = (TimePickerWidgetView) findViewById(R.id.hour);
			mWvHour.setVisibleItems(6);
			mWvHour.setAdapter(mHourAdapt);

			// When mMinHour is 21 or later the hour wheel stops wrapping, so scrolling past 23
			// cannot reach earlier hours.
			if ((23 - (mMinHour)) < 3) {
				// 当滚动到最后几个的时候，不循环 转圈圈，只能到23了
				mWvHour.setCyclic(false);
			} else
				mWvHour.setCyclic(true);
			mWvHour.setCurrentItem(mMinHour);

			mWvHour.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener() {
				@Override
				public void onItemChanged(int wheel) {
					// On the first day an hour earlier than mMinHour snaps back to it; the hour
					// adapter runs 0 to 23, so item index equals the hour.
					if (mWvDay.getCurrentItem() == 0) {
						int hour = Integer.parseInt(mHourAdapt.getItem(wheel));
						if (hour < mMinHour)
							mWvHour.setCurrentItem(mMinHour);
					}
				}
			});
			final MinutePickerAdapter mMinuteAdapt = new MinutePickerAdapter(0, 3, "%02d");
			mWvMinute = (TimePickerWidgetView) findViewById(R.id.mins);
			mWvMinute.setVisibleItems(6);
			mWvMinute.setAdapter(mMinuteAdapt);
			mWvMinute.setCyclic(true);
			mWvMinute.setCurrentItem(mMinMinute);
			mWvMinute.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener() {
				@Override
				public void onItemChanged(int wheel) {
					// On the first day at the earliest hour, a minute below mMinMinute*15 snaps
					// back to the earliest quarter.
					if (mWvDay.getCurrentItem() == 0 && mWvHour.getCurrentItem() == mMinHour) {
						int minute = Integer.parseInt(mMinuteAdapt.getItem(wheel));
						if (minute < mMinMinute * 15)
							mWvMinute.setCurrentItem(mMinMinute);
					}
				}
			});
			// Density is 0 when context is null, which gives a text size of 0.
			int textSize = (int) (18 * getScreenDensity());
			mWvDay.TEXT_SIZE = textSize;
			mWvHour.TEXT_SIZE = textSize;
			mWvMinute.TEXT_SIZE = textSize;
			findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
			findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);
		}

		float getScreenDensity() {
			if (context == null)
				return 0;
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			return dm.density;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_datetime_sure:
				try {
					// 如果当前选择的小时或分钟小于当前天的 最小小时或分钟(mMinHour、mMinMinute)，给出提示
					boolean isMinTime = false;

					// && binds tighter than ||, so this reads as: first day with an hour too
					// early, or first day at the earliest hour with a quarter too early; break
					// keeps the dialog open.
					if ((mWvDay.getCurrentItem() == 0) && (mWvHour.getCurrentItem() < mMinHour)
							|| (mWvDay.getCurrentItem() == 0) && (mWvHour.getCurrentItem() == mMinHour)
							&& (mWvMinute.getCurrentItem() < mMinMinute)) {
						Toast.makeText(DailyRentActivity.this, "只能预约30分钟以后的车", Toast.LENGTH_SHORT).show();
						break; // 不能点掉对话框
					}
					StringBuilder sbr = new StringBuilder();

					Calendar mCalendar = Calendar.getInstance();
					// Adds the wheel offset plus mMinDay to today's day of year; a lenient
					// Calendar rolls over into the next year.
					mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.get(Calendar.DAY_OF_YEAR) + mWvDay.getCurrentItem() + mMinDay);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					sbr.append(format.format(mCalendar.getTime())).append(" ");
					sbr.append((isMinTime ? mMinHour : mWvHour.getCurrentItem()) + ":");
					// Builds text like "… 9:45:00" from hour 9 and quarter 3; parsing and
					// reformatting pads it to "… 09:45:00".
					sbr.append(isMinTime ? (mMinMinute * 15) : (mWvMinute.getCurrentItem() * 15)).append(":00");// :00表示：秒
					String formater = "yyyy-MM-dd HH:mm:ss";
					SimpleDateFormat mFormat = new SimpleDateFormat(formater);
					Date mDate = mFormat.parse(sbr.toString());
					SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					mCreateTime.setText(mTimeFormat.format(mDate));
				} catch (Exception e) {
					e.printStackTrace();
				}
			// A valid confirm has no break, so it falls through here and the dialog closes; a
			// rejected confirm broke out earlier and stays open.
			case R.id.btn_datetime_cancel:
				dismiss();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1005 with RESULT_OK closes this screen as well.
		if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
			finish();
		} else {
			if(data != null){
				// Only the start-point search result updates the start text, coordinates and
				// stored district code.
				PoiItem mPoiItem = data.getParcelableExtra("mPoiItem");
				if (requestCode == ConstantUtil.SEARCHSTARTPOINTREQUESTCODE) {
					mStartPoint.setText(mPoiItem.getTitle());
					mStartLongitude = String.valueOf(mPoiItem.getLatLonPoint().getLongitude());
					mStartLatitude = String.valueOf(mPoiItem.getLatLonPoint().getLatitude());
					ConstantlyUtil.putDefaultDistrict(this, mPoiItem.getAdCode());
				}
			}
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Each fix stores the point and district code and starts reverse geocoding; the non-null
		// aMapLocation tells run() that a fix arrived.
		if (aLocation != null) {
			this.aMapLocation = aLocation;// 判断超时机制
			Double geoLat = aLocation.getLatitude();
			Double geoLng = aLocation.getLongitude();
			latLonPoint = new LatLonPoint(geoLat, geoLng);
			ConstantlyUtil.putDefaultDistrict(this, aLocation.getAdCode());
			getAddress();
		}
	}

	@Override
	public void run() {
		// Runs 60 seconds after init; location stops here only if no fix ever arrived.
		if (aMapLocation == null) {
			PrintUtil.toast(this, "1分钟内还没有定位成功，停止定位");
			stopLocation();// 销毁掉定位
		}
	}

	@Override
	public void getData(int requestCode, int arg0, Object result) {
		// Receives the DailyRentRequest result: a flag of 1 opens the orders screen, other flags
		// toast a failure, a JSONException is only logged and a null result shows the
		// network-failure prompt.
		if (result != null) {
			JSONObject object = (JSONObject) result;
			try {
				int mFlag = object.getInt("flag");
				if (mFlag == 1) {
					jumpToUserOrdersUI();
				} else {
					Toast.makeText(this, "订单提交失败，请稍候重试", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
		}
	}

}
