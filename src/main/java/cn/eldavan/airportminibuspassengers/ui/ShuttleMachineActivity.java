/*
 * Books airport pick-up and drop-off rides: the user picks a direction, a terminal from a spinner,
 * the other endpoint from a search screen or the device location, and a time. Each location fix is
 * reverse-geocoded to fill the free endpoint. Each endpoint change starts an asynchronous drive
 * route search, and its first path feeds a price request and the distance kept for the order. The
 * call button posts a scheduled order (actioncode 1102), or for an on-call ride posts a push
 * (1201) and then polls (1206) on submitHandler while a 180-second countdown runs, until a driver
 * arrives, time runs out or the user cancels (1202). Shared fields hold the coordinates, order
 * type and selected terminal, so the route, price and order requests read whatever the last
 * callback wrote.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.AirportTerminal;
import cn.eldavan.airportminibuspassengers.info.Appointment;
import cn.eldavan.airportminibuspassengers.info.EstimatedPrice;
import cn.eldavan.airportminibuspassengers.info.Immediately;
import cn.eldavan.airportminibuspassengers.info.ImmediatelyCancel;
import cn.eldavan.airportminibuspassengers.info.ImmediatelyPush;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.util.DateUtil;
import cn.elvero.airportminibuspassengers.util.PhoneUtil;
import cn.elvero.airportminibuspassengers.widget.progresswheel.ProgressWheel;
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
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 接/送机Activity
 *
 */
public class ShuttleMachineActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener,AMapLocationListener, Runnable, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener{

	/**
	 * 接机、送机起点、终点布局
	 */
	private LinearLayout mMeetAirplaneStartPoint,mMeetAirplaneEndPoint,
	                                  mSendAirplaneStartPoint,mSendAirplaneEndPoint;
	/**
	 * 起点、终点坐标及经纬度、里程
	 */
	private String mSendStartPointCoordinate = "",mMeetEndPointCoordinate = "";
	/**
	 * Start and end coordinates feed the route query; zero means that end is not yet chosen.
	 * mKilometersNumber holds the raw distance of the last drive route, which getMilleage divides
	 * by 1000 and rounds before it is sent.
	 */
	private double mStartPointLongitude = 0,mStartPointLatitude = 0,
            	   mEndPointLongitude = 0,mEndPointLatitude = 0,
            	   mKilometersNumber = 0;
	/**
	 * 预约时间、接机终点、送机起点
	 */
	private TextView mCreateTime,mMeetAirplaneEndPointTxt,mSendAirplaneStartPointTxt;
	/**
	 * 显示里程
	 */
	private TextView mMelliageValue;
	/**
	 * 接机、送机、叫车
	 */
	private Button mMeetAirplane,mSendAirplane,mCallCar;
	/**
	 * 接机、送机
	 */
	public static int mOMeetAirplane = 0,mOSendAirplane = 1;
	/**
	 * Chooses which layouts, spinner and coordinate fields every builder reads. It starts as
	 * pick-up (0) and is also sent as sendType in the price request.
	 */
	private int mOrderType = mOMeetAirplane;
    /**
     * 接机、送机用户信息
     */
	private EditText mUserInfo;
	/**
	 * 进度条
	 */
	private ProgressWheel wheel;
	/**
	 * 登录实体类
	 */
	private UserLoginEntry mLoginEntry;
	/**
	 * 预约实体类
	 */
	private Appointment mAppointment = new Appointment();
	/**
	 * 钓通下单实体类、释放等待实体类、取消等待实体类
	 */
	private Immediately mImmediately = new Immediately();
	/**
	 * Latest poll response; once it carries a driver name, its fields fill the success dialog and
	 * its terminal phone is dialled from there.
	 */
	private ImmediatelyPush mImmediatelyPush = new ImmediatelyPush();
	/**
	 * Parsed reply to the cancel request; only its respcode is checked.
	 */
	private ImmediatelyCancel mImmediatelyCancel = new ImmediatelyCancel();
	/**
	 * 车型id
	 */
	private int mCarID = 1;
	/**
	 * Title控件
	 */
	private TextView mTitle;
	/**
	 * 接/送机的起点、终点Spinner
	 */
	private Spinner mMeetAirplaneStartPointSpin,mSendAirplaneEndPointSpin;
	/**
	 * 等待对话框
	 */
	private Dialog mDialog;
	/**
	 * 机场航站楼
	 */
	private List<AirportTerminal> mTerminals;
	/**
	 * Terminal at mSelectedTerminalPosition; it supplies the airport end of the trip in both
	 * directions.
	 */
	private AirportTerminal mCurrentTerminal;
	/**
	 * 网络访问库开源
	 */
	private AbHttpUtil mAbHttpUtil;
	/**
	 * LocationManagerProxy为与高德定位交互提供了所有的方法结束后，必须调用destory()
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Runs this activity's run() once, 60 seconds after location updates are requested, as the
	 * location timeout.
	 */
	private Handler handler = new Handler();
	private AMapLocation aMapLocation;// 用于判断定位超时
	private GeocodeSearch geocodeSearch;
	/**
	 * Last located position. It stays at (0,0) until a fix arrives, and getOriginalPoint
	 * reverse-geocodes whatever it holds at that moment.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(0,0);
	/**
	 * 选择的预约时间
	 */
	private String mAppointmentTime;
	/**
	 * Spinner下拉列表索引
	 */
	private int mSelectedTerminalPosition = 0;
	/**
	 * 预估价格实体类
	 */
	private EstimatedPrice mEstimatedPrice = new EstimatedPrice();
	/**
	 * 路线搜索
	 */
	private RouteSearch routeSearch;
	/**
	 * Rebuilt from the four start/end doubles by startSearchResult just before each route query.
	 */
	private LatLonPoint mStartPointLatLon = new LatLonPoint(0,0);
	private LatLonPoint mEndPointLatLon = new LatLonPoint(0,0);
	/**
	 * Countdown dialog shown while polling; kept in a field so stopPush can dismiss it from any
	 * path.
	 */
	private AlertDialog dialog;
	private RelativeLayout title_left;
	/**
	 * 接送机对话框
	 */
	private TextView mDriverName,mDriverPhone,mDriverPlateNumber;
	/**
	 * Buttons of the driver-found dialog; their clicks go through this activity's onClick.
	 */
	private Button mOK,mCancel;
	/**
	 * Built once in initView and reused each time a driver is found.
	 */
	private Dialog mSendSuccessDialog;
	private View mSendSuccessDialogView;
	//最大发布等待时间
	private final int MAX_SUBMIT_TIME_SECONDS =  3*60 ;
	/**
	 * 180 seconds times 1000 gives 180000, the same limit in milliseconds on the scale of
	 * currentProgress.
	 */
	private final int MAX_SUBMIT_TIME =  MAX_SUBMIT_TIME_SECONDS * 1000 ;
	//刷新间隔
	private final int  INVALIDATE_INTEVAL = 1000;
	//轮询间隔
	private final int PUSH_INTERVAL = 2000;
	//进度
	private int currentProgress = 0;
	//推送
	private final int MSG_SUBMIT_PUSH = 1;
	 //进度条
	private final int MSG_REFRESH_PRESS_BAR = MSG_SUBMIT_PUSH +1;
	//叫车失败
	private final int MSG_CALLCAR_FAIL = MSG_SUBMIT_PUSH+2;
	/**
	 * Order matters: initView creates the views, search objects, terminal list and login entry,
	 * registerListener then wires them and starts location, and showView reads the login entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 添加activity到栈中管理
		 */
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_meet_and_send_airplane);
		initView();
		registerListener();
		showView();
	}

	/**
	 * 导航算路结果
	 */
	private void searchRoute() {
		// Only delegates; the route result arrives later through onDriveRouteSearched.
		startSearchResult();
	}

	/**
	 * 获取起点终点的经纬度，根据起终点经纬度算路
	 */
	private void startSearchResult() {
		// Refreshes mCurrentTerminal from the spinner index, then wraps the current doubles. An
		// endpoint still at zero goes into the query as (0,0).
		mCurrentTerminal = mTerminals.get(mSelectedTerminalPosition);
		mStartPointLatLon = new LatLonPoint(mStartPointLatitude, mStartPointLongitude);
		mEndPointLatLon = new LatLonPoint(mEndPointLatitude, mEndPointLongitude);
		searchRouteResult(mStartPointLatLon, mEndPointLatLon);
	}

	/**
	 * 路线计算
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The query only starts the search. Distance and duration arrive later in
		// onDriveRouteSearched on the listener set in registerListener, so callers get nothing
		// back here.
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates end whenever the screen leaves the foreground.
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending poll and countdown messages so submitHandler posts no more requests after
		// the activity is destroyed.
		submitHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// 在停止定位后，务必调用此方法来取消定位请求
		if (aMapLocManager != null) {
			// The listener is removed before the proxy is destroyed, so no fix is delivered to
			// this activity afterwards.
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Nulling the proxy lets onPause, run and onRegeocodeSearched all call this more than once
		// without effect.
		aMapLocManager = null;
	}

	/**
	 * @Description: 初始化控件
	 */
	private void initView(){
		// Every request and showView read sid, userid, nickname and phone from this entry, so the
		// caller must pass it under the key UserLoginEntry.
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
		mMeetAirplane = (Button) findViewById(R.id.btn_meet_airplane);
		mSendAirplane = (Button) findViewById(R.id.btn_send_airplane);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mUserInfo = (EditText) findViewById(R.id.edit_user_info_value);
		mCreateTime = (TextView) findViewById(R.id.text_create_time_value);
		mMeetAirplaneStartPointSpin = (Spinner) findViewById(R.id.spinner_pick_up_start_point);
		mMeetAirplaneEndPointTxt = (TextView) findViewById(R.id.text_pick_up_end_point_value);
		mSendAirplaneStartPointTxt = (TextView) findViewById(R.id.text_send_start_point_value);
		mSendAirplaneEndPointSpin = (Spinner) findViewById(R.id.spinner_send_end_point);
		mCallCar = (Button) findViewById(R.id.btn_call_car);
		mMeetAirplaneStartPoint = (LinearLayout) findViewById(R.id.layout_pick_up_start_point);
		mMeetAirplaneEndPoint = (LinearLayout) findViewById(R.id.layout_pick_up_end_point);
		mSendAirplaneStartPoint = (LinearLayout) findViewById(R.id.layout_send_start_point);
		mSendAirplaneEndPoint = (LinearLayout) findViewById(R.id.layout_send_end_point);
		// The list order must match ConstantUtil.TERMINALNAMES, because spinner positions index
		// straight into it.
		mTerminals = ConstantlyUtil.getTerminalDatas();
		mCurrentTerminal = new AirportTerminal();
		mDialog = ConstantlyUtil.createWaitingDialog(this, "正在加载，请稍候...");
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Ten-second timeout for every request sent through this shared instance.
		mAbHttpUtil.setTimeout(10*1000);
		// Both endpoints start at the first terminal's coordinates until a point is picked or
		// located.
		mCurrentTerminal = mTerminals.get(mSelectedTerminalPosition);
		mStartPointLongitude = mCurrentTerminal.getTerminalLongitude();
		mStartPointLatitude = mCurrentTerminal.getTerminalLatitude();
		mEndPointLongitude = mCurrentTerminal.getTerminalLongitude();
		mEndPointLatitude = mCurrentTerminal.getTerminalLatitude();
		mMelliageValue = (TextView) findViewById(R.id.text_shuttle_machine_melliage);
		geocodeSearch = new GeocodeSearch(this);
		routeSearch = new RouteSearch(this);
		/**
		 * 呼叫司机成功
		 */
		mSendSuccessDialogView = getLayoutInflater().inflate(R.layout.dialog_driver_info, null);
		// The driver-found dialog is inflated once here; createPushSuccessDialog only refills its
		// texts and shows it.
		mSendSuccessDialog = ConstantlyUtil.createDialog(this, mSendSuccessDialogView, Gravity.CENTER, Gravity.BOTTOM);
		mDriverName = (TextView) mSendSuccessDialogView.findViewById(R.id.text_driver_name);
		mDriverPhone = (TextView) mSendSuccessDialogView.findViewById(R.id.text_driver_phone);
        mDriverPlateNumber = (TextView) mSendSuccessDialogView.findViewById(R.id.text_driver_plate_number);
		mOK = (Button) mSendSuccessDialogView.findViewById(R.id.btn_OK);
		mCancel = (Button) mSendSuccessDialogView.findViewById(R.id.btn_cancel);

		// Phone, OK and cancel in that dialog share this activity's onClick with the screen's own
		// views.
		mDriverPhone.setOnClickListener(this);
		mOK.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	/**
	 * @Description: 设置一些监听事件
	 */
	private void registerListener(){
		title_left.setOnClickListener(this);
		mMeetAirplane.setOnClickListener(this);
		mSendAirplane.setOnClickListener(this);
		mMeetAirplaneEndPointTxt.setOnClickListener(this);
		mSendAirplaneStartPointTxt.setOnClickListener(this);
		mMeetAirplaneStartPointSpin.setOnItemSelectedListener(this);
		mSendAirplaneEndPointSpin.setOnItemSelectedListener(this);
		mCreateTime.setOnClickListener(this);
		mCallCar.setOnClickListener(this);
		mMelliageValue.setOnClickListener(this);
		// 获取定位实例
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数是时间间隔，第三个参数是距离间隔（米），第四个参数是定位监听者
		aMapLocManager.requestLocationUpdates("lbs", INVALIDATE_INTEVAL, 10, this);
		// 定位超时：60秒后执行run()检查是否定位成功
		handler.postDelayed(this, 60000);
		// Geocode and route listeners are set after both search objects exist in initView, which
		// is why registerListener runs after it.
		geocodeSearch.setOnGeocodeSearchListener(this);
		routeSearch.setRouteSearchListener(this);
	}

	/**
	 * @Description: 设置要显示的界面
	 */
	private void showView() {
		mTitle.setText("接/送机");
		// Name and phone come from the login entry, which must be non-null by now.
		mUserInfo.setText(mLoginEntry.nickname+" "+mLoginEntry.phone);
		showStartEndPointView();
	}

	/**
	 * @Description: 动态显示起点、终点
	 */
	private void showStartEndPointView() {
		/**
		 * 接机
		 */
		if(mOrderType == mOMeetAirplane){
			// Pick-up shows the terminal spinner as the start and a searchable text as the end.
			mMeetAirplaneStartPoint.setVisibility(View.VISIBLE);
			mMeetAirplaneEndPoint.setVisibility(View.VISIBLE);
			mSendAirplaneStartPoint.setVisibility(View.GONE);
			mSendAirplaneEndPoint.setVisibility(View.GONE);
			// The spinner gets a fresh adapter each time the direction changes.
			showTerminals(mMeetAirplaneStartPointSpin);
		}
		/**
		 * 送机
		 */
		else if(mOrderType == mOSendAirplane){
			// Drop-off swaps the roles: a searchable start and the terminal spinner as the end.
			mMeetAirplaneStartPoint.setVisibility(View.GONE);
			mMeetAirplaneEndPoint.setVisibility(View.GONE);
			mSendAirplaneStartPoint.setVisibility(View.VISIBLE);
			mSendAirplaneEndPoint.setVisibility(View.VISIBLE);
			showTerminals(mSendAirplaneEndPointSpin);
		}
	}

	/**
	 * @Description: 设置起点或终点Spinner
	 */
	private void showTerminals(Spinner mSpinner) {
		// Spinner rows are the terminal names, so a selected position matches the same index in
		// mTerminals.
		ArrayAdapter<String> mAdapter= new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ConstantUtil.TERMINALNAMES);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(mAdapter);
	}

	/**
	 * @Description: 显示选择送机时间对话框
	 */
	private void showSelectCreateTimeDialog() {
		// Drop-off picker, whose first day item means on-call.
		TimePickerDialog mDialog = new TimePickerDialog(this);
		mDialog.show();
	}

	/**
	 * @Description: 显示选择接机时间对话框
	 */
	private void showSelectPickUpCreateTimeDialog() {
		// Pick-up picker, which keeps the day wheel off its first item.
		TimePickerForPickUpDialog mDialog = new TimePickerForPickUpDialog(this);
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the two point fields use this intent; other branches leave it null.
		Intent mIntent = null;
		switch(v.getId()){
		case R.id.btn_call_car:
			// 默认区域为指定区县时使用基础地址
			if(ConstantlyUtil.getDefaultDistrict(this).equals("110114") ||
					ConstantlyUtil.getDefaultDistrict(this).equals("110117") ||
					ConstantlyUtil.getDefaultDistrict(this).equals("110105")){
				if(!isEmpty(true)){
					// searchRoute only starts an asynchronous query, so the order below still
					// sends the distance from the previously finished route result.
					searchRoute();
					if (!HttpUtil.isNetworking(this)) {
						PrintUtil.toastNetworkFailed(this);
						return;
					}
					// The label 随叫随到 marks an on-call request, which goes through push and
					// polling; any other time text posts a scheduled order.
					if(mCreateTime.getText().toString().equals("随叫随到")){
						doImmediately();
					}else{
						doAppointment();
					}
				}
			}else{// 其他区域
				if(!isEmpty(true)){
					searchRoute();
					if (!HttpUtil.isNetworking(this)) {
						PrintUtil.toastNetworkFailed(this);
						return;
					}
					if(mCreateTime.getText().toString().equals("随叫随到")){
						doImmediatelyOtherArea();
					}else{
						doAppointmentOtherArea();
					}
				}

			}
		break;
		case R.id.text_create_time_value:
			/**
			 * 接机
			 */
			if(mOrderType == mOMeetAirplane){
				// Pick-up always uses the picker without the on-call choice.
				showSelectPickUpCreateTimeDialog();				
			}
			/**
			 * 送机
			 */
			else{
                showSelectCreateTimeDialog();
			}
		break;
		case R.id.btn_meet_airplane:
			// Switching to pick-up clears the time, so isEmpty blocks ordering until one is
			// picked, and clears the previous end point.
			mOrderType = mOMeetAirplane;
            mCreateTime.setText("");
        	if(!mMeetAirplaneEndPointTxt.getText().toString().equals("")){
        		mMeetAirplaneEndPointTxt.setText("");
        	}
        	// After the clear above this check passes, so all four coordinates go back to zero.
        	if(mMeetAirplaneEndPointTxt.getText().toString().equals("")){
				mStartPointLongitude = 0;
				mStartPointLatitude = 0;
				mEndPointLongitude = 0;
				mEndPointLatitude = 0;
			}
            // The selected direction gets the darker background, the other the lighter one.
            mMeetAirplane.setBackgroundColor(Color.parseColor("#FF2B4176"));
			mMeetAirplane.setTextColor(Color.parseColor("#FFFFFFFF"));
            mSendAirplane.setBackgroundColor(Color.parseColor("#FF365EBF"));
            mSendAirplane.setTextColor(Color.parseColor("#FFFFFFFF"));
			showStartEndPointView();
            // Reverse-geocodes the last located point so the cleared field is refilled with the
            // current address in onRegeocodeSearched.
            getOriginalPoint();
            break;
		case R.id.btn_send_airplane:
			mOrderType = mOSendAirplane;
            // Drop-off defaults to on-call, so only the start point must be chosen before
            // ordering.
            mCreateTime.setText("随叫随到");
        	if(!mSendAirplaneStartPointTxt.getText().toString().equals("")){
        		mSendAirplaneStartPointTxt.setText("");
        	}
            if(mSendAirplaneStartPointTxt.getText().toString().equals("")){
            	mStartPointLongitude = 0;
				mStartPointLatitude = 0;
				mEndPointLongitude = 0;
				mEndPointLatitude = 0;
            }
            mMeetAirplane.setBackgroundColor(Color.parseColor("#FF365EBF"));
			mMeetAirplane.setTextColor(Color.parseColor("#FFFFFFFF"));
            mSendAirplane.setBackgroundColor(Color.parseColor("#FF2B4176"));
			mSendAirplane.setTextColor(Color.parseColor("#FFFFFFFF"));
            showStartEndPointView();
            getOriginalPoint();
            break;
        case R.id.text_pick_up_end_point_value:
        	// The chosen POI returns through onActivityResult under SEARCHENDPOINTREQUESTCODE and
        	// becomes the pick-up end.
        	mIntent = new Intent(this,PositionSearchActivity.class);
        	startActivityForResult(mIntent, ConstantUtil.SEARCHENDPOINTREQUESTCODE);
        	break;
        case R.id.text_send_start_point_value:
        	// Returns under SEARCHSTARTPOINTREQUESTCODE and becomes the drop-off start.
        	mIntent = new Intent(this,PositionSearchActivity.class);
        	startActivityForResult(mIntent, ConstantUtil.SEARCHSTARTPOINTREQUESTCODE);
        	break;
        case R.id.text_shuttle_machine_melliage:
        	// Tapping the price text reruns the route and price once time and the free point are
        	// set.
        	if(!isEmpty(true)){
        		searchRoute();
        	}
        	break;
        	/**
        	 * 呼叫成功
        	 */
            case R.id.text_driver_phone:
                // Dials the terminal phone from the last poll response.
                PhoneUtil.gotoCall(this, mImmediatelyPush.getTerminalPhone());
                break;
            case R.id.btn_OK:
                /**
                 * 我的订单
                 */
                jumpToUsersOrderUI();
                // jumpToUsersOrderUI has already called finish; the dismiss still closes the
                // dialog window.
                mSendSuccessDialog.dismiss();
                break;
            case R.id.btn_cancel:
                // Polling already ended when the driver was found; this resets the countdown state
                // and closes the wait dialog if it is still up.
                stopPush();
                mSendSuccessDialog.dismiss();
                break;
                /**
                 * 后退
                 */
            case R.id.title_left:
                finish();
                break;
            default:
    			break;
		}
	}

	/**
	 * @Description: 执行接、送机提交订单逻辑
	 */
	private void doAppointment() {
		// Builds a scheduled order (actioncode 1102, appointType 1). For pick-up the start is the
		// selected terminal name and coordinates and the end is the searched or located point; for
		// drop-off the roles swap. Coordinates go out as longitude;latitude.
		String mUrl = HttpHelper.getBaseUrl(ShuttleMachineActivity.this)+"/order";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1102");
		mParams.put("appointType",String.valueOf(1));
		// Sends the label text exactly as the picker wrote it, for example a date followed by
		// 09:00:00.
		mParams.put("appointmentTime", mCreateTime.getText().toString());
		mParams.put("cityId", String.valueOf(1));
		mParams.put("passengerNum", String.valueOf(1));
		mParams.put("ridingType", String.valueOf(1));
		mParams.put("sid", mLoginEntry.sid);
		// The sign depends only on the action code and user id.
		mParams.put("sign", getAppointmentSign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("userName", mLoginEntry.nickname);
		mParams.put("userPhone", mLoginEntry.phone);

		String mStartPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartPointStr = mMeetAirplaneStartPointSpin.getSelectedItem().toString();
		}else {
			/**
			 * 送机
			 */
			mStartPointStr = mSendAirplaneStartPointTxt.getText().toString();
		}
		String mEndPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mEndPointStr = mMeetAirplaneEndPointTxt.getText().toString();
		}else {
			/**
			 * 送机
			 */
			mEndPointStr = mSendAirplaneEndPointSpin.getSelectedItem().toString();
		}
		// The terminal end is rebuilt from mCurrentTerminal, while the other end uses the string
		// stored when that point was picked or located; it stays empty if neither happened.
		String mStartCoordinateStr =null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+ mCurrentTerminal.getTerminalLatitude();
		}else {
			/**
			 * 送机
			 */
			mStartCoordinateStr = mSendStartPointCoordinate;
		}
		String goalCoordinateStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			goalCoordinateStr = mMeetEndPointCoordinate;
		}else {
			/**
			 * 送机
			 */
			goalCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+mCurrentTerminal.getTerminalLatitude();
		}
		mParams.put("originCoordinate", mStartCoordinateStr);// 起点
		mParams.put("goalCoordinate", goalCoordinateStr);
		mParams.put("origin", mStartPointStr);
		mParams.put("goal", mEndPointStr);// 终点
		mParams.put("sendType", String.valueOf(0));
		mParams.put("cartype", String.valueOf(1));
		// Rounded kilometers, for example 12499 m gives 12; the value comes from the last finished
		// route search.
		mParams.put("mellige", String.valueOf(getMilleage(mKilometersNumber)));
		doPostAppointment(mUrl,mParams);
	}

	/**
	 * @Description: 执行接、送机提交订单逻辑（其他区域）
	 */
	private void doAppointmentOtherArea() {
		// Sends the same parameters as doAppointment; the district check in onClick decides which
		// of the two runs.
		String mUrl = HttpHelper.getBaseUrl(ShuttleMachineActivity.this)+"/order";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1102");
		mParams.put("appointType",String.valueOf(1));
		mParams.put("appointmentTime", mCreateTime.getText().toString());
		mParams.put("cityId", String.valueOf(1));
		mParams.put("passengerNum", String.valueOf(1));
		mParams.put("ridingType", String.valueOf(1));
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getAppointmentSign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("userName", mLoginEntry.nickname);
		mParams.put("userPhone", mLoginEntry.phone);

		String mStartPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartPointStr = mMeetAirplaneStartPointSpin.getSelectedItem().toString();
		}else {
			/**
			 * 送机
			 */
			mStartPointStr = mSendAirplaneStartPointTxt.getText().toString();
		}
		String mEndPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mEndPointStr = mMeetAirplaneEndPointTxt.getText().toString();
		}else {
			/**
			 * 送机
			 */
			mEndPointStr = mSendAirplaneEndPointSpin.getSelectedItem().toString();
		}
		String mStartCoordinateStr =null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+ mCurrentTerminal.getTerminalLatitude();
		}else {
			/**
			 * 送机
			 */
			mStartCoordinateStr = mSendStartPointCoordinate;
		}
		String goalCoordinateStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			goalCoordinateStr = mMeetEndPointCoordinate;
		}else {
			/**
			 * 送机
			 */
			goalCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+mCurrentTerminal.getTerminalLatitude();
		}
		mParams.put("originCoordinate", mStartCoordinateStr);// 起点
		mParams.put("goalCoordinate", goalCoordinateStr);
		mParams.put("origin", mStartPointStr);
		mParams.put("goal", mEndPointStr);// 终点
		mParams.put("sendType", String.valueOf(0));
		mParams.put("cartype", String.valueOf(1));
		mParams.put("mellige", String.valueOf(getMilleage(mKilometersNumber)));

		doPostAppointment(mUrl,mParams);
	}

	/**
	 * @Description: 预约接、送机的sign
	 */
	private String getAppointmentSign(){
		// 1102 must match the actioncode put into the request.
		return ConstantlyUtil.getSign("1102", mLoginEntry.userid);
	}

	/**
	 * @Description: 执行预约接、送机提交
	 */
	private void doPostAppointment(String mUrl, AbRequestParams mParams) {
		// The shared loading dialog covers the request's life. A failure only toasts, and a
		// response whose respcode is not 00 shows nothing.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				mDialog.show();
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.toastNetWorkTimeOut(ShuttleMachineActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("mShuttleSubmitSuccess = " + content);
				try {
					// On 00 the user sees a toast and moves to the order list, which also closes
					// this screen.
					mAppointment = new Gson().fromJson(content, Appointment.class);
					if(mAppointment.getRespcode().equals("00")){
						PrintUtil.toast(ShuttleMachineActivity.this,"您的订单已提交成功，请注意查收订单确认短信。");
						// 跳转到我的订单，并且finish
						jumpToUsersOrderUI();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @Description: 跳转到我的订单界面
	 */
	private void jumpToUsersOrderUI() {
		// Passes the login entry on, reports RESULT_OK to the caller and finishes this activity.
		Intent mIntent = new Intent(ShuttleMachineActivity.this,UserOrdersActivity.class);
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		startActivity(mIntent);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * @Description: 执行接、送机钓通下单逻辑
	 */
	private void doImmediately() {
		// Builds an on-call request (actioncode 1201, appointType 2, ridingType 0) stamped with
		// the current time instead of the label text. mCurrentTerminal is re-read from the spinner
		// index first.
		mCurrentTerminal = mTerminals.get(mSelectedTerminalPosition);
		String mUrl = HttpHelper.getBaseUrl(ShuttleMachineActivity.this)+ "/push";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1201");
		mParams.put("appointType",String.valueOf(2));
		mParams.put("appointmentTime", DateUtil.dateFormat(System.currentTimeMillis()));
		mParams.put("cityId", String.valueOf(1));
		mParams.put("passengerNum", String.valueOf(1));
		mParams.put("ridingType", String.valueOf(0));
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getImmediatelySign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("userName", mLoginEntry.nickname);
		mParams.put("userPhone", mLoginEntry.phone);

		String mStartPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartPointStr = mMeetAirplaneStartPointSpin.getSelectedItem().toString();
		}else {
			/**
			 * 送机
			 */
			mStartPointStr = mSendAirplaneStartPointTxt.getText().toString();
		}
		String mEndPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mEndPointStr = mMeetAirplaneEndPointTxt.getText().toString();
		}else {
			/**
			 * 送机
			 */
			mEndPointStr = mSendAirplaneEndPointSpin.getSelectedItem().toString();
		}

		String mStartCoordinateStr =null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+ mCurrentTerminal.getTerminalLatitude();
		}else {
			/**
			 * 送机
			 */
			mStartCoordinateStr = mSendStartPointCoordinate;
		}
		String goalCoordinateStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			goalCoordinateStr = mMeetEndPointCoordinate;
		}else {
			/**
			 * 送机
			 */
			goalCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+mCurrentTerminal.getTerminalLatitude();
		}
		mParams.put("originCoordinate", mStartCoordinateStr);// 起点
		mParams.put("goalCoordinate", goalCoordinateStr);
		mParams.put("origin", mStartPointStr);
		mParams.put("goal", mEndPointStr);// 终点
		mParams.put("sendType", String.valueOf(0));
		mParams.put("cartype", String.valueOf(1));
		mParams.put("mellige", String.valueOf(getMilleage(mKilometersNumber)));
		doPostImmediately(mUrl,mParams);
	}

	/**
	 * @Description: 执行接、送机钓通下单逻辑（其他区域）
	 */
	private void doImmediatelyOtherArea() {
		// Same parameters as doImmediately; onClick picks this one when the stored district is not
		// one of the three listed codes.
		mCurrentTerminal = mTerminals.get(mSelectedTerminalPosition);
		String mUrl = HttpHelper.getBaseUrl(ShuttleMachineActivity.this)+ "/push";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1201");
		mParams.put("appointType",String.valueOf(2));
		mParams.put("appointmentTime", DateUtil.dateFormat(System.currentTimeMillis()));
		mParams.put("cityId", String.valueOf(1));
		mParams.put("passengerNum", String.valueOf(1));
		mParams.put("ridingType", String.valueOf(0));
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getImmediatelySign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("userName", mLoginEntry.nickname);
		mParams.put("userPhone", mLoginEntry.phone);

		String mStartPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartPointStr = mMeetAirplaneStartPointSpin.getSelectedItem().toString();
		}else {
			/**
			 * 送机
			 */
			mStartPointStr = mSendAirplaneStartPointTxt.getText().toString();
		}
		String mEndPointStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mEndPointStr = mMeetAirplaneEndPointTxt.getText().toString();
		}else {
			/**
			 * 送机
			 */
			mEndPointStr = mSendAirplaneEndPointSpin.getSelectedItem().toString();
		}

		String mStartCoordinateStr =null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+ mCurrentTerminal.getTerminalLatitude();
		}else {
			/**
			 * 送机
			 */
			mStartCoordinateStr = mSendStartPointCoordinate;
		}
		String goalCoordinateStr = null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			goalCoordinateStr = mMeetEndPointCoordinate;
		}else {
			/**
			 * 送机
			 */
			goalCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+mCurrentTerminal.getTerminalLatitude();
		}
		mParams.put("originCoordinate", mStartCoordinateStr);// 起点
		mParams.put("goalCoordinate", goalCoordinateStr);
		mParams.put("origin", mStartPointStr);
		mParams.put("goal", mEndPointStr);// 终点
		mParams.put("sendType", String.valueOf(0));
		mParams.put("cartype", String.valueOf(1));
		mParams.put("mellige", String.valueOf(getMilleage(mKilometersNumber)));
		doPostImmediately(mUrl,mParams);
	}

	/**
	 * @Description: 执行接、送机钓通下单提交
	 */
	private void doPostImmediately(String mUrl, AbRequestParams mParams) {
		// On respcode 00 the parsed reply stays in mImmediately, whose tid and hid the poll and
		// cancel requests reuse, and polling starts.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				mDialog.show();
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.toastNetWorkTimeOut(ShuttleMachineActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("mImmediatelySuccess = " + content);
				try {
					mImmediately = new Gson().fromJson(content, Immediately.class);
					if(mImmediately.getRespcode().equals("00")){
						// 开启轮询
						startPush();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/** 开启轮询 */
	private void startPush() {
		// The dialog must exist before the first countdown tick, or updateProgress has no wheel to
		// draw on.
		showPushDialog(this);
		// Both messages go out with no delay, so the first poll and the first tick (180s) happen
		// at once; each handler case then reschedules itself.
		submitHandler.sendEmptyMessage(MSG_SUBMIT_PUSH);
		submitHandler.sendEmptyMessage(MSG_REFRESH_PRESS_BAR);
	}

	/** 展示等待phone对话框 */
	private void showPushDialog(Context context) {
		// Closes the loading dialog from the submit request so only the countdown dialog is
		// visible.
		mDialog.dismiss();
		View view = View.inflate(context, R.layout.submit_order_waiting_push, null);
		view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmCancleDialog();
			}
		});
		// Held in a field so updateProgress can redraw it on every tick.
		wheel = (ProgressWheel) view.findViewById(R.id.progresswheel);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(view, 0, 0, 0, 0);
		// Outside touches and back presses cannot close it, so the close icon and the key listener
		// are the only ways to the cancel prompt.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Key events arrive for both press and release; reacting only on ACTION_UP
					// opens one prompt per back press.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						showConfirmCancleDialog();
					}
				}
				// Returning false leaves the event unconsumed, but the dialog is not cancelable,
				// so it stays open.
				return false;
			}
		});
		dialog.show();
	}
	/**
	 * Confirming stops polling locally before asking the server to cancel, so no further 1206
	 * polls go out even if the cancel request fails.
	 */
	private void showConfirmCancleDialog() {
		final AlertDialog confirmDilaog = new AlertDialog.Builder(ShuttleMachineActivity.this).create();

		confirmDilaog.setTitle(getResources().getString(R.string.reminder));
		confirmDilaog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				stopPush();
				submitCancelPush();
			}
		});
		confirmDilaog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				confirmDilaog.dismiss();
			}
		});
		confirmDilaog.setMessage("确定取消订单？");
		confirmDilaog.show();
	}
	/**
	 * @Description: 执行接、送机取消订单逻辑
	 */
	private void submitCancelPush() {
		// Cancels the pending push (actioncode 1202) using the tid and hid from the 1201 reply
		// plus the device IMEI.
		String mUrl = HttpHelper.getBaseUrl(ShuttleMachineActivity.this)+ "/push";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1202");
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getCancelPushSign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("imei", ConstantlyUtil.getDeviceIMEI(this));
		mParams.put("tid", mImmediately.getTid());
		mParams.put("hid", mImmediately.getHid());
		doPostCancelPush(mUrl,mParams);
	}

	/**
	 * @Description: 执行接、送机取消订单提交
	 */
	private void doPostCancelPush(String mUrl, AbRequestParams mParams) {
		// On 00 the screen closes with RESULT_OK; on any other reply or a failure it stays open
		// with polling already stopped.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				mDialog.show();
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.toastNetWorkTimeOut(ShuttleMachineActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("mCancelCallCarSuccess = " + content);
				try {
					mImmediatelyCancel = new Gson().fromJson(content, ImmediatelyCancel.class);
					if(mImmediatelyCancel.getRespcode().equals("00")){
						// 关闭activity
						setResult(RESULT_OK);
						finish();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @Description: 执行接、送机取消订单的sign
	 */
	private String getCancelPushSign() {
		// Signs the user id and tid joined as one string, matching the tid sent with the request.
		return ConstantlyUtil.getSign("1202", mLoginEntry.userid+mImmediately.getTid());
	}

	/** 关闭轮询 */
	private void stopPush() {
		// Resetting currentProgress makes the next startPush count down from 180 again.
		dismissPushDialog();
		currentProgress = 0;
		submitHandler.removeMessages(MSG_SUBMIT_PUSH);
		submitHandler.removeMessages(MSG_REFRESH_PRESS_BAR);
	}
	/** 关闭轮询dialog */
	private void dismissPushDialog() {
		// Safe before any push dialog was made or after it was closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/** 叫车失败 */
	private void createCallCarFailDialog() {
		// Shown when the countdown reaches zero without a driver.
		AlertDialog mDialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("您好，非常抱歉，目前在您周边没有车辆，请稍候再试一次")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming leaves the screen with RESULT_OK.
						setResult(RESULT_OK);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the prompt, leaving the form so the user can order
						// again.
						dialog.dismiss();
					}
				}).create();
		mDialog.show();
	}
	/** 更新UI时间 */
	private void updateProgress(int progress) {
		// The wheel is null until the first countdown dialog is built.
		if (wheel != null) {
			// Progress is twice the seconds left, so 180 draws as 360 and 90 as 180, while the
			// label shows the seconds.
			wheel.setProgress(progress * 2);
			wheel.setText(progress + "s");
		}
	}


	/**
	 * Created on the main thread, so its poll and countdown loops run on the UI thread and share
	 * fields with UI callbacks without locking.
	 */
	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SUBMIT_PUSH:{
				submitPush(mImmediately.getTid(), mImmediately.getHid());
				// Each poll schedules the next one 2 seconds later without waiting for the
				// previous reply; only removeMessages in stopPush or onDestroy ends the loop.
				submitHandler.sendMessageDelayed(submitHandler.obtainMessage(MSG_SUBMIT_PUSH, mImmediately.getTid()), PUSH_INTERVAL);
				break;
			}
			case MSG_REFRESH_PRESS_BAR:
				// currentProgress grows by 1000 per tick: tick 1 has 0 and shows 180, tick 31 has
				// 30000 and shows 150, tick 181 has 180000 and shows 0.
				int progress = MAX_SUBMIT_TIME_SECONDS - (currentProgress/1000);
				updateProgress(progress);
				// At zero polling and the countdown stop and the failure dialog is queued as its
				// own message.
				if(progress == 0){
					stopPush();
					submitHandler.sendEmptyMessage(MSG_CALLCAR_FAIL);
				}else{
					 if (currentProgress >= MAX_SUBMIT_TIME) {
						 submitHandler.removeMessages(MSG_SUBMIT_PUSH);
						currentProgress = 0;
					} else {
						// The next tick is queued before currentProgress advances below, which is
						// why the first tick shows the full 180.
						submitHandler.sendEmptyMessageDelayed(MSG_REFRESH_PRESS_BAR, 1000);
					 }
					currentProgress += 1000;
				}
				break;
			case MSG_CALLCAR_FAIL:
				// Runs after stopPush has closed the countdown dialog.
				createCallCarFailDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @Description: 轮询查询派单结果
	 */
	private void submitPush(final String tid, final String hid) {
		// Polls the push result (actioncode 1206) with the tid and hid from the 1201 reply and the
		// start coordinate for the current direction.
		String mUrl = HttpHelper.getBaseUrl(ShuttleMachineActivity.this)+ "/push";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1206");
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("sign", getImmediatelyPushSign());
		mParams.put("tid", tid);

		String mStartCoordinateStr =null;
		if(mOrderType == mOMeetAirplane){
			/**
			 * 接机
			 */
			mStartCoordinateStr = mCurrentTerminal.getTerminalLongitude()+";"+ mCurrentTerminal.getTerminalLatitude();
		}else {
			/**
			 * 送机
			 */
			mStartCoordinateStr = mSendStartPointCoordinate;
		}
		mParams.put("originCoordinate", mStartCoordinateStr);
		mParams.put("hid",hid);
		doPostSubmitPush(mUrl,mParams);
	}

	/**
	 * @Description: 提交派单结果查询
	 */
	private void doPostSubmitPush(String mUrl, AbRequestParams mParams) {
		// No loading dialog here because it runs every 2 seconds; a failure toasts on every poll
		// that fails.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.toastNetWorkTimeOut(ShuttleMachineActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("mImmediatelyPushSuccess = " + content);
				try {
					mImmediatelyPush = new Gson().fromJson(content, ImmediatelyPush.class);
					if(mImmediatelyPush.getRespcode().equals("00")){
						// A 00 reply without a driver name means no driver yet, so polling carries
						// on.
						if(mImmediatelyPush.getDriverName() != null){
							// 呼叫司机成功
							stopPush();
							createPushSuccessDialog();
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 派单成功
	 */
	private void createPushSuccessDialog() {
		// The prefix is 8 characters, so substring(9) is the name from its second character on,
		// and replace swaps it for 师傅: a name such as 王小明 shows as 王师傅.
		String mDriverNameValue = "\t\t\t\t司机: "+mImmediatelyPush.getDriverName();
		mDriverName.setText(mDriverNameValue.replace(mDriverNameValue.substring(9, mDriverNameValue.length()), "师傅"));
		String mDriverPhoneValue = "\t\t\t\t电话: "+mImmediatelyPush.getTerminalPhone();
		// Index 11 is the fourth digit of the phone; with an 11-digit number the first 3 and last
		// 4 digits stay and the middle 4 are replaced by ****.
		mDriverPhone.setText(mDriverPhoneValue.replaceAll(mDriverPhoneValue.substring(11,mDriverPhoneValue.length()-4), "****"));
        String mDriverPlateNumberValue = "\t\t\t\t车牌号: "+mImmediatelyPush.getPlateNumber();
        // This prefix is 9 characters, so index 11 is the plate's third character; with 7
        // characters the first 2 and last 3 stay and the middle is replaced by **.
        mDriverPlateNumber.setText(mDriverPlateNumberValue.replaceAll(mDriverPlateNumberValue.substring(11,mDriverPlateNumberValue.length()-3), "**"));
        mSendSuccessDialog.show();
	}

	/**
	 * @Description: 执行接、送机钓通下单推送的sign
	 */
	private String getImmediatelyPushSign() {
		// Signs the user id and tid joined, like the cancel sign but with action 1206.
		return ConstantlyUtil.getSign("1206", mLoginEntry.userid+mImmediately.getTid());
	}

	/**
	 * @Description: 执行接、送机钓通下单的sign
	 */
	private String getImmediatelySign() {
		// 1201 must match the actioncode in the on-call request.
		return ConstantlyUtil.getSign("1201", mLoginEntry.userid);
	}


	/**
	 * @Description: 获取当前起点坐标点
	 */
	private void getOriginalPoint(){
		// Asks for the address within a 200 radius of latLonPoint; the result is applied in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * @Description: 验证起点、终点
	 */
	private boolean isEmpty(boolean isShow) {
		// Checks time first, then the free endpoint of the current direction, so at most one toast
		// appears per call; true means ordering must stop.
		boolean isEmpty = false;
		// An on-call label is non-empty and passes; only the cleared pick-up label fails here.
		if(mCreateTime.getText().toString().equals("")){
			if(isShow){
				PrintUtil.toast(this, "请选择时间");
			}
			isEmpty = true;
		}
		/**
		 * 接机
		 */
		else if(mOrderType == mOMeetAirplane){
			if(mMeetAirplaneEndPointTxt.getText().toString().equals("")){
				if(isShow){
					PrintUtil.toast(this, "请选择终点");
				}
				isEmpty = true;
			}
		}
		/**
		 * 送机
		 */
		else if(mOrderType == mOSendAirplane){
			if(mSendAirplaneStartPointTxt.getText().toString().equals("")){
				if(isShow){
					PrintUtil.toast(this, "请选择起点");
				}
				isEmpty = true;
			}
		}
		return isEmpty;
	}
	/**
	 * @Description: 预约时间选择对话框
	 */
	private class TimePickerDialog extends Dialog implements View.OnClickListener{
		/**
		 * Drop-off time picker: day item 0 means on-call, and later items combine a day with an
		 * hour and a quarter-hour.
		 */
		private Context mContext;
		private TimePickerWidgetView mWvDay;
		private TimePickerWidgetView mWvHour;
		private TimePickerWidgetView mWvMinute;
		private Date mDefaultDate;
		/**
		 * Earliest bookable hour, quarter index (0 to 3) and day offset, computed in onCreate as
		 * now plus 30 minutes rounded up to a quarter hour.
		 */
		private int mMinhour;
		private int mMinMinute;
		private int mMinDay;

		public TimePickerDialog(Context context) {
			super(context, R.style.custom_dlg);
			mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.timerpicker_dialog_layout);

			Calendar calendar = Calendar.getInstance();
			if(mDefaultDate==null){
				mDefaultDate = new Date(System.currentTimeMillis());
			}
			calendar.setTime(mDefaultDate);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// At 10:20, mMinhour is 10 and (20+30)%60 is 50; 50 is over 45, so the hour becomes
			// 11. At 10:40 the hour is 11 and the minute is 10.
			mMinhour = minute>=30?hour+1:hour;
			mMinhour=mMinhour%24;
			mMinMinute=(minute+30)%60;
			if(mMinMinute>45){
				mMinhour++;
				mMinhour=mMinhour%24;
			}
			// Rounds up to a quarter: at 10:20, 50/15+1 is 4, and %4 gives 0, so 11:00. At 10:00,
			// 30/15 gives 2, so 10:30.
			mMinMinute = minute%15==0?mMinMinute/15:(mMinMinute/15)+1;
			mMinMinute=mMinMinute%4;
			// Only when the hour rolls past midnight does the earliest day move to tomorrow: at
			// 23:40 the minimum is 00:15 with mMinDay 1.
			mMinDay=((hour==23||hour==22)&&mMinhour==0)?1:0;

			mWvDay=(TimePickerWidgetView) findViewById(R.id.day);
			mWvDay.setVisibleItems(6);
			mWvDay.setCyclic(false);
			// Day items run from mMinDay to mMinDay+3; their labels come from the adapter.
			DatePickerAdapter mDateAdapter=new DatePickerAdapter(mMinDay, mMinDay+3,null,"Send");
			mWvDay.setAdapter(mDateAdapter);
			// Starts on item 0, which onClick treats as on-call.
			mWvDay.setCurrentItem(0);

			final NumericTimePickerAdapter mHourAdapter=new NumericTimePickerAdapter(0, 23,"%02d");
			mWvHour=(TimePickerWidgetView) findViewById(R.id.hour);
			mWvHour.setVisibleItems(6);
			mWvHour.setAdapter(mHourAdapter);
			// With fewer than three hours left after mMinhour the wheel stops wrapping; mMinhour
			// 21 gives 2 and a non-cyclic wheel.
			if(23-mMinhour<3){
				mWvHour.setCyclic(false);
			}else{
				mWvHour.setCyclic(true);
			}
			mWvHour.setCurrentItem(mMinhour);
			mWvHour.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener(){
				@Override
				public void onItemChanged(int position) {
					// On day item 1 an hour before the minimum snaps back to mMinhour.
					if((mWvDay.getCurrentItem()==1) && Integer.parseInt(mHourAdapter.getItem(position))<mMinhour){
						mWvHour.setCurrentItem(mMinhour);
					}
				}
			});

			// Four items, one per quarter; onClick turns an index into minutes by multiplying by
			// 15.
			final MinutePickerAdapter mMinuteAdapter=new MinutePickerAdapter(0, 3,"%02d");
			mWvMinute=(TimePickerWidgetView) findViewById(R.id.mins);
			mWvMinute.setVisibleItems(6);
			mWvMinute.setAdapter(mMinuteAdapter);
			mWvMinute.setCyclic(true);
			mWvMinute.setCurrentItem(mMinMinute);
			mWvMinute.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener(){
				@Override
				public void onItemChanged(int position) {
					// The item's parsed value is compared with 15 times mMinMinute, and the wheel
					// snaps back only on day item 1 at the minimum hour.
					if((mWvDay.getCurrentItem()==1) && mWvHour.getCurrentItem()==mMinhour && Integer.parseInt(mMinuteAdapter.getItem(position))<(15*mMinMinute)){
						mWvMinute.setCurrentItem(mMinMinute);
					}
				}
			});


			// 18 scaled by display density; a missing context gives density 0 and so size 0.
			int textSize = (int) (18 * getScreenDensity());
			mWvDay.TEXT_SIZE = textSize;
			mWvHour.TEXT_SIZE = textSize;
			mWvMinute.TEXT_SIZE = textSize;
			findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
			findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);

			// Hidden at first because day item 0 needs no hour or minute.
			mWvMinute.setVisibility(View.GONE);
			mWvHour.setVisibility(View.GONE);
			mWvDay.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener(){
				@Override
				public void onItemChanged(int position) {
					// Hour and minute show only for a real day, matching onClick's on-call branch.
					if(position==0){
						mWvMinute.setVisibility(View.GONE);
						mWvHour.setVisibility(View.GONE);
					}else{
						mWvMinute.setVisibility(View.VISIBLE);
						mWvHour.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		/**
		 * Returns 0 without a context instead of reading display metrics.
		 */
		float getScreenDensity() {
			if (mContext == null) {
				return 0;
			}
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			return dm.density;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_datetime_sure:
				try {
					String tmpStr="随叫随到";
					// Item 0 clears mAppointmentTime and writes the on-call label, which onClick
					// in the activity uses to choose the push path.
					if(mWvDay.getCurrentItem()==0){
						mAppointmentTime = null;
						mCreateTime.setText(tmpStr);
						dismiss();
						return;
					}
					boolean isMinTime = false;
					// Rejects times before the computed minimum on day item 1, keeping the dialog
					// open after the toast.
					if(((1==mWvDay.getCurrentItem() && mWvHour.getCurrentItem()<mMinhour)||
							(1==mWvDay.getCurrentItem() && mWvHour.getCurrentItem()==mMinhour &&mWvMinute.getCurrentItem()<mMinMinute))){
						Toast.makeText(ShuttleMachineActivity.this, "只能预约30分钟以后的车", Toast.LENGTH_SHORT).show();
						return;
					}
					StringBuilder sbr=new StringBuilder();
					Calendar calendar = Calendar.getInstance();
					// The day offset is item plus mMinDay minus 1: with mMinDay 0, item 1 is today
					// and item 2 tomorrow. Calendar is lenient by default, so a day past year end
					// rolls into the next year.
					calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+(mWvDay.getCurrentItem()+mMinDay-1));
					SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
					sbr.append(format.format(calendar.getTime())).append(" ");
					// isMinTime is false, so the wheel positions are used; hour 9 and quarter 0
					// append 9:0.
					sbr.append(isMinTime ? mMinhour : mWvHour.getCurrentItem()).append(":");
					sbr.append(isMinTime ? mMinMinute*15 : mWvMinute.getCurrentItem()*15);
					String formater="yyyy-MM-dd HH:mm";
					SimpleDateFormat f = new SimpleDateFormat(formater);
					// Parsing normalizes the text, so 9:0 is read as 09:00 and rewritten below as
					// 09:00:00.
					Date date=f.parse(sbr.toString());
					mAppointmentTime=f.format(date)+":00";
					SimpleDateFormat cf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					tmpStr = cf.format(date)+":00";
					mCreateTime.setText(tmpStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog closes even when parsing throws, leaving the label as it was.
				dismiss();
				break;
			case R.id.btn_datetime_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @Description: 接机时间选择对话框
	 */
	private class TimePickerForPickUpDialog extends Dialog implements View.OnClickListener{
		/**
		 * Pick-up time picker: same minimum-time arithmetic as TimePickerDialog, but it has no
		 * on-call choice, starts on day item 1 and keeps hour and minute visible.
		 */
		private Context mContext;
		private TimePickerWidgetView mWvDay;
		private TimePickerWidgetView mWvHour;
		private TimePickerWidgetView mWvMinute;
		private Date mDefaultDate;
		private int mMinhour;
		private int mMinMinute;
		private int mMinDay;

		public TimePickerForPickUpDialog(Context context) {
			super(context, R.style.custom_dlg);
			mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.timerpicker_dialog_layout);

			Calendar calendar = Calendar.getInstance();
			if(mDefaultDate==null){
				mDefaultDate = new Date(System.currentTimeMillis());
			}
			calendar.setTime(mDefaultDate);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			mMinhour = minute>=30?hour+1:hour;
			mMinhour=mMinhour%24;
			mMinMinute=(minute+30)%60;
			if(mMinMinute>45){
				mMinhour++;
				mMinhour=mMinhour%24;
			}
			mMinMinute = minute%15==0?mMinMinute/15:(mMinMinute/15)+1;
			mMinMinute=mMinMinute%4;
			mMinDay=((hour==23||hour==22)&&mMinhour==0)?1:0;

			mWvDay=(TimePickerWidgetView) findViewById(R.id.day);
			mWvDay.setVisibleItems(6);
			mWvDay.setCyclic(false);
			// The PickUp tag is passed to the adapter alongside the same day range as the drop-off
			// picker.
			DatePickerAdapter mDateAdapter=new DatePickerAdapter(mMinDay, mMinDay+3,null,"PickUp");
			mWvDay.setAdapter(mDateAdapter);
			// Starting on item 1 skips the first day item, which pick-up does not accept.
			mWvDay.setCurrentItem(1);

			final NumericTimePickerAdapter mHourAdapter=new NumericTimePickerAdapter(0, 23,"%02d");
			mWvHour=(TimePickerWidgetView) findViewById(R.id.hour);
			mWvHour.setVisibleItems(6);
			mWvHour.setAdapter(mHourAdapter);
			if(23-mMinhour<3){
				mWvHour.setCyclic(false);
			}else{
				mWvHour.setCyclic(true);
			}
			mWvHour.setCurrentItem(mMinhour);
			mWvHour.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener(){
				@Override
				public void onItemChanged(int position) {
					if((mWvDay.getCurrentItem()==1) && Integer.parseInt(mHourAdapter.getItem(position))<mMinhour){
						mWvHour.setCurrentItem(mMinhour);
					}
				}
			});

			final MinutePickerAdapter mMinuteAdapter=new MinutePickerAdapter(0, 3,"%02d");
			mWvMinute=(TimePickerWidgetView) findViewById(R.id.mins);
			mWvMinute.setVisibleItems(6);
			mWvMinute.setAdapter(mMinuteAdapter);
			mWvMinute.setCyclic(true);
			mWvMinute.setCurrentItem(mMinMinute);
			mWvMinute.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener(){
				@Override
				public void onItemChanged(int position) {
					if((mWvDay.getCurrentItem()==1) && mWvHour.getCurrentItem()==mMinhour && Integer.parseInt(mMinuteAdapter.getItem(position))<(15*mMinMinute)){
						mWvMinute.setCurrentItem(mMinMinute);
					}
				}
			});


			int textSize = (int) (18 * getScreenDensity());
			mWvDay.TEXT_SIZE = textSize;
			mWvHour.TEXT_SIZE = textSize;
			mWvMinute.TEXT_SIZE = textSize;
			findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
			findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);

			mWvMinute.setVisibility(View.VISIBLE);
			mWvHour.setVisibility(View.VISIBLE);
			mWvDay.setOnItemChangedListener(new TimePickerWidgetView.OnItemChangedListener(){
				@Override
				public void onItemChanged(int position) {
					if(position==0){
						// 接机不能选择第一项，回到第二项
						mWvMinute.setVisibility(View.VISIBLE);
						mWvHour.setVisibility(View.VISIBLE);
						// Moving to item 0 is undone at once, so onClick never sees it.
						mWvDay.setCurrentItem(1);
					}else{
						mWvMinute.setVisibility(View.VISIBLE);
						mWvHour.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		float getScreenDensity() {
			if (mContext == null) {
				return 0;
			}
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			return dm.density;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_datetime_sure:
				try {
					// No on-call branch here because the day listener keeps item 0 from being
					// chosen.
					boolean isMinTime = false;
					if(((1==mWvDay.getCurrentItem() && mWvHour.getCurrentItem()<mMinhour)||
							(1==mWvDay.getCurrentItem() && mWvHour.getCurrentItem()==mMinhour &&mWvMinute.getCurrentItem()<mMinMinute))){
						Toast.makeText(ShuttleMachineActivity.this, "只能预约30分钟以后的车", Toast.LENGTH_SHORT).show();
						return;
					}
					StringBuilder sbr=new StringBuilder();
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+(mWvDay.getCurrentItem()+mMinDay-1));
					SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
					sbr.append(format.format(calendar.getTime())).append(" ");
					sbr.append(isMinTime ? mMinhour : mWvHour.getCurrentItem()).append(":");
					sbr.append(isMinTime ? mMinMinute*15 : mWvMinute.getCurrentItem()*15);
					String formater="yyyy-MM-dd HH:mm";
					SimpleDateFormat f = new SimpleDateFormat(formater);
					Date date=f.parse(sbr.toString());
					mAppointmentTime=f.format(date)+":00";
					// The label gets the full seconds string, which doAppointment later sends as
					// appointmentTime.
					mCreateTime.setText(mAppointmentTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
				break;
			case R.id.btn_datetime_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示返回界面数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This request code only closes the screen when the child reports success.
		if(requestCode == ConstantUtil.SHUTTLEMACHINEREQUESTCODE && resultCode == RESULT_OK){
			finish();
		}else if(requestCode == ConstantUtil.SEARCHENDPOINTREQUESTCODE && resultCode == RESULT_OK){// 接机的终点
			// The search screen must return its PoiItem under mPoiItem, or the reads below fail.
			PoiItem mPoiItem = data.getParcelableExtra("mPoiItem");
			// Pick-up runs from the current terminal to the chosen POI.
			mStartPointLongitude = mCurrentTerminal.getTerminalLongitude();
			mStartPointLatitude = mCurrentTerminal.getTerminalLatitude();
			mEndPointLongitude = mPoiItem.getLatLonPoint().getLongitude();
			mEndPointLatitude = mPoiItem.getLatLonPoint().getLatitude();
			mMeetAirplaneEndPointTxt.setText(mPoiItem.getTitle());
			// Stored as longitude;latitude for the goalCoordinate of pick-up orders.
			mMeetEndPointCoordinate = mEndPointLongitude + ";" + mEndPointLatitude;
			mMelliageValue.setText("显示所需花费");
			// Only the direction whose free endpoint this is stores the POI's district code, which
			// later picks the order builder in onClick.
			if(mOrderType == mOMeetAirplane){
				ConstantlyUtil.putDefaultDistrict(this, mPoiItem.getAdCode());
			}
			// Starts a new route and price estimate for the new pair of points.
			searchRoute();
		}else if(requestCode == ConstantUtil.SEARCHSTARTPOINTREQUESTCODE && resultCode == RESULT_OK){// 送机的起点
			PoiItem mPoiItem = data.getParcelableExtra("mPoiItem");
			// Drop-off runs from the chosen POI to the current terminal.
			mStartPointLongitude = mPoiItem.getLatLonPoint().getLongitude();
			mStartPointLatitude = mPoiItem.getLatLonPoint().getLatitude();
			mEndPointLongitude = mCurrentTerminal.getTerminalLongitude();
			mEndPointLatitude = mCurrentTerminal.getTerminalLatitude();
			mSendAirplaneStartPointTxt.setText(mPoiItem.getTitle());
			// Stored as longitude;latitude for originCoordinate in drop-off orders and polls.
			mSendStartPointCoordinate = mStartPointLongitude + ";" + mStartPointLatitude;
			mMelliageValue.setText("显示所需花费");
			if(mOrderType == mOSendAirplane){
				ConstantlyUtil.putDefaultDistrict(this, mPoiItem.getAdCode());
			}
			searchRoute();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
		// Both spinners share this listener; the position indexes mTerminals, and the terminal
		// becomes the start for pick-up or the end for drop-off.
		mSelectedTerminalPosition = position;
		mCurrentTerminal = mTerminals.get(mSelectedTerminalPosition);
		if(mOrderType == mOMeetAirplane){
			mStartPointLatitude = mCurrentTerminal.getTerminalLatitude();
			mStartPointLongitude = mCurrentTerminal.getTerminalLongitude();
		}else{
			mEndPointLatitude = mCurrentTerminal.getTerminalLatitude();
			mEndPointLongitude = mCurrentTerminal.getTerminalLongitude();
		}
		mMelliageValue.setText("显示所需花费");
		// The price text resets first so an old fare is not shown while the new route is computed.
		searchRoute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * @Description: 获取预估费
	 */
	private void getEstimatedPrice(final double mLength, final double mTime){
		// Asks the server for a fare (actioncode 0303) from the rounded distance, the time,
		// direction and car type; the displayed duration travels through to the reply.
		String mUrl = HttpHelper.getBaseUrl(ShuttleMachineActivity.this)+ "/price";
		AbRequestParams mParams = new AbRequestParams();

		mParams.put("userid", mLoginEntry.userid);
		mParams.put("actioncode", getEstimatedPriceActionCode());
		mParams.put("sign", getEstimatedPriceSign());
		mParams.put("mellige", String.valueOf(mLength));
		boolean isCreateTimeEmpty = mCreateTime.getText().toString().equals("随叫随到")
                ||mCreateTime.getText().toString().equals("");
		// On-call or an empty label sends the current time; otherwise the label text is sent.
		mParams.put("appointTime", isCreateTimeEmpty? DateUtil.dateFormat(System.currentTimeMillis()):mCreateTime.getText().toString());
		mAppointmentTime = null;
		// 0 for pick-up and 1 for drop-off.
		mParams.put("sendType", String.valueOf(mOrderType));
		mParams.put("cartype", String.valueOf(mCarID));
		mParams.put("flag", String.valueOf(0));
		if(HttpUtil.isNetworking(this)){
			postEstimatedPrice(mUrl, mParams,mLength,mTime);
		}else{
			PrintUtil.toastNetworkFailed(this);
		}
	}
	/**
	 * @Description: 获取预估费
	 */
	private void postEstimatedPrice(String mUrl, AbRequestParams mParams,final double mLength, final double mTime) {
		// No loading dialog is shown because this runs after every route result.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				PrintUtil.toastNetWorkTimeOut(ShuttleMachineActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					mEstimatedPrice = new Gson().fromJson(content, EstimatedPrice.class);
					if(mEstimatedPrice.getRespcode().equals("00")){
						// Shows distance as rounded kilometers times 1.05, so 20 shows as 21, then
						// the duration from getTime and the fee from the reply.
						mMelliageValue.setText(
								"行驶里程 : "+ConstantlyUtil.getFormatDouble(mLength * 1.05) + "公里" + "\n" +
								"行驶时间 : " + getTime(mTime) + "\n" +
								"一口价 : "+mEstimatedPrice.getActualFee()+" 元");
					}else{
						mMelliageValue.setText("显示所需花费");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @Description: 获取预估费的ActionCode
	 */
	private String getEstimatedPriceActionCode() {
		// Shared by the request and its sign so both use the same code.
		return "0303";
	}
	/**
	 * @Description: 获取预估费的sign
	 */
	private String getEstimatedPriceSign(){
		return ConstantlyUtil.getSign(getEstimatedPriceActionCode(), mLoginEntry.userid);
	}

	/**
	 * 格式化时间
	 */
	private String getTime(double mTime) {
		// Takes seconds and truncates to whole minutes: 2700 gives 45分钟, 3600 gives 1小时, 4500
		// gives 1小时15分钟, 7200 gives 2小时.
		String timeStr = null;
		double mMinute = mTime / 60;
		if((int)mMinute < 60){
			timeStr = (int)mMinute + "分钟";
		}else if((int)mMinute == 60){
			timeStr ="1小时";
		}else{
			int mHour = (int)mMinute / 60;
			int mMinMinute = (int)mMinute % 60;
			if(mMinMinute == 0){
				timeStr = mHour+ "小时";
			}else{
				timeStr = mHour+ "小时"+mMinMinute+"分钟";
			}
		}
		return timeStr;
	}

	/**
	 * The listener interface also declares this framework callback; fixes are handled by the
	 * AMapLocation overload below.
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

	/**
	 * @Description: 定位成功回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix sets aMapLocation, which keeps run() from stopping location at the 60-second mark.
		if (location != null) {
			this.aMapLocation = location;// 判断超时机制
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			latLonPoint = new LatLonPoint(geoLat, geoLng);
			// The fix's district code picks the order builder in onClick until a chosen point
			// overwrites it.
			ConstantlyUtil.putDefaultDistrict(this, location.getAdCode());
			// Each fix triggers a reverse lookup, and the first successful one stops location.
			getOriginalPoint();
		}
	}

	/** 定位超时检查 */
	@Override
	public void run() {
		// Stops locating only if no fix arrived within 60 seconds; otherwise it does nothing.
		if (aMapLocation == null) {
			PrintUtil.toast(this, "1分钟内还没有定位成功，停止定位");
			stopLocation();// 销毁掉定位
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

	/**
	 * 逆地理编码结果
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 is success; other codes only toast.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// The located address fills the free endpoint of the current direction with 附近
				// appended, and the terminal supplies the other end.
				if(mOrderType == mOMeetAirplane){
					mMeetAirplaneEndPointTxt.setText(result.getRegeocodeAddress().getFormatAddress() + "附近");
					mMeetEndPointCoordinate =  latLonPoint.getLongitude()+";"+ latLonPoint.getLatitude();
					mStartPointLongitude = mCurrentTerminal.getTerminalLongitude();
					mStartPointLatitude = mCurrentTerminal.getTerminalLatitude();
					mEndPointLongitude = latLonPoint.getLongitude();
					mEndPointLatitude = latLonPoint.getLatitude();
				}else {
					mSendAirplaneStartPointTxt.setText(result.getRegeocodeAddress().getFormatAddress() + "附近");
					mSendStartPointCoordinate =  latLonPoint.getLongitude()+";"+ latLonPoint.getLatitude();
					mStartPointLongitude = latLonPoint.getLongitude();
					mStartPointLatitude = latLonPoint.getLatitude();
					mEndPointLongitude = mCurrentTerminal.getTerminalLongitude();
					mEndPointLatitude = mCurrentTerminal.getTerminalLatitude();
				}
				// The route search starts before location stops, and stopping means only this
				// first address is applied from location.
				searchRoute();
				stopLocation();// 销毁掉定位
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

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
	}

	/**
	 * 驾车路线结果，计算里程并获取预估费
     */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Failed searches and empty results leave the price text unchanged.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				// Only the first path is used for distance and duration.
				DrivePath mDrivePath = result.getPaths().get(0);
				float mDistance = mDrivePath.getDistance();
				float mDuration = mDrivePath.getDuration();
				// Kept for order requests, which send getMilleage of it.
				mKilometersNumber = mDistance;
				double mLength = getMilleage(mKilometersNumber);
				// Routes under 500 m round to 0 and get no price request.
				if (mLength > 0) {
					// Silent check: with time or the free point missing, the placeholder text
					// shows instead of a fare.
					if (!isEmpty(false)) {
						getEstimatedPrice(mLength,mDuration);
					} else {
						mMelliageValue.setText("显示所需花费");
					}
				}
			}
		}
	}

	/**
	 * Meters to whole kilometers, rounding half up: 12499 gives 12, 12500 gives 13, 400 gives 0.
	 */
	private double getMilleage(double mMeters) {
		mMeters = mMeters / 1000;
		return Math.round(mMeters);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }
}
