/*
 * Runs the screen for calling a car right away between two points. The start point comes from the
 * user's location or a picked place, and the end point comes from a picked place. A driving route
 * between them feeds a price request, and the first returned strategy gives the fare estimate.
 * Submitting first asks the server whether an order may be placed, then posts the order. At the
 * same moment it opens a waiting dialog, while submitHandler polls for an accepting driver every 5
 * seconds and counts down 120 seconds. A driver reply shows masked driver details, a timeout
 * offers to resubmit, and confirming a cancel stops polling and posts a cancel request. Login
 * state, start and end coordinates, the adcode in areaAddress and the latest parsed server replies
 * are fields shared across these callbacks.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.AreaUrlList;
import cn.eldavan.airportminibuspassengers.info.CommonPriceStrategyInfo;
import cn.eldavan.airportminibuspassengers.info.HaveImmediateOrdersEntity;
import cn.eldavan.airportminibuspassengers.info.Immediately;
import cn.eldavan.airportminibuspassengers.info.ImmediatelyCancel;
import cn.eldavan.airportminibuspassengers.info.ImmediatelyPush;
import cn.eldavan.airportminibuspassengers.info.PriceStrategyInfo;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.MyUtils;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.eldavan.airportminibuspassengers.view.BottomMenu;
import cn.elvero.airportminibuspassengers.widget.progresswheel.ProgressWheel;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.ConfigerHelper;
import cn.elvero.airportminibuspassengers.util.DateUtil;
import cn.elvero.airportminibuspassengers.util.PhoneUtil;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 两点间打车页面.
 */
@ContentView(R.layout.activity_callcarimmediate)
public class PointToPointCallCarSubmitActivity extends Activity implements OnRouteSearchListener,
		AMapLocationListener, OnGeocodeSearchListener, OnClickListener, LocationSource {
	private String TAG = "PointToPointCallCarSubmitActivity";
	@ViewInject(R.id.img_finish)
	private ImageView img_finish;
	@ViewInject(R.id.layout_title)
	private RelativeLayout mCustomTitle;
	@ViewInject(R.id.title_left)
	private RelativeLayout title_left;
	@ViewInject(R.id.text_title)
	private TextView mTitle;
	@ViewInject(R.id.text_next_step)
	private TextView mNextStep; // 转到预约叫车界面
	@ViewInject(R.id.text_car_type_value)
	private TextView mCarTypeValue; // 车型
	@ViewInject(R.id.layout_point_to_point_submit)
	private RelativeLayout mCustomLayout;
	/**
	 * Bottom sheet holding the inflated price breakdown; it is toggled by the check-price link and
	 * by tapping the breakdown itself.
	 */
	private BottomMenu mBotomMenu;
	/**
	 * Views inside the price breakdown sheet, filled by doEstimatedPrice; each _ll row is hidden
	 * when its charge does not apply to the current trip.
	 */
	private TextView pricedetail_estimate, pricedetail_base, pricedetail_more;
	private TextView pricedetail_total, pricedetail_explain;
	private LinearLayout pricedetail_ll;
	private RelativeLayout pricedetail_time_ll, pricedetail_busy_ll, pricedetail_night_ll, pricedetail_empty_ll;
	private TextView pricedetail_time, pricedetail_night, pricedetail_busy, pricedetail_empty;

	@ViewInject(R.id.text_start_point_value)
	private TextView mStartPointValue; // 定位的起点
	@ViewInject(R.id.text_end_point_value)
	private TextView mEndPointValue; // 选择的终点
	@ViewInject(R.id.text_estimated_cost_value)
	private TextView mEstimatedCostValue; // 预估费用
	@ViewInject(R.id.tv_checkprice)
	private TextView tv_checkprice;

	@ViewInject(R.id.btn_submit)
	private Button mSubmit;

	/**
	 * Made visible when a forced update download starts; its branch in onInjectClick only toasts
	 * that upgrading is required.
	 */
	@ViewInject(R.id.allview)
	private View allview;

	/**
	 * Waiting-for-driver dialog and its countdown wheel; each showPushDialog call replaces both,
	 * and wheel stays null until the first call.
	 */
	private AlertDialog dialog;
	private ProgressWheel wheel;

	private GeocodeSearch mGeocodeSearch;

	/**
	 * Loading dialog: shown during cancel requests, and dismissed when the order request finishes,
	 * when the cancel request finishes or when the waiting dialog opens.
	 */
	private Dialog mDialog;
	private RouteSearch mRouteSearch;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;

	/**
	 * Popup closed by isMenuExists on back press and after every click that onClick handles.
	 */
	private PopupWindow mAppointmentWindow;

	/**
	 * Logged-in user, reloaded on each onResume. The order, poll and cancel requests read its
	 * userid and sid, and the submit button checks userIsLogin before any of them run.
	 */
	private UserLoginEntry mLoginEntry;
	private AbHttpUtil mAbHttpUtil;

	/**
	 * Driver-info dialog shown when polling returns a driver; its phone text, OK button and cancel
	 * button route to onClick.
	 */
	private View mSendSuccessDialogView;
	private Dialog mSendSuccessDialog;

	private TextView mDriverName, mDriverPhone, mDriverPlateNumber;
	private Button mOK, mCancel;

	/**
	 * Most recently created instance, set in onCreate and returned by getInstance.
	 */
	static PointToPointCallCarSubmitActivity instance;

	// ArrayList 集合 （区域）
	private ArrayList<AreaUrlList> mAreaUrls;

	/**
	 * Replaced with each order response; the polling handler attaches its tid to every poll
	 * message.
	 */
	private Immediately mImmediately = new Immediately(); // 确定马上叫车后获取的tid hid json解析实例

	/**
	 * Replaced by each poll response; createPushSuccessDialog, the phone click and the cancel path
	 * read the driver fields from it.
	 */
	private ImmediatelyPush mImmediatelyPush = new ImmediatelyPush(); // 轮询获取接单司机信息 json解析实例

	private ImmediatelyCancel mImmediatelyCancel = new ImmediatelyCancel();// 取消立即叫车实例

	// 叫车等待计时 120秒
	private final int MAX_SUBMIT_TIME_SECONDS = 120;
	/**
	 * 120 seconds in milliseconds (120000), compared against currentProgress.
	 */
	private final int MAX_SUBMIT_TIME = MAX_SUBMIT_TIME_SECONDS * 1000;
	/**
	 * The countdown ticks once per second while PUSH_INTERVAL spaces driver polls 5 seconds apart,
	 * so roughly 24 polls fit in one 120-second wait.
	 */
	private final int INVALIDATE_INTEVAL = 1000;
	private final int PUSH_INTERVAL = 5000;

	/**
	 * Milliseconds elapsed in the current wait; each tick adds 1000 and stopPush resets it to 0.
	 */
	private int currentProgress = 0;

	// 消息
	private final int MSG_SUBMIT_PUSH = 1;
	private final int MSG_REFRESH_PRESS_BAR = 2;
	private final int MSG_CALLCAR_FAIL = 3;

	// 起点，终点坐标
	private double mStartPointLatitude = 0, mStartPointLongitude = 0;
	/**
	 * End point in degrees, 0 until picked in onActivityResult; the start point comes from a
	 * picked place or a location fix.
	 */
	private double mEndPointLatitude = 0, mEndPointLongitude = 0;

	/**
	 * Coordinates sent to the server as longitude, semicolon, space, latitude; for example 116.4
	 * and 39.9 give "116.4; 39.9". Null until a point is set.
	 */
	private String mStartPointCoordinate, mEndPointCoordinate;

	/**
	 * Start point used for reverse geocoding; rebuilt whenever the start coordinates change.
	 */
	private LatLonPoint mStartLatLonPoint = new LatLonPoint(0, 0);
	/**
	 * The map's location callback handed over in activate and cleared by deactivate.
	 */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mLocationManagerProxy;

	private MapView mapView;
	private AMap aMap;
	/**
	 * Latest price strategy response; priceStrategy is its first entry and the one used for
	 * pricing.
	 */
	private CommonPriceStrategyInfo entity = null;
	public PriceStrategyInfo priceStrategy = null;
	/**
	 * Adcode of the start point, taken from the picked place or from reverse geocoding. It is sent
	 * as citycode with price and order requests and passed to the price explanation screen.
	 */
	private String areaAddress = null;

	// 最近提交的起点和终点，用于判断是否频繁叫车
	private List<String> addressList = new ArrayList<String>();

	/**
	 * Reply to the pre-order check made in sureOrder.
	 */
	private HaveImmediateOrdersEntity haveEntity = null;

	/**
	 * Injects the views, starts the map and its location layer, configures analytics and the
	 * update check, then builds the views and the geocoder. Injection must come before initView,
	 * which uses the injected fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		ViewUtils.inject(this);
		// Ten-second timeout with one retry while this screen is in front; onPause and onStop
		// raise retries to 3, and onResume sets 1 again.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.setRetries(1);

		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedInstanceState);
		// setUpMap makes this activity the map's location source, which is how location fixes
		// start through activate.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		instance = this;
		// 友盟统计 多渠道
		AnalyticsConfig.setAppkey(ConfigerHelper.getInstance(getApplicationContext()).getUmengKey());
		AnalyticsConfig.setChannel(ConfigerHelper.getInstance(getApplicationContext()).getChannelId());
		MobclickAgent.setDebugMode(ConfigerHelper.getInstance(getApplicationContext()).isDebugMode(
				getApplicationContext()));
		// 友盟检查版本号
		UmengUpdateAgent.setAppkey(ConfigerHelper.getInstance(getApplicationContext()).getUmengKey());
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		// Auto popup is off, so the listener below decides what to show.
		UmengUpdateAgent.setUpdateAutoPopup(false);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				File file = null;
				if (updateInfo != null) {
					file = UmengUpdateAgent.downloadedFile(PointToPointCallCarSubmitActivity.this, updateInfo);
				}
				boolean isForce;
				// An update counts as forced when its log text contains 版本号; forced updates get a
				// dialog that cannot be dismissed.
				isForce = updateInfo != null && updateInfo.updateLog != null && updateInfo.updateLog.contains("版本号") == true;
				switch (updateStatus) {
				case 0: // has update
					showUpdateDialog(updateInfo, isForce, file);
					break;
				case 3: // time out
					Toast.makeText(PointToPointCallCarSubmitActivity.this, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		// Starts the asynchronous check; results arrive in the listener registered above.
		UmengUpdateAgent.update(this);

		new NetworkParam(this.getApplicationContext());
		initView();
		init();
	}

	/**
	 * Returns the instance last set in onCreate, or null before any was created.
	 */
	public static PointToPointCallCarSubmitActivity getInstance() {
		return instance;
	}

	/**
	 * Sets fixed title texts, wires the price breakdown sheet and the driver-info dialog, and
	 * creates the loading dialog and route search helper used later.
	 */
	private void initView() {
		img_finish.setImageResource(R.drawable.personal_icon);
		mTitle.setText("百姓专车");
		mNextStep.setText("预约叫车");
		mCarTypeValue.setText("经济车型");

		mBotomMenu = (BottomMenu) findViewById(R.id.bottommenu);
		mBotomMenu.setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(this).inflate(R.layout.pricedetail, null);
		mBotomMenu.setContentView(view);

		pricedetail_time_ll = (RelativeLayout) view.findViewById(R.id.pricedetail_time_ll);
		pricedetail_night_ll = (RelativeLayout) view.findViewById(R.id.pricedetail_night_ll);
		pricedetail_busy_ll = (RelativeLayout) view.findViewById(R.id.pricedetail_busy_ll);
		pricedetail_empty_ll = (RelativeLayout) view.findViewById(R.id.pricedetail_empty_ll);
		pricedetail_estimate = (TextView) view.findViewById(R.id.pricedetail_estimate);

		pricedetail_base = (TextView) view.findViewById(R.id.pricedetail_base);
		pricedetail_more = (TextView) view.findViewById(R.id.pricedetail_more);
		pricedetail_time = (TextView) view.findViewById(R.id.pricedetail_time);
		pricedetail_night = (TextView) view.findViewById(R.id.pricedetail_night);
		pricedetail_busy = (TextView) view.findViewById(R.id.pricedetail_busy);
		pricedetail_empty = (TextView) findViewById(R.id.pricedetail_empty);

		pricedetail_total = (TextView) view.findViewById(R.id.pricedetail_total);
		pricedetail_explain = (TextView) view.findViewById(R.id.pricedetail_explain);
		// The explanation screen receives the current start adcode, which is null until a start
		// point is known.
		pricedetail_explain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent explainIntent = new Intent(PointToPointCallCarSubmitActivity.this, PriceExplainActivity.class);
				explainIntent.putExtra("adcode", areaAddress);
				startActivity(explainIntent);
			}
		});

		pricedetail_ll = (LinearLayout) view.findViewById(R.id.pricedetail_ll);
		// Tapping the breakdown closes the sheet again.
		pricedetail_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBotomMenu.toggle();
			}
		});

		// 加载框
		mDialog = ConstantlyUtil.createWaitingDialog(this, "正在加载，请稍候...");
		// 搜索路线
		mRouteSearch = new RouteSearch(this);

		// 提交订单之后的提示对话框 -- 显示成功信息
		mSendSuccessDialogView = getLayoutInflater().inflate(R.layout.dialog_driver_info, null);
		mSendSuccessDialog = ConstantlyUtil.createDialog(this, mSendSuccessDialogView, Gravity.CENTER, Gravity.BOTTOM);

		mDriverName = (TextView) mSendSuccessDialogView.findViewById(R.id.text_driver_name);
		mDriverPhone = (TextView) mSendSuccessDialogView.findViewById(R.id.text_driver_phone);
		mDriverPlateNumber = (TextView) mSendSuccessDialogView.findViewById(R.id.text_driver_plate_number);

		mOK = (Button) mSendSuccessDialogView.findViewById(R.id.btn_OK);
		mCancel = (Button) mSendSuccessDialogView.findViewById(R.id.btn_cancel);

		mDriverPhone.setOnClickListener(this);// 拨打电话
		mOK.setOnClickListener(this); // 转到用户订单页面
		mCancel.setOnClickListener(this); // 取消对话框

	}

	/**
	 * The geocoder reports to onRegeocodeSearched; it has to exist before a location fix reaches
	 * showStartPointValue.
	 */
	private void init() {
		mGeocodeSearch = new GeocodeSearch(this); // new一个逆地理编码实例对象
		mGeocodeSearch.setOnGeocodeSearchListener(this); // 逆地理编码实例对象设置回调监听
	}

	/**
	 * Reloads login state every time, so returning from the login screen enables ordering without
	 * recreating the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		initUserLoginEntry();
		mAbHttpUtil.setRetries(1);
	}

	/**
	 * Takes the first cached login item as the current user; an empty or missing cache leaves
	 * mLoginEntry null.
	 */
	private void initUserLoginEntry() {
		mLoginEntry = null;
		UserLoginCacheMgr uMgr = new UserLoginCacheMgr(this);
		UserLoginItem[] uItem = uMgr.getUserLoginEntryList();
		if (uItem != null && uItem.length > 0) {
			mLoginEntry = (UserLoginEntry) uItem[0].object;
		}
	}

	/**
	 * Queries a default-mode driving route between the stored start and end coordinates; the
	 * result reaches onDriveRouteSearched, which starts the price lookup.
	 */
	private void searchRoute() {
		LatLonPoint mStartPointLatLon = new LatLonPoint(mStartPointLatitude, mStartPointLongitude);
		LatLonPoint mEndPointLatLon = new LatLonPoint(mEndPointLatitude, mEndPointLongitude);
		RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mStartPointLatLon, mEndPointLatLon);
		RouteSearch.DriveRouteQuery mQuery = new RouteSearch.DriveRouteQuery(mFromAndTo, RouteSearch.DrivingDefault,
				null, null, ""); // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		mRouteSearch.calculateDriveRouteAsyn(mQuery); // 异步路径规划驾车模式查询
		mRouteSearch.setRouteSearchListener(this); // 设置数据回调监听器
	}

	/**
	 * True once initUserLoginEntry has found a cached login.
	 */
	private boolean userIsLogin() {
		return !(mLoginEntry == null);
	}

	/**
	 * Single handler for the injected views, dispatched by view id. Personal center, appointment
	 * and ordering require login, and the end point can only be picked after a start point is
	 * shown.
	 */
	@OnClick({ 2131427427, 2131427495, 2131427364, 2131427366, 2131427373, 2131427372, 2131427506, 2131427505,
			2131427375 })
	private void onInjectClick(View v) {
		if (v.getId() == R.id.title_left) {
			if (!userIsLogin()) {
				turntoLoginDialog(); // 没有登录
			} else {
				toPersonalInfoCenter(); // 进入到个人中心
			}

		} else if (v.getId() == R.id.text_next_step) { // 预约叫车
			if (!userIsLogin()) {
				turntoLoginDialog(); // 没有登录
			} else {
				doAppointmentCallCar();
			}
		} else if (v.getId() == R.id.tv_checkprice) {

			// The estimate text stays empty until a price strategy response has been applied, so
			// the sheet opens only once there is a price to show.
			if (mEstimatedCostValue.getText().toString().trim().equals("")) {
				Toast.makeText(this, "暂无预估价格", Toast.LENGTH_SHORT).show();
			} else {
				mBotomMenu.toggle();
			}
		} else if (v.getId() == R.id.text_start_point_value) { // 设置起点
			// Request code 0 marks a start point pick and 1 an end point pick in onActivityResult.
			startActivityForResult(new Intent(this, PositionSearchActivity.class), 0);
		} else if (v.getId() == R.id.text_end_point_value) { // 设置终点
			if (TextUtils.isEmpty(mStartPointValue.getText().toString().trim())) {
				Toast.makeText(this, "请先输入起点！", Toast.LENGTH_SHORT).show();
			} else {
				startActivityForResult(new Intent(this, PositionSearchActivity.class), 1);
			}
		} else if (v.getId() == R.id.btn_submit) {

			if (!userIsLogin()) {
				turntoLoginDialog();
			} else {
				// isEmpty shows its own toast when the start point is missing, so no else branch
				// is needed here.
				if (!isEmpty()) { // 验证起点不为空
					if (HttpUtil.isNetworking(this)) {
						// Disabled to block repeated orders; the failure, refusal, timeout, cancel
						// and success paths set it clickable again.
						mSubmit.setClickable(false);
						sureOrder();
					} else {
						PrintUtil.toastNetworkFailed(this);
					}
				}
			}
		} else if (v.getId() == R.id.allview) {

			Toast.makeText(this, "此版本必须升级", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Asks the server, with action code 1240, whether an immediate order may be placed. Respcode
	 * "0" goes on to the frequency check and the real order; any other respcode shows the server's
	 * message and re-enables submit.
	 */
	private void sureOrder() {
		String mUrl = HttpHelper.getBaseUrl(this) + "/order";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1240");
		mParams.put("sign", getSign());
		mParams.put("userId", mLoginEntry.userid);

		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.e("", "确认是否有立即叫车的单子时失败" + content);
				// A failed check only logs and lets the user try again.
				mSubmit.setClickable(true);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.e("立即叫车前确定是否有立即叫车单子时返回的内容" + content);
				try {
					haveEntity = new Gson().fromJson(content, HaveImmediateOrdersEntity.class);
					if (haveEntity != null && haveEntity.getRespcode().equals("0")) {
						// Each allowed attempt appends its start text and then its end text, so
						// entries 0, 2 and 4 are starts and entries 1, 3 and 5 are ends.
						addressList.add(mStartPointValue.getText().toString());
						addressList.add(mEndPointValue.getText().toString());
						// The list reaches 8 entries on the fourth attempt (sizes 2, 4, 6, 8). If
						// the first three attempts all used the same start and the same end, this
						// attempt is refused; otherwise the list is cleared and the order goes
						// ahead. A refusal leaves the list as it is, so later attempts stay
						// refused until a newly picked point clears it in onActivityResult.
						if (addressList.size() >= 7) {
							if ((addressList.get(0).equals(addressList.get(2)) && addressList.get(2).equals(
									addressList.get(4)))
									&& (addressList.get(1).equals(addressList.get(3)) && addressList.get(3).equals(
											addressList.get(5)))) {
								Toast.makeText(PointToPointCallCarSubmitActivity.this, "由于您频繁取消订单，请稍后尝试。", Toast.LENGTH_SHORT).show();
								mSubmit.setClickable(true);
								return;
							} else
								addressList.clear();
						}
						doImmediatelySubmit(); // 发起叫车请求
					} else if (haveEntity != null) {
						Toast.makeText(PointToPointCallCarSubmitActivity.this, haveEntity.getResultmessage(), Toast.LENGTH_SHORT).show();
						mSubmit.setClickable(true);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					mSubmit.setClickable(true);
				}

			}
		});

	}

	/**
	 * Signature for action 1240 built from the user id; each request type below signs with its own
	 * action code in the same way.
	 */
	private String getSign() {
		return ConstantlyUtil.getSign("1240", mLoginEntry.userid);
	}

	private void toPersonalInfoCenter() {
		Intent mIntent = new Intent(this, PersonalInfoCenterActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Returns true and shows a toast when the start point text is empty; the end point is not
	 * required here.
	 */
	private boolean isEmpty() {
		boolean isEmpty = false;
		if (TextUtils.isEmpty(mStartPointValue.getText().toString())) {
			PrintUtil.toast(this, "请输入起始地点");
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * Posts the order with action code 1201, as an immediate order timed now for one passenger
	 * with car type 1, sending the start and end text and coordinates.
	 */
	private void doImmediatelySubmit() {
		String mUrl = HttpHelper.getBaseUrl(this) + "/push";
		PrintUtil.e("立即叫车", "url = " + mUrl);
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1201");
		mParams.put("appointType", String.valueOf(2)); // 预约类型
		mParams.put("appointmentTime", DateUtil.dateFormat(System.currentTimeMillis()));
		mParams.put("ordertype", String.valueOf(6)); // 订单类型
		mParams.put("cityId", String.valueOf(1));
		mParams.put("passengerNum", String.valueOf(1)); // 乘车人数
		mParams.put("ridingType", String.valueOf(0));
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getImmediatelySign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("userName", mLoginEntry.nickname);
		mParams.put("userPhone", mLoginEntry.phone);
		mParams.put("originCoordinate", mStartPointCoordinate); // 起点用户坐标
		mParams.put("goalCoordinate", mEndPointCoordinate); // 终点用户坐标
		mParams.put("origin", mStartPointValue.getText().toString()); // 起点
		mParams.put("goal", mEndPointValue.getText().toString()); // 终点
		mParams.put("sendType", String.valueOf(0)); // 叫车方式
		mParams.put("cartype", String.valueOf(1)); // 车型
		mParams.put("mellige", String.valueOf(0));
		mParams.put("citycode", areaAddress); // 城市adcode
		doPostImmediately(mUrl, mParams);

		// Starting the wait here rather than in onSuccess means polling runs while the order
		// request is still in flight; doPostImmediately stops it if the order fails.
		startPush(); // 展现提示对话框
	}

	private String getImmediatelySign() {
		return ConstantlyUtil.getSign("1201", mLoginEntry.userid);
	}

	/**
	 * A failed request, or a respcode other than "00", stops the wait and re-enables submit; on
	 * "00" polling simply continues. An unparsable body is only logged, and polling keeps running.
	 */
	private void doPostImmediately(String mUrl, AbRequestParams mParams) {
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				stopPush();
				mSubmit.setClickable(true);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.e("立即叫车返回的内容" + content);
				try {
					mImmediately = new Gson().fromJson(content, Immediately.class);

					// Only "00" counts as an accepted order.
					if (!mImmediately.getRespcode().equals("00")) {
						stopPush();
						mSubmit.setClickable(true);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 展示等待接单框并开始轮询 **/
	private void startPush() {
		// Both messages go out at once: the first poll is sent now and reschedules itself every 5
		// seconds, and the countdown shows 120 s before it starts ticking.
		showPushDialog(this);
		submitHandler.sendEmptyMessage(MSG_SUBMIT_PUSH);// 轮询接口
		submitHandler.sendEmptyMessage(MSG_REFRESH_PRESS_BAR);// 进度条
	}

	/** 停止轮询并隐藏等待接单框 **/
	private void stopPush() {
		// Resetting currentProgress makes the next wait start again from 120 seconds. Removing
		// both message types ends polling and the countdown, though a poll request already sent
		// can still deliver a driver.
		dismissPushDialog();
		currentProgress = 0;
		submitHandler.removeMessages(MSG_SUBMIT_PUSH);
		submitHandler.removeMessages(MSG_REFRESH_PRESS_BAR);

	}

	/** 展示等待接单框 **/
	private void showPushDialog(Context context) {
		// Swaps the loading dialog for a new waiting dialog on every call. The dialog ignores
		// outside touches and back cancellation; both the close icon and releasing back open the
		// cancel confirmation.
		mDialog.dismiss();

		View layout = View.inflate(context, R.layout.submit_order_waiting_push, null);

		layout.findViewById(R.id.closeIv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmCancleDialog();
			}
		});

		wheel = (ProgressWheel) layout.findViewById(R.id.progresswheel);

		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(layout, 0, 0, 0, 0);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					showConfirmCancleDialog();
				}
				// Returning false leaves the key unconsumed, but setCancelable(false) keeps the
				// dialog open anyway.
				return false;
			}
		});

		dialog.show();
	}

	/** 隐藏等待框 **/
	private void dismissPushDialog() {
		// Covers stopPush running before any waiting dialog exists or after it has closed.
		if ((dialog != null) && (dialog.isShowing()))
			dialog.dismiss();
	}

	/** 展示确认取消订单Dialog **/
	private void showConfirmCancleDialog() {

		// Confirming stops the wait locally first, then asks the server to cancel; the cancel
		// reply may still reveal an accepting driver.
		final AlertDialog confirmDilaog = new AlertDialog.Builder(this).create();
		confirmDilaog.setTitle(getResources().getString(R.string.reminder));
		confirmDilaog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				stopPush();
				submitCancelPush();
				mSubmit.setClickable(true);
			}
		});
		// Declining closes only this dialog and leaves polling and the countdown running; submit
		// becomes clickable.
		confirmDilaog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				confirmDilaog.dismiss();
				mSubmit.setClickable(true);
			}
		});

		confirmDilaog.setMessage("确定取消订单？");
		confirmDilaog.show();
	}

	/** 处理轮询与等待进度的handler **/
	private Handler submitHandler = new Handler() {
		// Created while the activity is constructed, so messages run on that thread in order with
		// UI work; each case reschedules itself until stopPush removes it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_SUBMIT_PUSH:// 提交//轮询
				// Each poll is sent without waiting for the previous response.
				submitPush(); // 提交的内容

				Message msgSubmitPush = submitHandler.obtainMessage(MSG_SUBMIT_PUSH, mImmediately.getTid());
				submitHandler.sendMessageDelayed(msgSubmitPush, PUSH_INTERVAL);
				break;

			case MSG_REFRESH_PRESS_BAR:// 更新进度条

				int unit = 1000;
				// Whole seconds left, 120 minus elapsed seconds; for example 0 ms gives 120 and
				// 119000 ms gives 1.
				int timeLeftSecond = MAX_SUBMIT_TIME_SECONDS - (currentProgress / (unit));

				updateProgress(timeLeftSecond);

				// At 120000 ms elapsed the count reaches 0, so the wait ends and the no-car dialog
				// is queued.
				if (timeLeftSecond == 0) {
					stopPush();
					submitHandler.sendEmptyMessage(MSG_CALLCAR_FAIL); // 没有成功请求到车辆
					break;
				}

				if (currentProgress >= MAX_SUBMIT_TIME) {
					submitHandler.removeMessages(MSG_SUBMIT_PUSH);
					currentProgress = 0;
				} else {
					submitHandler.sendEmptyMessageDelayed(MSG_REFRESH_PRESS_BAR, INVALIDATE_INTEVAL);
				}

				// Advanced after the next tick is scheduled, so the next tick reads one second
				// less.
				currentProgress += INVALIDATE_INTEVAL;

				break;
			case MSG_CALLCAR_FAIL:// 无法请求到车辆
				createCallCarFailDialog();
				break;
			}

		}

	};

	/** 更新显示剩余等待时间 **/
	private void updateProgress(int progressInt) {
		// The wheel gets three units per second left, so 120 s gives 360 and 10 s gives 30;
		// nothing happens before a waiting dialog exists.
		if (wheel != null) {
			int progress = (progressInt * 3);
			wheel.setProgress(progress);
			wheel.setText(String.valueOf(progressInt) + "s");
		}
	}

	/** 叫车失败对话框 **/
	private void createCallCarFailDialog() {
		// The local mDialog here is this alert, not the loading dialog field. Choosing to wait
		// resubmits the whole order, which opens a fresh 120-second wait because stopPush reset
		// the progress.
		AlertDialog mDialog = new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("您好，非常抱歉，目前在您周边没有车辆，请稍候再试一次").setPositiveButton("愿意等待", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doImmediatelySubmit();
						mSubmit.setClickable(true);
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mSubmit.setClickable(true);
					}
				}).create();
		mDialog.show();
	}

	/**
	 * Polls with action code 1206, sending the user id and the start coordinate; the reply goes to
	 * doPostSubmitPush.
	 */
	private void submitPush() {
		String mUrl = HttpHelper.getBaseUrl(this) + "/push";
		PrintUtil.e("", "轮询获取接单司机信息时的url=" + mUrl);
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1206");
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("sign", getImmediatelyPushSign()); // 数字签名
		mParams.put("originCoordinate", mStartPointCoordinate); // 起点坐标
		doPostSubmitPush(mUrl, mParams);
	}

	/**
	 * Same poll, additionally sending tid and hid.
	 */
	private void submitPush(String mTid, String mHid) {
		String mUrl = HttpHelper.getBaseUrl(this) + "/push";
		PrintUtil.e("", "轮询获取接单司机信息时的url=" + mUrl);
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1206");
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("sign", getImmediatelyPushSign()); // 数字签名
		mParams.put("originCoordinate", mStartPointCoordinate); // 起点坐标
		mParams.put("tid", mTid);
		mParams.put("hid", mHid);
		doPostSubmitPush(mUrl, mParams);
	}

	private String getImmediatelyPushSign() {
		return ConstantlyUtil.getSign("1206", mLoginEntry.userid);
	}

	/**
	 * Only a reply with respcode "00" and a driver name ends the wait. Other replies, unparsable
	 * bodies and failures are ignored, and the next scheduled poll tries again.
	 */
	private void doPostSubmitPush(String mUrl, AbRequestParams mParams) {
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
				try {
					mImmediatelyPush = new Gson().fromJson(content, ImmediatelyPush.class);
					// A "00" reply without a driver name keeps polling.
					if (mImmediatelyPush.getRespcode().equals("00")) {// 获取接单信息成功
																		// 停止轮询
																		// 提示用户叫车成功
						if (mImmediatelyPush.getDriverName() != null) {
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

	/** 提交成功后的Dialog */
	private void createPushSuccessDialog() {
		// 设置司机姓名 只留姓氏
		if (mImmediatelyPush.getDriverName() != null && mImmediatelyPush.getDriverName().length() > 1) {
			// Keeps only the first character followed by 师傅; a null or one-character name shows 无.
			mDriverName.setText("\t\t\t\t司机: " + mImmediatelyPush.getDriverName().substring(0, 1) + "师傅");
		} else {
			mDriverName.setText("\t\t\t\t司机: 无");
		}
		// 设置司机电话 前三后四
		if (mImmediatelyPush.getTerminalPhone() != null && mImmediatelyPush.getTerminalPhone().length() > 7) {
			// Phones longer than 7 characters keep the first 3 and last 4, so 12345678901 becomes
			// 123****8901; shorter or null numbers show 无.
			mDriverPhone.setText("\t\t\t\t电话: "
					+ mImmediatelyPush.getTerminalPhone().substring(0, 3)
					+ "****"
					+ mImmediatelyPush.getTerminalPhone().substring(mImmediatelyPush.getTerminalPhone().length() - 4,
							mImmediatelyPush.getTerminalPhone().length()));
		} else {
			mDriverPhone.setText("\t\t\t\t电话: 无");
		}
		// 设置车牌号 前俩 后俩
		if (mImmediatelyPush.getPlateNumber() != null && mImmediatelyPush.getPlateNumber().length() > 4) {
			// Plates longer than 4 characters keep the first 2 and last 2, so AB12345 becomes
			// AB**45.
			mDriverPlateNumber.setText("\t\t\t\t车牌号: "
					+ mImmediatelyPush.getPlateNumber().substring(0, 2)
					+ "**"
					+ mImmediatelyPush.getPlateNumber().substring(mImmediatelyPush.getPlateNumber().length() - 2,
							mImmediatelyPush.getPlateNumber().length()));
		} else {
			mDriverPlateNumber.setText("\t\t\t\t车牌号: 无");
		}

		// Submit is re-enabled here because the order attempt is over.
		mSendSuccessDialog.show();
		mSubmit.setClickable(true);
	}

	/** 进入用户订单页面 **/
	private void jumpToUsersOrderUI() {
		// Passes the current login entry on to the order list screen.
		Intent mIntent = new Intent(this, UserOrdersActivity.class);
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		startActivity(mIntent);
	}

	/**
	 * Cancels the pending immediate order with action code 1202, sending sid, user id and the
	 * device IMEI.
	 */
	private void submitCancelPush() {
		String mUrl = HttpHelper.getBaseUrl(this) + "/push";
		PrintUtil.e("", "取消轮询时的url=" + mUrl);
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1202");
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getCancelPushSign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("imei", ConstantlyUtil.getDeviceIMEI(this));
		doPostCancelPush(mUrl, mParams);
	}

	private String getCancelPushSign() {
		return ConstantlyUtil.getSign("1202", mLoginEntry.userid);
	}

	/**
	 * Shows the loading dialog while the request runs. Respcode "00" confirms the cancel; "0001"
	 * means a driver already took the order. Other codes and failures show nothing.
	 */
	private void doPostCancelPush(String mUrl, AbRequestParams mParams) {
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
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("mCancelCallCarSuccess = " + content);
				try {
					mImmediatelyCancel = new Gson().fromJson(content, ImmediatelyCancel.class);
					if (mImmediatelyCancel.getRespcode().equals("00")) {
						Toast.makeText(PointToPointCallCarSubmitActivity.this, "您已取消了此次叫车，感谢使用", Toast.LENGTH_SHORT).show();
					} else if (mImmediatelyCancel.getRespcode().equals("0001")) {// 叫车司机已经接单时
						// If a driver is already known from polling, it is shown now. Otherwise
						// one extra poll is sent, and its reply shows the driver through
						// doPostSubmitPush.
						if (mImmediatelyPush.getDriverName() != null) {
							stopPush();
							createPushSuccessDialog();
						} else {
							submitPush(); // 尚未取到接单司机信息，再轮询一次
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only driving routes are requested, so the bus and walk callbacks do nothing.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

	}

	/**
	 * Uses the first path only, treating rCode 0 as success. Distance in metres is rounded to
	 * whole kilometres (12400 m gives 12, 12600 m gives 13), while duration stays in seconds; both
	 * go to the price lookup.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					DrivePath mDrivePath = result.getPaths().get(0);
					float mDistance = mDrivePath.getDistance();
					float mDuration = mDrivePath.getDuration();
					double mLength = Math.round(mDistance / 1000);
					doCallAreaImpl(mLength, mDuration);// 获取价格策略
				}
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

	}

	/**
	 * Computes the fare from the route and the first price strategy, and fills both the summary
	 * text and the breakdown sheet.
	 */
	private void doEstimatedPrice(double mLength, float mDurationSeconds, PriceStrategyInfo priceInfo) {
		// 0 控件的visibility
		// 1 获取服务器的数据
		// 2 根据条件进行时间判断,不符合的条件控件隐藏
		// 3 数据按照条件进行计算
		// 4 数据显示到控件上

		double mDuration = (mDurationSeconds / 60.0);

		// As used below: a base fare covers mBaseMinutes minutes and mLengthKm km, with a per-km
		// rate beyond that, a per-minute rate past the base minutes, flat peak and night
		// surcharges, and a per-km empty-run charge beyond emptyrun km.
		double mBasePrice = priceInfo.getBaseprice();
		int mBaseMinutes = priceInfo.getBaseminites();
		int mLengthKm = priceInfo.getLengthkm();
		double mExcLength = priceInfo.getExclength();
		double mOverMinutes = priceInfo.getOverminites();

		double peakPrice = priceInfo.getPeakprice();
		String mstart = priceInfo.getPeakhour_mstart();
		String mend = priceInfo.getPeakhour_mend();
		String estart = priceInfo.getPeakhour_estart();
		String eend = priceInfo.getPeakhour_eend();

		String nightadd_start = priceInfo.getNightadd_start();
		String nightadd_end = priceInfo.getNightadd_end();
		double nightprice = priceInfo.getNightprice();

		int emptyrun = priceInfo.getEmptyrun();
		double emptyrun_price = priceInfo.getEmptyrun_price();

		// The peak and night flags compare the current time against the strategy's windows; a
		// window with an empty start or end never applies.
		boolean isIncludeM = false;
		boolean isIncludeE = false;
		boolean isIncludeYe = false;

		if (!TextUtils.isEmpty(mstart) && !TextUtils.isEmpty(mend)) {
			isIncludeM = MyUtils.getInclude(mstart, mend, MyUtils.parse(System.currentTimeMillis()));
		}

		if (!TextUtils.isEmpty(estart) && !TextUtils.isEmpty(eend)) {
			isIncludeE = MyUtils.getInclude(estart, eend, MyUtils.parse(System.currentTimeMillis()));
		}
		if (!TextUtils.isEmpty(nightadd_start) && !TextUtils.isEmpty(nightadd_end)) {
			isIncludeYe = MyUtils.getIncludeE(nightadd_start, nightadd_end, MyUtils.parse(System.currentTimeMillis()));
		}

		// The time fee gets at most one decimal, so 7.5 stays 7.5 and 7.0 prints as 7; the
		// distance fee is printed as a raw double such as 18.0.
		DecimalFormat format = new DecimalFormat("##.#");

		pricedetail_estimate.setText("预估里程" + mLength + "公里，预估时间" + mDuration + "分钟");
		pricedetail_base.setText(mBasePrice + "元");

		double priceUpdate;
		final String formatted;

		// The time row is shown whenever the trip runs past the base minutes.
		if (mDuration > mBaseMinutes) {
			pricedetail_time_ll.setVisibility(View.VISIBLE);
		} else {
			pricedetail_time_ll.setVisibility(View.GONE);
		}

		// Worked case: base fare 10 with 3 km and 15 min included, 2 per extra km and 0.5 per
		// extra minute. A 12 km trip taking 1800 s (30 min) gives 10 + 9×2 + 15×0.5 = 35.5.
		if (mLength > mLengthKm && mDuration > mBaseMinutes) {
			priceUpdate = (mLength - mLengthKm) * mExcLength + mBasePrice + (mDuration - mBaseMinutes) * mOverMinutes;
			formatted = format.format((mDuration - mBaseMinutes) * mOverMinutes);

			pricedetail_more.setText((mLength - mLengthKm) * mExcLength + "元");
			pricedetail_time.setText(formatted + "元");
		} else if (mLength > mLengthKm && mDuration <= mBaseMinutes) {
			priceUpdate = mBasePrice + (mLength - mLengthKm) * mExcLength;

			pricedetail_more.setText((mLength - mLengthKm) * mExcLength + "元");
			pricedetail_time.setText("0元");
		} else if (mLength <= mLengthKm && mDuration > mBaseMinutes) {
			priceUpdate = mBasePrice + (mDuration - mBaseMinutes) * mOverMinutes;
			formatted = format.format((mDuration - mBaseMinutes) * mOverMinutes);

			pricedetail_more.setText("0元");
			pricedetail_time.setText(formatted + "元");
		} else {
			priceUpdate = mBasePrice;
			pricedetail_more.setText("0元");
			pricedetail_time.setText("0元");
		}

		// Morning and evening peaks add the same single surcharge, even when both windows match.
		if (isIncludeM || isIncludeE) {
			pricedetail_busy_ll.setVisibility(View.VISIBLE);
			priceUpdate += peakPrice;
			pricedetail_busy.setText(peakPrice + "元");
		} else {
			pricedetail_busy_ll.setVisibility(View.GONE);
			pricedetail_busy.setText("0元");
		}
		// The night surcharge adds on top of any peak surcharge.
		if (isIncludeYe) {
			pricedetail_night_ll.setVisibility(View.VISIBLE);
			priceUpdate += nightprice;
			pricedetail_night.setText(nightprice + "元");
		} else {
			pricedetail_night_ll.setVisibility(View.GONE);
			pricedetail_night.setText("0元");
		}
		// The empty-run charge counts only kilometres past emptyrun: with emptyrun 10 at 1 per km,
		// a 12 km trip adds 2, taking 35.5 to 37.5.
		if (mLength > emptyrun) {
			pricedetail_empty_ll.setVisibility(View.VISIBLE);
			priceUpdate += (mLength - emptyrun) * emptyrun_price;
			pricedetail_empty.setText((mLength - emptyrun) * emptyrun_price + "元");
		} else {
			pricedetail_empty_ll.setVisibility(View.GONE);
			pricedetail_empty.setText("0元");
		}

		// Rounded half up for display, so 37.5 shows as 38元 here and in the total.
		mEstimatedCostValue.setText(Math.round(priceUpdate) + "元");

		pricedetail_total.setText("总计：" + Math.round(priceUpdate) + "元");
	}

	/**
	 * Stops location updates through deactivate and forwards the pause to the map; retries go to 3
	 * while other screens are in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mAbHttpUtil.setRetries(3);
		mapView.onPause();
		deactivate();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mAbHttpUtil.setRetries(3);
	}

	/**
	 * Applies a place chosen in PositionSearchActivity: code 0 sets the start point and its
	 * adcode, code 1 the end point. Both retry the route search and, when the place has a title,
	 * clear the frequent-order history.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks match neither branch and change nothing.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			PoiItem mPoiItem = data.getParcelableExtra("mPoiItem");
			mStartPointLatitude = mPoiItem.getLatLonPoint().getLatitude();
			mStartPointLongitude = mPoiItem.getLatLonPoint().getLongitude();

			mStartLatLonPoint = new LatLonPoint(mStartPointLatitude, mStartPointLongitude);

			mStartPointCoordinate = mStartPointLongitude + "; " + mStartPointLatitude;
			// A picked start place replaces any adcode taken from reverse geocoding.
			areaAddress = mPoiItem.getAdCode();
			mStartPointValue.setText(mPoiItem.getTitle());
			ConstantlyUtil.putDefaultDistrict(this, mPoiItem.getAdCode()); // 记录该选择的起点adcode值

			// The route search runs only if the end point is also set.
			startSearchRoute();

			if (mPoiItem.getTitle() != null) {
				addressList.clear();
			}

		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {// 终点位置
			PoiItem mPoiItem = data.getParcelableExtra("mPoiItem");
			mEndPointLatitude = mPoiItem.getLatLonPoint().getLatitude();
			mEndPointLongitude = mPoiItem.getLatLonPoint().getLongitude();
			mEndPointCoordinate = mEndPointLongitude + "; " + mEndPointLatitude;
			mEndPointValue.setText(mPoiItem.getTitle());

			startSearchRoute();
			if (mPoiItem.getTitle() != null) {
				addressList.clear();
			}
		}
	}

	/**
	 * Routes only when both point texts are non-empty; otherwise it waits for the other pick.
	 */
	private void startSearchRoute() {
		if (!TextUtils.isEmpty(mStartPointValue.getText().toString())
				&& !TextUtils.isEmpty(mEndPointValue.getText().toString())) {
			searchRoute();
		}
	}

	/**
	 * The plain LocationListener callbacks do nothing; fixes arrive through the AMapLocation
	 * overload below.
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
	 * Accepts fixes whose error code is 0. It moves the map's location marker, makes the fix the
	 * start point, stores its adcode and starts reverse geocoding to show an address.
	 */
	@Override
	public void onLocationChanged(AMapLocation mAMapLocation) {
		if (mAMapLocation != null) {
			if (mAMapLocation.getAMapException().getErrorCode() == 0) {
				mListener.onLocationChanged(mAMapLocation);
				mStartPointLatitude = mAMapLocation.getLatitude();
				mStartPointLongitude = mAMapLocation.getLongitude();
				mStartPointCoordinate = mStartPointLongitude + "; " + mStartPointLatitude;

				mStartLatLonPoint = new LatLonPoint(mStartPointLatitude, mStartPointLongitude);
				ConstantlyUtil.putDefaultDistrict(this, mAMapLocation.getAdCode()); // 记录起点adcode
				showStartPointValue(); // 转到逆地理编码,赋值到界面
			}
		}
	}

	/**
	 * Asks for the address within 10 metres of the start point in AMap coordinates; the answer
	 * arrives in onRegeocodeSearched.
	 */
	private void showStartPointValue() {// 异步通过坐标从网络获取真实的地理位置
		RegeocodeQuery mQuery = new RegeocodeQuery(mStartLatLonPoint, 10, GeocodeSearch.AMAP);
		mGeocodeSearch.getFromLocationAsyn(mQuery);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	/**
	 * On success, shows the formatted address as the start point, takes its adcode and stops
	 * location updates, so later fixes no longer move the start point until activate runs again.
	 * Codes 27 and 32 get the network and key messages shown here; any other code is shown with
	 * its number.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress()
					.getFormatAddress() != null) {
				mStartPointValue.setText(result.getRegeocodeAddress().getFormatAddress());
				areaAddress = result.getRegeocodeAddress().getAdCode();
				deactivate();
			} else {
				PrintUtil.toast(this, "对不起，没有定位到您的位置！");
			}
		} else if (rCode == 27) {
			PrintUtil.toast(this, "定位失败，请检查网络连接！");
		} else if (rCode == 32) {
			PrintUtil.toast(this, "对不起，KEY 验证无效！");
		} else {
			PrintUtil.toast(this, "未知错误，请稍后重试！错误码为 " + rCode);
		}
	}

	/**
	 * Handles the driver-info dialog: the phone text dials the unmasked number from the last poll
	 * reply, OK opens the order list, and cancel stops any wait and closes the dialog. Afterwards
	 * the popup window is closed if it is open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_driver_phone:
			PhoneUtil.gotoCall(this, mImmediatelyPush.getTerminalPhone());
			break;
		case R.id.btn_OK: // 转到用户订单页面
			jumpToUsersOrderUI();
			mSendSuccessDialog.dismiss();
			break;
		case R.id.btn_cancel: // 取消
			stopPush();
			mSendSuccessDialog.dismiss();
			break;
		}
		if (isMenuExists()) {
			mAppointmentWindow.dismiss();
		}
	}

	/**
	 * Dismisses the popup as a side effect when it is showing, and reports whether it was.
	 */
	private boolean isMenuExists() {
		if ((mAppointmentWindow != null) && (mAppointmentWindow.isShowing())) {
			mAppointmentWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Back is always consumed. It closes an open popup; otherwise a first press shows an exit
	 * hint, and a second press within 2000 ms exits the app through MyApplication. Other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isMenuExists()) {
				if (System.currentTimeMillis() - mExitTime > 2000) {
					PrintUtil.toast(this, "再按一次返回键退出程序");
					mExitTime = System.currentTimeMillis();
				} else {
					MyApplication.getInstance().exit();
				}
			}
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * Opens the appointment screen with the login entry and the area list bundled under
	 * AREAURLINFO.
	 */
	private void doAppointmentCallCar() {
		Intent mIntent = new Intent(this, PointToPointAppointmentActivity.class);
		mIntent.putExtra("mLoginEntry", mLoginEntry);
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("AREAURLINFO", mAreaUrls);
		mIntent.putExtra("EXTRA", mbundle);
		startActivity(mIntent);
	}

	/**
	 * Requests price strategies for the start adcode with action code 0304, without a signature,
	 * carrying the route length and duration through to the reply.
	 */
	private void doCallAreaImpl(double mLength, float mDuration) {
		String mUrl = HttpHelper.getBaseUrl(this) + "/price";
		PrintUtil.e("获取价格策略的url" + mUrl);
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "0304");
		mParams.put("citycode", areaAddress);
		doPostAreaImpl(mUrl, mParams, mLength, mDuration);

	}

	/**
	 * Prices with the first strategy when respcode is "00" and the list is non-empty; failures and
	 * other replies leave the estimate on screen unchanged.
	 */
	private void doPostAreaImpl(String mUrl, AbRequestParams mParams, final double mLength, final float mDuration) {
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
				PrintUtil.e("", "价格策略返回内容：" + content);
				try {
					entity = new Gson().fromJson(content, CommonPriceStrategyInfo.class);
					if (entity != null) {
						if (entity.getRespcode().equals("00")) {
							if (entity != null && entity.getPricelist().size() > 0) {
								priceStrategy = entity.getPricelist().get(0);
								doEstimatedPrice(mLength, mDuration, priceStrategy);
							}
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Makes this activity the map's location source and turns on the location layer and its
	 * button.
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	/**
	 * Forwarded so the map can restore its own state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Called by the map when its location layer turns on. It requests network ("lbs") location
	 * with a 60000 ms interval and a 10 m distance, creating the proxy only when none exists, so
	 * repeated calls just swap the listener.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.requestLocationData("lbs", 60000, 10, this);
		}
	}

	/**
	 * Releases the location proxy so the next activate builds a new one; it can run more than once
	 * because it checks for null first.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	/**
	 * Releases the map view together with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 提示用户登录的对话框
	 */
	public void turntoLoginDialog() {
		// Offers the login screen; cancel only closes the dialog, and a completed login is picked
		// up in onResume.
		AlertDialog.Builder dialogChange = new AlertDialog.Builder(this);
		dialogChange.setTitle("提示");
		dialogChange.setMessage("您还未登录，是否登录？");
		dialogChange.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent userLoginIntent = new Intent(PointToPointCallCarSubmitActivity.this, UserLoginActivity.class);
				startActivity(userLoginIntent);
			}
		});
		dialogChange.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialogChange.create().show();
	}

	/**
	 * Offers a download when no downloaded file exists and an install when one does. Forced
	 * updates cannot be cancelled or closed with back, and they show allview once the download
	 * starts; optional ones get a later button.
	 */
	private void showUpdateDialog(final UpdateResponse updateInfo, final boolean isForce, final File file) {
		AlertDialog.Builder updateAlertDialog = new AlertDialog.Builder(this);
		if (file == null) {
			updateAlertDialog.setTitle("发现新版本");
			updateAlertDialog.setNegativeButton("现在升级", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						UmengUpdateAgent.startDownload(PointToPointCallCarSubmitActivity.this, updateInfo);
						if (isForce) {
							allview.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				}
			});
		} else {
			updateAlertDialog.setTitle("已下载最新版本，是否安装？");
			updateAlertDialog.setNegativeButton("安装", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					try {
						UmengUpdateAgent.startInstall(PointToPointCallCarSubmitActivity.this, file);
					} catch (Exception e) {
					}
				}
			});
		}
		updateAlertDialog.setMessage(updateInfo.updateLog);
		if (isForce) {
			updateAlertDialog.setCancelable(false);
			updateAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		} else {
			updateAlertDialog.setPositiveButton("下次再说", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		// A dialog cannot be attached to an activity that is finishing, so it is skipped then.
		if (!isFinishing())
			updateAlertDialog.show();
	}

}
