/*
 * Runs the point-to-point ride booking screen: the user picks a time, a start and an end, and sees
 * a fare estimate and then submits the order. A network location fix is reverse-geocoded to fill
 * in the start address and area code, and location updates stop after the first address is found.
 * A chosen start or end point, once the time and both places are filled in, starts a driving-route
 * search. The route's distance and duration go to a price-strategy request, and doEstimatedPrice
 * turns the first strategy into the estimate shown on screen and in the bottom price menu.
 * Submitting validates the three fields, posts the order and, when the response code is "00",
 * opens the orders screen and finishes.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.Appointment;
import cn.eldavan.airportminibuspassengers.info.CommonPriceStrategyInfo;
import cn.eldavan.airportminibuspassengers.info.PriceStrategyInfo;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.MyUtils;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.eldavan.airportminibuspassengers.view.BottomMenu;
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
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 预约叫车页面
 */
@ContentView(R.layout.activity_appointment)
public class PointToPointAppointmentActivity extends Activity implements AMapLocationListener,GeocodeSearch.OnGeocodeSearchListener,RouteSearch.OnRouteSearchListener {
	@ViewInject(R.id.text_use_car_time_value)private TextView mUseCarTimeValue;			//预约时间
	@ViewInject(R.id.text_start_point_value)private TextView mStartPointValue;    		//开始地点的Value
	@ViewInject(R.id.text_end_point_value)private TextView mEndPointValue;        		//结束地点的Value
	@ViewInject(R.id.text_car_type_value)private TextView mCarTypeValue;    	        //车辆类型的Value
	@ViewInject(R.id.btn_submit) private Button mSubmit;								//确认提交
	@ViewInject(R.id.title_left)private RelativeLayout title_left;    					  //返回
	@ViewInject(R.id.text_title) private TextView mTitle;
	@ViewInject(R.id.text_estimated_cost_value)private TextView mEstimatedCostValue;	  //预估费用
	@ViewInject(R.id.tv_checkprice)private TextView tv_checkprice;	  					 //查看计价
	
	private GeocodeSearch mGeocodeSearch;											  //地理编码查询
	private LocationManagerProxy mLocationManagerProxy;
	private Dialog mDialog;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Last confirmed time in "yyyy-MM-dd HH:mm:ss" form, the same text put into mUseCarTimeValue.
	 */
	private String mAppointmentTime;
	private RouteSearch mRouteSearch;//路径规划
	/**
	 * Built as longitude, "; ", latitude, for example lon 116.4 and lat 39.9 give "116.4; 39.9".
	 * It is sent as originCoordinate on submit.
	 */
	private String mStartPointCoordinate; // 起点； 格式：经度; 纬度
	private String mEndPointCoordinate; // 终点； 格式：经度; 纬度
	/**
	 * Replaced by the parsed response of each successful order post.
	 */
	private Appointment mAppointment = new Appointment();
	/**
	 * These four doubles start at 0 and are the endpoints passed to searchRoute. The start pair is
	 * set by a location fix or by a start-point result, and the end pair only by an end-point
	 * result.
	 */
	private double mStartPointLatitude = 0d;        	// 起点的纬度
	private double mStartPointLongitude = 0d;           // 起点的经度
	private double mEndPointLatitude = 0d;              // 终点的纬度
	private double mEndPointLongitude = 0d;             // 终点的经度
	/**
	 * Only a location fix updates this point, and it is what showStartPointValue reverse-geocodes.
	 */
	private LatLonPoint mStartLatLonPoint = new LatLonPoint(0d, 0d);
	private MapView mapView;
	private UserLoginEntry mLoginEntry;
	/**
	 * Outer price response from the last successful price request. priceStrategy holds the first
	 * entry of its price list.
	 */
	private CommonPriceStrategyInfo entity=null;
	public PriceStrategyInfo priceStrategy=null;
	
	
	private TextView pricedetail_estimate,pricedetail_base,pricedetail_time,pricedetail_night,pricedetail_busy,pricedetail_empty;
	private TextView pricedetail_explain,pricedetail_more,pricedetail_total;
	private RelativeLayout pricedetail_time_ll,pricedetail_night_ll,pricedetail_busy_ll,pricedetail_empty_ll;
	private BottomMenu mBotomMenu;
	private LinearLayout pricedetail_ll;
	/**
	 * Area code from the reverse-geocoded address or from the chosen start POI. It is sent as
	 * citycode in both the price and order requests and passed as "adcode" to the price
	 * explanation screen; it stays null until one of those sources sets it.
	 */
	private String areaAddress=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(PointToPointAppointmentActivity.this);
		// Injection has to run before initView and showView, because they use the @ViewInject
		// fields and the layout set by @ContentView.
		ViewUtils.inject(this);
		initView();
		init();
		showView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests made while the screen is not in front are allowed 3 retries; onResume sets this
		// back to 1.
		mAbHttpUtil.setRetries(3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAbHttpUtil.setRetries(1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mAbHttpUtil.setRetries(3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location proxy if the reverse-geocode callback has not already done so;
		// stopLocation ignores a proxy that is already null.
		stopLocation();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Shared HTTP helper used by both the price request and the order post, with a 10-second
		// timeout.
		mAbHttpUtil = AbHttpUtil.getInstance(PointToPointAppointmentActivity.this);
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.setRetries(1);
		mBotomMenu = (BottomMenu)findViewById(R.id.bottommenu);
		mBotomMenu.setCanceledOnTouchOutside(true);
		mapView = (MapView)findViewById(R.id.map);
		// The map view is in the layout but is kept hidden; this screen only uses the map search
		// and location services.
		mapView.setVisibility(View.GONE);
		// The price-detail layout is inflated on its own and placed in the bottom menu, so its
		// child views are looked up on this view rather than on the activity.
		View view =View.inflate(PointToPointAppointmentActivity.this, R.layout.pricedetail, null);
		mBotomMenu.setContentView(view);  //	设置弹出窗体的内容视图
		
		pricedetail_estimate = (TextView)view.findViewById(R.id.pricedetail_estimate);//预估里程
		pricedetail_time_ll=(RelativeLayout)view.findViewById(R.id.pricedetail_time_ll);//时间计价
		pricedetail_night_ll=(RelativeLayout)view.findViewById(R.id.pricedetail_night_ll);//夜间加价
		pricedetail_busy_ll=(RelativeLayout)view.findViewById(R.id.pricedetail_busy_ll);//繁忙路段加价
		pricedetail_empty_ll=(RelativeLayout)view.findViewById(R.id.pricedetail_empty_ll);//空返加价
		pricedetail_base = (TextView)view.findViewById(R.id.pricedetail_base);//基本费用
		pricedetail_more = (TextView)view.findViewById(R.id.pricedetail_more);//超出里程加价
		pricedetail_time = (TextView)view.findViewById(R.id.pricedetail_time);//时间计费
		pricedetail_night = (TextView)view.findViewById(R.id.pricedetail_night);//夜间加价
		pricedetail_busy = (TextView)view.findViewById(R.id.pricedetail_busy);//繁忙路段加价
		pricedetail_empty=(TextView)findViewById(R.id.pricedetail_empty);
		pricedetail_total = (TextView)view.findViewById(R.id.pricedetail_total);//总计
		pricedetail_explain = (TextView)view.findViewById(R.id.pricedetail_explain);
		pricedetail_explain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent explainIntent=new Intent(PointToPointAppointmentActivity.this,PriceExplainActivity.class);
				// areaAddress is null until a start address has been found or picked, so the
				// explanation screen can receive no adcode.
				explainIntent.putExtra("adcode", areaAddress);
				startActivity(explainIntent);
			}
		});
		pricedetail_ll=(LinearLayout) view.findViewById(R.id.pricedetail_ll);
		// Tapping anywhere in the price-detail panel closes it again through toggle.
		pricedetail_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBotomMenu.toggle();
			}
		});
		// Waiting dialog shown only around the order post; it cannot be dismissed by touching
		// outside it.
		mDialog = ConstantlyUtil.createWaitingDialog(PointToPointAppointmentActivity.this, "正在加载，请稍候...");
		mDialog.setCanceledOnTouchOutside(false);
		mRouteSearch = new RouteSearch(this);
		
		// Login data comes from the "mLoginEntry" extra. doAppointmentSubmit reads sid, userid,
		// nickname and phone from it, so it must be present before submitting.
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("mLoginEntry");
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(PointToPointAppointmentActivity.this);  // 初始化定位
		// With GPS off, fixes come from the network-based "lbs" provider requested below.
		mLocationManagerProxy.setGpsEnable(false);     // 设置为true表示混合定位使用GPS，否则不使用GPS
		// Location is requested only when a network is present. Otherwise a toast is shown and the
		// start point must be picked by hand.
		if (HttpUtil.isNetworking(PointToPointAppointmentActivity.this)) {
			// 参数1：使用的定位提供者 ；参数2：最大时间间隔；参数3：最短位置变化间隔；参数4：实现AMapLocationListener
			mLocationManagerProxy.requestLocationData("lbs", 10 * 1000, 15f, this);
		} else {
			PrintUtil.toastNetworkFailed(PointToPointAppointmentActivity.this);
		}
		
		// 初始化地理编码搜索
		mGeocodeSearch = new GeocodeSearch(this);
		// Results from getFromLocationAsyn come back to onRegeocodeSearched on this activity.
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 显示界面
	 */
	private void showView() {
		mTitle.setText("预约叫车");
		// The label is fixed text; the order always sends cartype 1.
		mCarTypeValue.setText("经济车型");
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick(value = { R.id.title_left,R.id.text_use_car_time_value, R.id.text_start_point_value, R.id.text_end_point_value, R.id.btn_submit,R.id.tv_checkprice })
	private void onInjectClick(View v) {
		if(v.getId() == R.id.title_left) {
			finish();
		} else if (v.getId() == R.id.text_use_car_time_value) {
			selectUseCarTime();
		}  else if (v.getId() == R.id.text_start_point_value) {
			startActivityForResult(new Intent(PointToPointAppointmentActivity.this, PositionSearchActivity.class), 0);
		}  else if (v.getId() == R.id.text_end_point_value) {
			// The end point can only be picked once a time and a start exist, because picking it
			// is what normally triggers the route search and price estimate.
			if(mUseCarTimeValue.getText().toString().trim().equals("")){
				Toast.makeText(PointToPointAppointmentActivity.this, "请先选择用车时间", Toast.LENGTH_SHORT).show();
			}else if(mStartPointValue.getText().toString().trim().equals("")){
				Toast.makeText(PointToPointAppointmentActivity.this, "请先输入起点", Toast.LENGTH_SHORT).show();
			}else{
				startActivityForResult(new Intent(PointToPointAppointmentActivity.this, PositionSearchActivity.class), 1);
			}
		} else if (v.getId() == R.id.btn_submit) { //提交
			// isEmpty returns true and shows a toast for the first blank field, so the order is
			// posted only when all three fields are filled and a network is present.
			if(!isEmpty()){
				if(HttpUtil.isNetworking(PointToPointAppointmentActivity.this)){
					doAppointmentSubmit();
				}else{
					PrintUtil.toastNetworkFailed(PointToPointAppointmentActivity.this);
				}
			}
		}else if(v.getId()==R.id.tv_checkprice){//查看计价
			// The price panel opens only after doEstimatedPrice has written an estimate.
			if(mEstimatedCostValue.getText().toString().trim().equals("")){
				Toast.makeText(PointToPointAppointmentActivity.this, "暂无预估价格", Toast.LENGTH_SHORT).show();
			}else{
				mBotomMenu.toggle();
			}
		}
	}

	/**
	 * 提交预约
	 */
	private void doAppointmentSubmit() {
		// Builds the order request. Apart from the time, places, login data and area code, every
		// parameter is a fixed constant.
		String mUrl = HttpHelper.getBaseUrl(this) + "/order";
		PrintUtil.e("预约叫车提交使用的url = ", mUrl);
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1102");			 // 约车
		mParams.put("appointType", String.valueOf(1));	 // 预约类型
		// The text written by the time picker, in "yyyy-MM-dd HH:mm:ss" form.
		mParams.put("appointmentTime", mUseCarTimeValue.getText().toString());		     // 预约时间
		mParams.put("cityId", String.valueOf(1));									     // 城区编号
		mParams.put("passengerNum", String.valueOf(1));								     // 乘客数目
		mParams.put("ridingType", String.valueOf(1));		 // 乘车
		// mLoginEntry is read here without a null check.
		mParams.put("sid", mLoginEntry.sid);											 // Session ID
		mParams.put("sign", getAppointmentSign());										 // 签名
		mParams.put("userId", mLoginEntry.userid);										 // 用户ID
		mParams.put("ordertype", String.valueOf(6));   // 订单类型
		mParams.put("userName", mLoginEntry.nickname);									 // 乘客姓名
		mParams.put("userPhone", mLoginEntry.phone);									 // 乘客手机号码
		// The coordinate strings are null until the matching point has been set. Coordinates are
		// sent as "longitude; latitude" text, while origin and goal carry the display names.
		mParams.put("originCoordinate", mStartPointCoordinate);							 // 起点
		mParams.put("goalCoordinate", mEndPointCoordinate);							     // 终点
		mParams.put("origin", mStartPointValue.getText().toString());				     // 起点地址
		mParams.put("goal", mEndPointValue.getText().toString());					     // 目的地址
		mParams.put("sendType", String.valueOf(0));
		mParams.put("cartype", String.valueOf(1));		 // 车辆类型
		mParams.put("mellige", String.valueOf(0));     	 // 优先
		mParams.put("citycode",areaAddress);  //传入adcode
		
		mParams.put("createOrderType", "4");  //订单来源
		doPostAppointment(mUrl, mParams);
	}

	/**
	 * 获取预约叫车的签名
	 * 
	 * @return
	 */
	private String getAppointmentSign() {
		// The signature uses the same action code as the order's actioncode together with the user
		// id.
		return ConstantlyUtil.getSign("1102", mLoginEntry.userid);
	}

	/**
	 * 
	 * @Description 提交预约数据
	 * @param mUrl
	 * @param mParams
	 */
	private void doPostAppointment(String mUrl, AbRequestParams mParams) {
		// The waiting dialog is shown on start and dismissed on finish and on failure.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			/**
			 * 请求开始时调用
			 */
			@Override
			public void onStart() {
				mDialog.show();
			}

			/**
			 * 请求结束时调用
			 */
			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			/**
			 * 请求发生错误时调用
			 */
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				mDialog.dismiss();
			}

			/**
			 * 请求成功结束时调用
			 */
			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.e("mShuttleSubmitSuccess = " + content);
				try {
					mAppointment = new Gson().fromJson(content, Appointment.class);
					// Any response code other than "00" leaves the screen as it is, with no
					// message.
					if (mAppointment.getRespcode().equals("00")) {
						PrintUtil.toast(PointToPointAppointmentActivity.this, "您的订单已提交成功，请注意查收订单确认短信。");
						jumpToUsersOrderUI();
					}

				} catch (JsonSyntaxException e) {
					// Only a JSON syntax error produces the failure toast. Network failures just
					// close the dialog.
					e.printStackTrace();
					PrintUtil.toast(PointToPointAppointmentActivity.this, "订单提交失败，请稍候重试");
				}
			}
		});
	}

	/**
	 * 跳转到用户订单页面中
	 */
	private void jumpToUsersOrderUI() {
		Intent mIntent = new Intent(PointToPointAppointmentActivity.this,UserOrdersActivity.class);
		// The orders screen receives the login under the key "UserLoginEntry", not the
		// "mLoginEntry" key this screen reads.
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		startActivity(mIntent);
		// RESULT_OK is set before finish so the caller can tell that an order was placed.
		setResult(Activity.RESULT_OK);   //返回结果
		finish();
	}

	/**
	 * 基于时间控件 选择用车时间
	 */
	private void selectUseCarTime() {
		// The dialog writes its result straight into mUseCarTimeValue when confirmed.
		TimePickerDialog dialog = new TimePickerDialog(PointToPointAppointmentActivity.this);
		dialog.show();
	}

	/**
	 * 启动路线规划
	 */
	private void searchRoute() {
		// Uses the stored coordinate fields rather than the displayed text, so both endpoints must
		// have been set through a fix or a POI result.
		LatLonPoint mStartPointLatLon = new LatLonPoint(mStartPointLatitude, mStartPointLongitude);
		LatLonPoint mEndPointLatLon = new LatLonPoint(mEndPointLatitude, mEndPointLongitude);
		RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mStartPointLatLon, mEndPointLatLon);
		
		// Driving query with mode 0 and no waypoints or avoid areas; the result arrives in
		// onDriveRouteSearched.
		RouteSearch.DriveRouteQuery mQuery = new RouteSearch.DriveRouteQuery(mFromAndTo, 0, null, null, "");
		mRouteSearch.calculateDriveRouteAsyn(mQuery);
		// The listener is set again on every call, after the asynchronous search has been started.
		mRouteSearch.setRouteSearchListener(this);
	}

	/**
	 * The four methods below come from the platform location interface and do nothing; fixes are
	 * handled in the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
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
	public void onLocationChanged(AMapLocation mAMapLocation) {
		// Only error-free fixes are used. Each one overwrites the start coordinates and starts a
		// new reverse geocode until stopLocation runs.
		if (mAMapLocation != null && mAMapLocation.getAMapException().getErrorCode() == 0) {
			mStartPointLatitude = mAMapLocation.getLatitude();								   // 获取纬度
			mStartPointLongitude = mAMapLocation.getLongitude();							   // 获取经度
			// Same "longitude; latitude" format as used for POI results.
			mStartPointCoordinate = new StringBuilder(String.valueOf(mStartPointLongitude)).append("; ").append(mStartPointLatitude).toString();
			mStartLatLonPoint = new LatLonPoint(mStartPointLatitude, mStartPointLongitude);
			// Stores the fix's area code through ConstantlyUtil; areaAddress itself is set later
			// from the geocode result.
			ConstantlyUtil.putDefaultDistrict(PointToPointAppointmentActivity.this, mAMapLocation.getAdCode());
			// Unlike a picked start point, a fix does not start a route search.
			showStartPointValue();	
		}
	}

	/**
	 * 显示出发地点
	 */
	private void showStartPointValue() {
		// Reverse-geocodes mStartLatLonPoint with a 10-metre radius using the AMAP coordinate
		// type.
		RegeocodeQuery mQuery = new RegeocodeQuery(mStartLatLonPoint, 10f, GeocodeSearch.AMAP);
		mGeocodeSearch.getFromLocationAsyn(mQuery);
	}


	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 is treated as success; codes 27 and 32 and any other code each get their own
		// toast.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				mStartPointValue.setText(result.getRegeocodeAddress().getFormatAddress());
				// This area code is what the price and order requests send as citycode.
				areaAddress=result.getRegeocodeAddress().getAdCode();
				// The first readable address ends location tracking, so later fixes cannot
				// overwrite the start point.
				stopLocation(); // 停止定位
			} else {
				PrintUtil.toast(PointToPointAppointmentActivity.this, "对不起，没有定位到您的位置！");
			}
		} else if (rCode == 27) {
			PrintUtil.toast(PointToPointAppointmentActivity.this, "定位失败，请检查网络连接！");
		} else if (rCode == 32) {
			PrintUtil.toast(PointToPointAppointmentActivity.this, "对不起，KEY 验证无效！");
		} else {
			PrintUtil.toast(PointToPointAppointmentActivity.this, "未知错误，请稍后重试！错误码为 " + rCode);
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Failed searches and empty results are ignored, and any earlier estimate stays on screen.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				// Only the first returned path is priced.
				DrivePath mDrivePath = result.getPaths().get(0);
				float mDistance = mDrivePath.getDistance();				//总距离
				float mDuration = mDrivePath.getDuration();				//总时间
				// Metres divided by 1000 and rounded to whole kilometres, for example 12,600 m
				// gives 12.6, which rounds to 13. Duration stays in seconds here.
				double mLength=Math.round(mDistance / 1000);			//四舍五入
				PrintUtil.e("","去获取价格策略了");
				// The route figures are carried through the price request so they can be priced
				// once the strategy arrives.
				doCallAreaImpl(mLength,mDuration);//获取价格策略
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	/**
	 * Dialog with day, hour and quarter-hour wheels that only allows a time at least 30 minutes
	 * from now, rounded up to the next quarter hour. On confirm it writes the chosen time into
	 * mUseCarTimeValue.
	 */
	private class TimePickerDialog extends Dialog implements android.view.View.OnClickListener {
		/**
		 * mMinhour is the earliest allowed hour (0-23), mMinMinute the earliest quarter index
		 * (0-3), and mMinDay a 0 or 1 offset applied to the day wheel.
		 */
		private int mMinhour, mMinMinute,mMinDay;
		private Context mContext;
		private TimePickerWidgetView mWvDay;// 滚动时间
		private TimePickerWidgetView mWvHour;
		private TimePickerWidgetView mWvMinute;
		private Date mDefaultDate;
		
		public TimePickerDialog(Context context) {
			super(context, R.style.custom_dlg);
			mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.timerpicker_dialog_layout);
			Calendar calendar = Calendar.getInstance();
			// mDefaultDate is never set elsewhere, so the minimum is always measured from the
			// current time.
			if (mDefaultDate == null) {
				mDefaultDate = new Date(System.currentTimeMillis());
			}
			calendar.setTime(mDefaultDate);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Rounds the hour up when adding 30 minutes crosses into the next hour. For example,
			// 14:40 gives hour 15.
			mMinhour = (minute >= 30) ? (hour + 1) : hour;
			mMinhour = mMinhour % 24;

			// Minute 30 minutes from now within its hour. For example, 14:10 gives 40 and 14:40
			// gives 10.
			mMinMinute = (minute + 30) % 60;

			// Above 45 the next quarter falls in the following hour. For example, 14:20 gives 50,
			// so the hour becomes 15.
			if (mMinMinute > 45) {
				mMinhour++;
				mMinhour = mMinhour % 24;
			}
			// Converts to a quarter index, rounding up unless the current minute is already on a
			// quarter. Traced: 14:10 gives 40/15+1 = 3, which is 14:45; 14:20 gives 50/15+1 = 4,
			// which wraps to 0 and gives 15:00; 14:45 gives 15/15 = 1, which is 15:15.
			mMinMinute = (minute % 15 == 0) ? mMinMinute / 15 : mMinMinute / 15 + 1;
			mMinMinute = mMinMinute % 4;
			// Set to 1 when the current hour is 23, or 22 with the minimum hour wrapped to 0. It
			// shifts both the day adapter's range and the date computed on confirm by one day.
			mMinDay=((hour == 23) || ((hour == 22) && (mMinhour == 0))) ? 1 : 0;
			
			// 添加日期
			mWvDay = (TimePickerWidgetView) findViewById(R.id.day);
			mWvDay.setVisibleItems(6);
			mWvDay.setCyclic(false); // 不可循环滚动
			// The day wheel covers offsets mMinDay to mMinDay+3.
			DatePickerAdapter mDateAdapter = new DatePickerAdapter(mMinDay,mMinDay+3, null, "PickUp");
			mWvDay.setAdapter(mDateAdapter);
			// Item 1 is the first day the minimum-time checks apply to. On confirm, item 1 with
			// mMinDay 0 maps to today and item 2 to tomorrow.
			mWvDay.setCurrentItem(1);

			// 添加小时
			final NumericTimePickerAdapter mHourAdapter = new NumericTimePickerAdapter(0, 23, "%02d");
			mWvHour = (TimePickerWidgetView) findViewById(R.id.hour);
			mWvHour.setVisibleItems(6);
			mWvHour.setAdapter(mHourAdapter);
			// The hour wheel stops wrapping when fewer than three hours remain before midnight,
			// for example when the minimum hour is 21 or later.
			if (23 - mMinhour < 3) {
				mWvHour.setCyclic(false);
			} else {
				mWvHour.setCyclic(true);
			}
			mWvHour.setCurrentItem(mMinhour);
			mWvHour.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener() {
				
				@Override
				public void onItemChanged(int mCurrentItem) {
					// On the first allowed day, an hour before the minimum snaps back to it. The
					// adapter's "%02d" text is parsed back to a number for the comparison.
					if (mWvDay.getCurrentItem() == 1 && Integer.parseInt(mHourAdapter.getItem(mCurrentItem)) < mMinhour) {
						mWvHour.setCurrentItem(mMinhour);
					}
				}
			});

			// 添加分钟
			final MinutePickerAdapter mMinuteAdapter = new MinutePickerAdapter(0, 3, "%02d");
			mWvMinute = (TimePickerWidgetView) findViewById(R.id.mins);
			mWvMinute.setVisibleItems(6);
			mWvMinute.setAdapter(mMinuteAdapter);
			mWvMinute.setCyclic(true);
			mWvMinute.setCurrentItem(mMinMinute);
			mWvMinute.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener() {
				public void onItemChanged(int mCurrentItem) {
					// Same snap-back for minutes: the item's parsed text is compared with the
					// minimum quarter times 15.
					if (mWvDay.getCurrentItem() == 1 && Integer.parseInt(mMinuteAdapter.getItem(mCurrentItem)) < mMinMinute * 15) {
						mWvMinute.setCurrentItem(mMinMinute);
					}
				}
			});

			// Text size is 18 scaled by screen density, for example 36 on a density-2.0 screen.
			int textSize = (int) (18 * getScreenDensity());
			mWvDay.TEXT_SIZE = textSize;
			mWvHour.TEXT_SIZE = textSize;
			mWvMinute.TEXT_SIZE = textSize;

			findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
			findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);
	
			// Hour and minute wheels stay hidden until the day wheel first changes.
			mWvMinute.setVisibility(View.GONE);
			mWvHour.setVisibility(View.GONE);

			mWvDay.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener() {
				public void onItemChanged(int mCurrentItem) {

					// Item 0 cannot be chosen and is reset to item 1; either way the hidden hour
					// and minute wheels are revealed.
					if (mCurrentItem == 0) {
						mWvMinute.setVisibility(View.VISIBLE);
						mWvHour.setVisibility(View.VISIBLE);
						mWvDay.setCurrentItem(1);
					} else {
						mWvMinute.setVisibility(View.VISIBLE);
						mWvHour.setVisibility(View.VISIBLE);
					}
				}
			});

		}

		float getScreenDensity() {
			// A null context gives density 0 and so a text size of 0; the constructor always sets
			// mContext.
			if (mContext == null) return 0;
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			return dm.density;
		}

		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_datetime_sure:
					try {
						
						boolean isMinTime = false;
						// A time earlier than the minimum is rejected only on day item 1; other
						// days accept any hour and quarter.
						if ((1 == mWvDay.getCurrentItem() && mWvHour.getCurrentItem() < mMinhour)
								|| (1 == mWvDay.getCurrentItem() && mWvHour.getCurrentItem() == mMinhour && mWvMinute.getCurrentItem() < mMinMinute)) {
							Toast.makeText(PointToPointAppointmentActivity.this, "只能预约30分钟以后的车", Toast.LENGTH_SHORT).show();
							// Breaking here skips dismiss, so the dialog stays open for another
							// choice.
							break;
						} else {
							StringBuilder sbr = new StringBuilder();
							Calendar calendar = Calendar.getInstance();
							// Day offset is item + mMinDay - 1 from today. Calendar rolls over
							// month and year ends when DAY_OF_YEAR passes the year's length.
							calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + mWvDay.getCurrentItem() + mMinDay - 1);
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							sbr.append(sdf.format(calendar.getTime())).append(" ");
							// isMinTime is never set true, so the wheel positions are always used.
							// Hour 9 with quarter 1 produces "9:15".
							sbr.append(isMinTime ? mMinhour : mWvHour.getCurrentItem()).append(":");
							sbr.append(isMinTime ? mMinMinute * 15 : mWvMinute.getCurrentItem() * 15);

							String format = "yyyy-MM-dd HH:mm";
							sdf = new SimpleDateFormat(format);

							// Parsing and reformatting pads the time, so "9:0" becomes "09:00".
							// The appended ":00" gives the "HH:mm:ss" tail that doEstimatedPrice
							// cuts off with substring.
							Date date = sdf.parse(sbr.toString());
							mAppointmentTime=sdf.format(date)+":00";
							mUseCarTimeValue.setText(mAppointmentTime); // 预约时间
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached after success or after a parse exception, so an error still closes
					// the dialog without changing the time.
					dismiss();
					break;
				case R.id.btn_datetime_cancel:
					dismiss();
					break;
			}
		}
	}


	/**
	 * 处理[选择起点、选择终点]Activity的返回事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the start point. A route search follows only if the time and end point are
		// already filled.
		if (requestCode == 0 && resultCode == RESULT_OK) {  //起点
			// data is read without a null check once RESULT_OK is returned.
			PoiItem mPoiItem = data.getParcelableExtra("mPoiItem");
			mStartPointLatitude = mPoiItem.getLatLonPoint().getLatitude();					   // 获取纬度
			mStartPointLongitude = mPoiItem.getLatLonPoint().getLongitude();				   // 获取经度
			// A picked start replaces any start from location, including areaAddress, which now
			// comes from the POI.
			mStartPointCoordinate = new StringBuilder(String.valueOf(mStartPointLongitude)).append("; ").append(mStartPointLatitude).toString();
			mStartPointValue.setText(mPoiItem.getTitle());
			areaAddress=mPoiItem.getAdCode();//获取参数
			ConstantlyUtil.putDefaultDistrict(PointToPointAppointmentActivity.this, mPoiItem.getAdCode());//adcode
			// Picking the start after the end re-prices the trip with the new start.
			startSearchRoute();
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			
			PoiItem mPoiItem = data.getParcelableExtra("mPoiItem");
			mEndPointLatitude = mPoiItem.getLatLonPoint().getLatitude();					   // 获取纬度
			mEndPointLongitude = mPoiItem.getLatLonPoint().getLongitude();                     // 获取经度
			mEndPointCoordinate = new StringBuilder(String.valueOf(mEndPointLongitude)).append("; ").append(mEndPointLatitude).toString();
			mEndPointValue.setText(mPoiItem.getTitle());
			// The end point does not change areaAddress, so pricing uses the start's area.
			startSearchRoute();
		}
		
	}
	
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			// Removes the listener before destroying the proxy, so no further fixes reach
			// onLocationChanged.
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Setting the field to null makes later calls skip the release, for example the one in
		// onDestroy after the reverse geocode has already stopped location.
		mLocationManagerProxy = null;
	}
	
	/**
	 * 启动路线规划
	 */
	private void startSearchRoute() {
		// Picking a time on its own never calls this method; the route search waits for a start or
		// end result with all three fields filled.
		if (TextUtils.isEmpty(mUseCarTimeValue.getText().toString()) || TextUtils.isEmpty(mStartPointValue.getText().toString())
				|| TextUtils.isEmpty(mEndPointValue.getText().toString())) {
			
		} else {
			searchRoute();
		}
	}
	
	/**
	 * 判断用户输入是否有效
	 * 
	 * @return
	 */
	private boolean isEmpty() {
		// Checks the fields in display order and reports only the first blank one.
		if (TextUtils.isEmpty(mUseCarTimeValue.getText().toString())) {
			PrintUtil.toast(PointToPointAppointmentActivity.this, "请选择用车时间");
		} else if (TextUtils.isEmpty(mStartPointValue.getText().toString())) {
			PrintUtil.toast(PointToPointAppointmentActivity.this, "请输入起始地点");
		} else if (TextUtils.isEmpty(mEndPointValue.getText().toString())) {
			PrintUtil.toast(PointToPointAppointmentActivity.this, "请输入目的地点");
		} else {
			return false;
		}
		// true means some field is missing; false means all three are filled.
		return true;
	}
	
	
	/**
	 * 获取定位城市的价格体系
	 */
	private void doCallAreaImpl(final double mLength, final float mDuration) {
		// Requests the price strategy for areaAddress. mLength in whole kilometres and mDuration
		// in seconds are passed through untouched for pricing.
		String mUrl = HttpHelper.getBaseUrl(this) + "/price";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "0304");
		mParams.put("citycode",areaAddress);
		doPostAreaImpl(mUrl, mParams,mLength,mDuration);
	}
	
	/**
	 * 获取价格策略
	 * 
	 * @param mUrl
	 * @param mParams
	 */
	private void doPostAreaImpl(String mUrl, AbRequestParams mParams,final double mLength,final float mDuration) {
		// Start, finish and failure are ignored, so a failed price request shows nothing and
		// leaves the last estimate in place.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.e("价格策略内容："+content);
				try {
					entity=new Gson().fromJson(content, CommonPriceStrategyInfo.class);//解析外层
					// Pricing needs a parsed body, response code "00" and at least one entry in
					// the price list.
					if(entity!=null&&entity.getRespcode().equals("00")&&entity.getPricelist().size()>0 ){
						// Only the first strategy in the list is used; it is kept in
						// priceStrategy.
						priceStrategy=entity.getPricelist().get(0);//取出集合的第一个值
						doEstimatedPrice(mLength,mDuration,priceStrategy); // 核算预估费用
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * Adds base fare, excess distance, excess time, peak, night and empty-return charges, then
	 * writes each part to the price panel and the rounded total to the screen. Example: base 10, 3
	 * km and 20 min included, 2 per extra km, 0.5 per extra minute, and a 13 km, 1,800 s trip give
	 * 10 + 10×2 + 10×0.5 = 35 before surcharges.
	 */
	private void doEstimatedPrice(double mLength,float mDurationSeconds,PriceStrategyInfo priceInfo) {
		// Seconds become fractional minutes, for example 1,850 s gives 30.83.
		double mDuration = mDurationSeconds / 60.0;				                                 // 预估所需要到的时间
		double mBasePrice =priceInfo.getBaseprice();											//基础费用
		int  mBaseMinutes=priceInfo.getBaseminites();                           //基础分钟
		int mLengthKm=priceInfo.getLengthkm();                                     //基础公里
		double mExcLength=priceInfo.getExclength();                            //超出公里加价
		double mOverMinutes = priceInfo.getOverminites();						 //超出时间加价
		double peakPrice=priceInfo.getPeakprice();
		String mstart=priceInfo.getPeakhour_mstart();
		String mend=priceInfo.getPeakhour_mend();
		String estart=priceInfo.getPeakhour_estart();
		String eend=priceInfo.getPeakhour_eend();
		String nightadd_start=priceInfo.getNightadd_start();
		String nightadd_end=priceInfo.getNightadd_end();
		double nightprice=priceInfo.getNightprice();
		int emptyrun=priceInfo.getEmptyrun();
		double emptyrun_price=priceInfo.getEmptyrun_price();
		boolean isIncludeM=false;//早高峰是否在范围内
		boolean isIncludeE=false;//晚高峰是否在范围内
		boolean isIncludeYe=false;//夜间是否在范围内
		//根据选择的用车时间进行判断
		String orderTime=mUseCarTimeValue.getText().toString().trim();//yyyy-MM-dd HH:mm:ss
		// Each window is checked only if both of its bounds are non-empty. The last 8 characters
		// of the picker text give "HH:mm:ss", for example "09:15:00".
		if(!TextUtils.isEmpty(mstart)&&!TextUtils.isEmpty(mend)){
			isIncludeM=MyUtils.getInclude(mstart,mend,orderTime.substring(orderTime.length()-8, orderTime.length()));
		}
		if(!TextUtils.isEmpty(estart)&&!TextUtils.isEmpty(eend)){
			isIncludeE=MyUtils.getInclude(estart,eend,orderTime.substring(orderTime.length()-8, orderTime.length()));
		}
		if(!TextUtils.isEmpty(nightadd_start)&&!TextUtils.isEmpty(nightadd_end)){
			// The night window uses the getIncludeE check in MyUtils, while the peak windows use
			// getInclude.
			isIncludeYe=MyUtils.getIncludeE(nightadd_start,nightadd_end,orderTime.substring(orderTime.length()-8, orderTime.length()));
		}
		DecimalFormat df = new DecimalFormat("##.#");//保留一位小数
		pricedetail_estimate.setText("预估里程"+mLength +"公里，预估时间"+mDuration+"分钟");
		pricedetail_base.setText(mBasePrice+"元");
		// The time row is shown whenever the trip exceeds the included minutes, matching the two
		// branches below that charge for time.
		if(mDuration>mBaseMinutes){//超出基础时间时显示时间计费
			pricedetail_time_ll.setVisibility(View.VISIBLE);
		}else{
			pricedetail_time_ll.setVisibility(View.GONE);
		}
		// mExcLength and mOverMinutes start as per-unit rates and are overwritten with the
		// computed charges in the branches below.
		double cost=0l;
		// Exactly one branch runs. Distance and time are charged only for the part above the
		// included kilometres or minutes, and a value equal to the limit costs nothing extra.
		if (mLength > mLengthKm && mDuration > mBaseMinutes) {//超出里程和超出时间	
			//超出里程加价
			mExcLength=(mLength - mLengthKm)*mExcLength;
			//超出时间加价
			mOverMinutes=(mDuration - mBaseMinutes)*mOverMinutes;
			//总计
			cost = mBasePrice+mExcLength+mOverMinutes;
			String charge= df.format(mOverMinutes);
			pricedetail_more.setText(mExcLength+"元");
			pricedetail_time.setText(charge+"元");
			
		} else if(mLength>mLengthKm && mDuration<=mBaseMinutes){//超出里程没超出时间
			mExcLength=(mLength - mLengthKm)*mExcLength;
			cost = mBasePrice + mExcLength;
			pricedetail_more.setText(mExcLength+"元");
			pricedetail_time.setText("0元");
		}else if(mLength<=mLengthKm&&mDuration>mBaseMinutes){//超出时间没超出里程
			mOverMinutes=(mDuration - mBaseMinutes)*mOverMinutes;
			cost=mBasePrice+mOverMinutes;
			String charge= df.format(mOverMinutes);
			pricedetail_more.setText("0元");
			pricedetail_time.setText(charge+"元");
		}else{
			cost=mBasePrice;
			pricedetail_more.setText("0元");
			pricedetail_time.setText("0元");
		}
		// One peak surcharge is added if the time falls in either the morning or the evening
		// window, never twice.
		if(isIncludeM||isIncludeE){
			cost=cost+peakPrice;
			pricedetail_busy_ll.setVisibility(View.VISIBLE);
			pricedetail_busy.setText(peakPrice+"元");
		}else{
			pricedetail_busy_ll.setVisibility(View.GONE);
			pricedetail_busy.setText("0元");
		}
		// The night surcharge is added on top of any peak surcharge.
		if(isIncludeYe){
			pricedetail_night_ll.setVisibility(View.VISIBLE);
			cost=cost+nightprice;
			pricedetail_night.setText(nightprice+"元");
		}else{
			pricedetail_night_ll.setVisibility(View.GONE);
			pricedetail_night.setText("0元");
		}
		// Kilometres beyond emptyrun are charged at emptyrun_price. Continuing the example with
		// emptyrun 10 and price 1, 13 km adds 3, making 38.
		if(mLength>emptyrun){//空返费用,是否超出
			pricedetail_empty_ll.setVisibility(View.VISIBLE);
			cost=cost+(mLength - emptyrun)*emptyrun_price;
			pricedetail_empty.setText((mLength - emptyrun)*emptyrun_price+"元");
		}else{
			pricedetail_empty_ll.setVisibility(View.GONE);
			pricedetail_empty.setText("0元");
		}
		
		// Both the screen value and the panel total are rounded to whole units, for example 37.6
		// becomes 38. This text is what tv_checkprice checks before opening the panel.
		mEstimatedCostValue.setText(Math.round(cost) + "元"); // 预估费用
		pricedetail_total.setText("总计："+Math.round(cost)+"元");
	}
	
}
