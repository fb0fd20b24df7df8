/*
 * Shared constants and a few mutable static fields that the utility classes and screens read, with
 * no instances created. String values tag logs, sign requests, name broadcast actions and identify
 * server actions. Each action-code string is paired with an int in the 2001–2022 range, and the
 * screen request codes sit from 1001 up. The mutable statics (push binding state, selected
 * invoices) are process-wide and unsynchronised, so any screen can read what another wrote, and
 * they reset when the process restarts. The terminal arrays are read together by
 * ConstantlyUtil.getTerminalDatas, which ties their lengths to each other.
 */
package cn.eldavan.airportminibuspassengers.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有关于静态常量或者静态变量的声明
 */
public class ConstantUtil {

	/**
	 * 日志输出
	 */
	public static final String TAG = "";

	/**
	 * Credentials and identifiers for outside services are held as compile-time constants, so
	 * changing them means rebuilding the app.
	 */
	public static final String APP_KEY = "";
	public static final String APP_SECRET = "";
	public static final String APP_ID = "";
	/**
	 * getSign appends this key after "@" to build each request signature, so any change alters
	 * every signature the server receives.
	 */
	public static final String SIGN_KEY = "";
	public static final String BAIDU_CLOUD_PUSH_API_KEY = "";
	public static final String BAIDU_CLOUD_PUSH_SECRET_KEY = "";
	/**
	 * These three values identify the app to the push service, and they are used along with the
	 * binding state kept further down.
	 */
	public static final String BAIDU_CLOUD_PUSH_APP_ID = "";

	/**
	 * Identifier for the crash-reporting service, kept beside the other service keys.
	 */
	public static final String BUGLY_APPID = "";
	// 商家在支付宝的唯一ID
	public static final String PARTNER_ID = "";
	// 商家支付宝唯一PID
	public static final String PARTNER_KEY = "";
	/**
	 * 百度云推送是否绑定成功的Action
	 */
	public static final String BAIDU_CLOUD_PUSH_BIND_SUCCESS_ACTION = "";
	/**
	 * 微信支付成功的Action
	 */
	public static final String WX_PAY_SUCCESS_ACTION = "";
	/**
	 * 百度云推送是否绑定成功
	 */
	public static boolean BAIDU_CLOUD_PUSH_BIND_SUCCESS = false;
	/**
	 * 百度云推送的ID
	 */
	public static String BAIDU_CLOUD_PUSH_USER_ID = "";

	/**
	 * This is a mutable static that is stored next to the push user ID. It stays in memory only,
	 * so it is lost when the process ends.
	 */
	public static String BAIDU_CLOUD_PUSH_CHANNEL_ID = "";
	/**
	 * 存储选中的发票
	 */
	public static Map<String, String> UNINVOICED_SELECTED = new HashMap<String, String>();
	/**
	 * 各个航站楼的经纬度
	 */
	public static double[] TERMINALCOORDINATES = { 116.587601, 40.084770, 116.592748, 40.079529, 116.615539, 40.053069 };

	/**
	 * 各个航站楼的名字
	 */
	public static String[] TERMINALNAMES = { "北京首都国际机场T1航站楼", "北京首都国际机场T2航站楼", "北京首都国际机场T3航站楼" };

	/**
	 * Request codes for the common-information screens. The three values 1001–1003 are distinct,
	 * so a result callback can tell which screen returned.
	 */
	public static final int NEW_COMMON_INFORMATION_REQUESTCODE = 1003;

	/**
	 * Used when an existing common-information entry is being changed.
	 */
	public static final int CHANGE_COMMON_INFORMATION_REQUESTCODE = 1002;

	/**
	 * Used when an entry is chosen or edited from the list.
	 */
	public static final int EDIT_CHOOSE_COMMON_INFORMATION_REQUESTCODE = 1001;

	/**
	 * Identifies the appointment request to the server.
	 */
	public static final String APPOINTMENT_ACTION_CODE = "";
	/**
	 * 日租车价格策略
	 */
	public static final String PRICE_STATEGY_ACTION_CODE = "";
	/**
	 * 摆渡车价格策略
	 */
	public static final String SHUTTLEMACHINE_PRICE_STRATEGY_ACTION_CODE = "";
		/**
		 * 获取车型的Action
		 */
		public static final String GET_CAR_TYPE_ACTION_CODE = "";

	/**
	 * 与推送相关的
	 */
	public static final String IMMEDIATELY_PUSH_ACTION_CODE = "";

	/**
	 * Identifies the immediate (call-now) request, as distinct from the push-related code above.
	 */
	public static final String IMMEDIATELY_ACTION_CODE = "";
	/**
	 * 获取验证码
	 */
	public static final String GET_VERIFICATION_CODE_ACTION_CODE = "";
	/**
	 * 注册
	 */
	public static final String REGISTER_ACTION_CODE = "";
	/**
	 * 获取预估价格
	 */
	public static final String GET_ESTIMATED_PRICE_ACTION_CODE = "";
	/**
	 * 获取用户常用信息
	 */
	public static final String COMMON_INFORMATION_ACTION_CODE = "";
	/**
	 * 获取单条信息
	 */
	public static final String SINGLE_COMMON_INFORMATINO_ACTION_CODE = "";
	/**
	 * 编辑常用信息
	 */
	public static final String CHANGE_SINGLE_COMMON_INFORMATION_ACTION_CODE = "";
	/**
	 * Identifies paying with a coupon.
	 */
	public static final String USE_COUPON_PAY_ACTION_CODE = "";
	/**
	 * 取消叫车
	 */
	public static final String CANCEL_CALL_CAR_ACTION_CODE = "";
	/**
	 * 发票
	 */
	/**
	 * 获取需要开发票的乘车信息
	 */
	public static final String UNINVOICED_REQUEST_ACTION_CODE = "";

	/**
	 * 获取可回收的发票
	 */
	public static final String INVOICED_REQUEST_ACTION_CODE = "";

	/**
	 * 提交开发票的信息订单
	 */
	public static final String UNINVOICED_SUBMIT_ACTION_CODE = "";

	/**
	 * 创建发票
	 */
	public static final String CREATE_INVOICE_ACTION_CODE = "";

	/**
	 * 获取单条常用信息
	 */
	public static final String CHECK_COMMON_INFORMATION_ACTION_CODE = "";

	/**
	 * 保存单条常用信息
	 */
	public static final String SAVE_COMMON_INFORMATION_ACTION_CODE = "";

	/*
	 * 跳转到重置密码的界面
	 */
	public static final String RESET_PASSWORD_ACTION_CODE = "";

	/*
	 * 请求开日租车订单的Action
	 */
	public static final String DAILY_RENT_ACTION_CODE = "";

	/*
	 * 获取过期的优惠券的Action
	 */
	public static final String EXPIRED_COUPON_ACTION_CODE = "";

	/*
	 * 更新用户订单
	 */
	public static final String UPDATE_USER_ORDER_ACTION_CODE = "";
	/*
	 * 获取个人订单信息
	 */
	public static final String USER_ORDER_ACTION_CODE = "";
	/**
	 * 获取已经使用的优惠券信息
	 */
	public static final String USED_COUPON_ACTION_CODE = "";
	/**
	 * 获取尚未使用的优惠券信息
	 */
	public static final String UNUSED_COUPON_ACTION_CODE = "";
	/**
	 * 删除个人信息里面的单条信息
	 */
	public static final String DELETE_SINGLE_COMMON_INFORMATION_ACTION_CODE = "";
	/**
	 * 获取地区URL的ActionCode
	 */
	public static final String AREA_URL_ACTION_CODE = "";

	/**
	 * 获取微信支付宝的返回结果
	 */
	public static final int ALIPAY_ACTION = 2017;

	/**
	 * Each int here stands beside the string action code of the same name. Across this file the
	 * values 2001–2022 each appear once, so a response handler can switch on them without two
	 * actions clashing.
	 */
	public static final int SINGLE_COMMON_INFORMATION_ACTION = 2008;

	/**
	 * Paired with COMMON_INFORMATION_ACTION_CODE.
	 */
	public static final int COMMON_INFORMATION_ACTION = 2007;

	/**
	 * Paired with CHANGE_SINGLE_COMMON_INFORMATION_ACTION_CODE.
	 */
	public static final int CHANGE_SINGLE_COMMON_INFORMATION_ACTION = 2009;

	/**
	 * Paired with SAVE_COMMON_INFORMATION_ACTION_CODE.
	 */
	public static final int SAVE_COMMON_INFORMATION_ACTION = 2006;

	/**
	 * Paired with CHECK_COMMON_INFORMATION_ACTION_CODE.
	 */
	public static final int CHECK_COMMON_INFORMATION_ACTION = 2005;

	/**
	 * Paired with DAILY_RENT_ACTION_CODE.
	 */
	public static final int DAILY_RENT_ACTION = 2016;

	/**
	 * Paired with INVOICED_REQUEST_ACTION_CODE.
	 */
	public static final int INVOICED_ACTION = 2001;

	/**
	 * Paired with UNINVOICED_REQUEST_ACTION_CODE.
	 */
	public static final int UNINVOICED_ACTION = 2002;

	/**
	 * Paired with UNINVOICED_SUBMIT_ACTION_CODE.
	 */
	public static final int UNINVOICED_SUBMIT_ACTION = 2003;

	/**
	 * Paired with CREATE_INVOICE_ACTION_CODE.
	 */
	public static final int CREATE_INVOICE_ACTION = 2004;

	/**
	 * Paired with EXPIRED_COUPON_ACTION_CODE.
	 */
	public static final int EXPIRED_COUPON_ACTION = 2013;

	/**
	 * Paired with UPDATE_USER_ORDER_ACTION_CODE.
	 */
	public static final int UPDATE_USER_ORDER_ACTION = 2015;

	/**
	 * Paired with USER_ORDER_ACTION_CODE.
	 */
	public static final int USER_ORDER_ACTION = 2014;

	/**
	 * Paired with USED_COUPON_ACTION_CODE.
	 */
	public static final int USED_COUPON_ACTION = 2012;

	/**
	 * Paired with UNUSED_COUPON_ACTION_CODE.
	 */
	public static final int UNUSED_COUPON_ACTION = 2011;

	/**
	 * Paired with DELETE_SINGLE_COMMON_INFORMATION_ACTION_CODE.
	 */
	public static final int DELETE_SINGLE_COMMON_INFORMATION_ACTION = 2010;
	/**
	 * 各区的区域代码
	 */
	public static final String CHANGPING_AREA_CODE = "";
	/**
	 * ConstantlyUtil.formatAreaNameToCode returns one of these sixteen district codes, or its own
	 * fallback when no name matches.
	 */
	public static final String DONGCHENG_AREA_CODE = "";
	public static final String XICHENG_AREA_CODE = "";
	public static final String HAIDIAN_AREA_CODE = "";
	public static final String FENGTAI_AREA_CODE = "";
	public static final String SHIJINGSHAN_AREA_CODE = "";
	public static final String DAXING_AREA_CODE = "";
	public static final String SHUNYI_AREA_CODE = "";
	public static final String HUAIROU_AREA_CODE = "";
	public static final String TONGZHOU_AREA_CODE = "";
	public static final String FANGSHAN_AREA_CODE = "";
	public static final String YANQING_AREA_CODE = "";
	public static final String MENTOUGOU_AREA_CODE = "";
	public static final String MIYUN_AREA_CODE = "";
	public static final String PINGGU_AREA_CODE = "";
	/**
	 * Adding a district here also needs a branch in formatAreaNameToCode, or the new code is never
	 * returned.
	 */
	public static final String CHAOYANG_AREA_CODE = "";

	/**
	 * 保存个人常用地址
	 */
	public static final int SAVE_FLAG = 1;
	/**
	 * 不保存个人常用地址
	 */
	public static final int UNSAVE_FLAG = 0;

	/**
	 * 日租车价格策略请求码
	 */
	public static final int DAILY_RENT_REQUESTCODE = 1005;
	/**
	 * 提交开票信息的请求码
	 */
	public static final int SUBMIT_UNINVOICE_REQUESTCODE = 1004;

	/**
	 * 选择出发地的请求码
	 */
	public static final int SELECT_START_POINT_REQUESTCODE = 1006;
	/**
	 * 选择目的地的请求码
	 */
	public static final int SELECT_END_POINT_REQUESTCODE = 1007;

	/**
	 * 订单支付的requestcode
	 */
	public static final int USER_ORDER_PAY_REQUESTCODE = 1008;
	/**
	 * 跳转到搜索地点的requestcode
	 */
	public static final int PAY_SEARCH_POI_REQUESTCODE = 1009;

	/**
	 * 专线提交页面的请求码
	 */
	public static final int HOTLINE_SUBMIT_REQUESTCODE = 1010;

	/**
	 * 搜索出发点的requestcode
	 */
	public static final int SEARCHSTARTPOINTREQUESTCODE = 1011;

	/**
	 * 搜索到达点的requestcode
	 */
	public static final int SEARCHENDPOINTREQUESTCODE = 1012;

	/**
	 * 搜索下一站的   requestcode
	 */
	public static final int SEARCHPOSITIONNEXTREQUESTCODE = 1013;

	/**
	 * 选择优惠券的requestcode
	 */
	public static final int SELECTCOUPONREQUESTCODE = 1014;

	/**
	 * 摆渡车的请求码
	 */
	public static final int SHUTTLEMACHINEREQUESTCODE = 1105;

	/**
	 * 每日专车价格策略
	 */
	public static final String DAILY_RENT_PRICE_STRATEGY_ACTION_CODE = "";
	/**
	 * Paired with DAILY_RENT_PRICE_STRATEGY_ACTION_CODE.
	 */
	public static final int DAILY_RENT_PRICE_STRATEGY_ACTION = 2021;

	/**
	 * 优惠券绑定手机号
	 */
	public static final String COUPON_ACTIVATED_BINDING_ACTION_CODE = "";
	/**
	 * Paired with COUPON_ACTIVATED_BINDING_ACTION_CODE.
	 */
	public static final int COUPON_ACTIVATED_BINDING_ACTION = 2022;

	/**
	 * 创建热线订单
	 */
	public static final String CREATE_HOTLINE_ORDER_ACTION_CODE = "";
	/**
	 * Paired with CREATE_HOTLINE_ORDER_ACTION_CODE.
	 */
	public static final int CREATE_HOTLINE_ORDER_ACTION = 2020;

	/**
	 * 热线专车价格策略
	 */
	public static final String HOTLINE_PRICE_STRATEGY_ACTION_CODE = "";
	/**
	 * Paired with HOTLINE_PRICE_STRATEGY_ACTION_CODE.
	 */
	public static final int HOTLINE_PRICE_STRATEGY_ACTION = 2019;

	/**
	 * 热线专车的套餐类型
	 */
	public static final String HOTLINE_BEST_MEAL_TYPE_ACTION_CODE = "";
	/**
	 * Paired with HOTLINE_BEST_MEAL_TYPE_ACTION_CODE, which is the lowest of the hotline action
	 * ints (2018–2022).
	 */
	public static final int HOTLINE_BEST_MEAL_TYPE_ACTION = 2018;

}
