/*
 * Stateless helpers for screens. They build dialogs, sign server requests, format timestamps and
 * numbers, read a device identifier and expand the terminal constants into objects. Several of
 * them read ConstantUtil: the signing key, the terminal name and coordinate arrays, and the
 * district codes. The preference helpers all share one private file, "PeopleCar", where the
 * default district and the per-area URLs sit side by side as plain string keys.
 */
package cn.eldavan.airportminibuspassengers.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.AirportTerminal;
import cn.elvero.airportminibuspassengers.util.MD5;

import com.welvavo.peoplecarpro.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConstantlyUtil {

	/**
	 * 创建加载中的Dialog
	 */
	@SuppressLint("InflateParams")
	public static Dialog createWaitingDialog(Context mContext, String mMsg) {
		// Inflated with no parent, so the root's layout params are dropped. Size comes from the
		// params passed to setContentView below.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.view_waiting_dialog, null);
		LinearLayout mLoadingLayout = (LinearLayout) mView.findViewById(R.id.layout_loading_dialog);
		ImageView mLoadingImg = (ImageView) mView.findViewById(R.id.img_loading_dialog);
		TextView mLoadingText = (TextView) mView.findViewById(R.id.text_loading_dialog);
		// The spinner starts before the dialog is shown, so it is already turning when the caller
		// shows the dialog.
		Animation mAnim = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.loading_dialog_anim);
		mLoadingImg.startAnimation(mAnim);
		mLoadingText.setText(mMsg);
		Dialog mLoadingDialog = new Dialog(mContext, R.style.loading_dialog);
		// Only the inner layout found by id becomes the content, stretched to fill the dialog
		// window.
		mLoadingDialog.setContentView(mLoadingLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return mLoadingDialog;
	}

	/**
	 * 		获取签名
	 * 		actionCode + userID + "@" + 签名密钥 进行MD5加密
	 */
	public static String getSign(String mActionCode, String mUserID) {
		// The signature is MD5.md5s of actionCode + userID + "@" + SIGN_KEY. For action "A" and
		// user "7" the input is "A7@" followed by the key. A null userID is concatenated as the
		// text "null".
		return MD5.md5s(mActionCode + mUserID + "@" + ConstantUtil.SIGN_KEY);
	}
	
	/**
	 * 	时间戳格式化为固定的格式
	 * @param timestamp
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTimestamp(String timestamp){
		// The timestamp must be decimal milliseconds since the epoch. Non-numeric or null input
		// makes parseLong throw NumberFormatException. The date is rendered in the device's
		// default time zone.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
		return mFormat.format(new Date(Long.parseLong(timestamp)));
	}
	
	/**
	 * 时间戳格式化为固定的格式
	 * @param timestamp
	 * @return
	 */
	public static String formatTimestampWithHour(String timestamp){
		// Same input rules as formatTimestamp, with a 24-hour time added (HH), so 13:05 prints as
		// "13:05:00".
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return mFormat.format(new Date(Long.parseLong(timestamp)));
	}
	
	/**
	 * 获取手机的IMEI。获取不到的情况下，获取Android_ID
	 */
	public static String getDeviceIMEI(Context mContext){
		TelephonyManager mManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null or an empty string, for example on devices without
		// telephony. isEmpty catches both and switches to ANDROID_ID.
		String mImei = mManager.getDeviceId();
		if(TextUtils.isEmpty(mImei)){
			mImei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return mImei;
	}

	/**
	 * 创建一个指定大小的Dialog
	 */
	public static Dialog createDialog(Context mContext, View mView, int mGravity, int mMargin) {
		// mContext must be an Activity, because the cast below throws ClassCastException for any
		// other Context.
		Dialog mDialog = new Dialog(mContext, R.style.DialogStyle);
		mDialog.setContentView(mView);
		DisplayMetrics mMetrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
		// mMargin is the total trimmed from the screen width, not a per-side margin. On a 1080 px
		// screen a margin of 100 gives a 980 px wide dialog.
		mParams.width = mMetrics.widthPixels - mMargin;
		mDialog.getWindow().setAttributes(mParams);
		mDialog.getWindow().setGravity(mGravity);
		return mDialog;
	}
	
	/**
	 * 获取机场的各个位置的信息
	 */
	public static List<AirportTerminal> getTerminalDatas(){
		// A new list is built on each call, so callers may change it freely.
		List<AirportTerminal> mTerminalDatas = new ArrayList<AirportTerminal>();
		int mSize = ConstantUtil.TERMINALNAMES.length;
		for(int i = 0; i < mSize; i ++){
			AirportTerminal mTerminal = new AirportTerminal();
			mTerminal.setTerminalName(ConstantUtil.TERMINALNAMES[i]);
			// The coordinates are stored as (longitude, latitude) pairs, with name i owning slots
			// 2i and 2i+1. For i = 1 that gives 116.592748 and 40.079529, so the coordinate array
			// must hold twice as many entries as the name array.
			mTerminal.setTerminalLongitude(ConstantUtil.TERMINALCOORDINATES[i * 2]);
			mTerminal.setTerminalLatitude(ConstantUtil.TERMINALCOORDINATES[i * 2 + 1]);
			mTerminalDatas.add(mTerminal);
		}
		return mTerminalDatas;
	}
	/**
	 * double保存一位小数
	 */
	public static double getFormatDouble(double number){
		// Locale.US forces "." as the separator, so parseDouble can read the text back on any
		// device locale. "#.0" rounds half-even and drops a zero integer part: 3.14159 gives "3.1"
		// and 3.1, while 0.25 gives ".2" and 0.2.
		NumberFormat format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(format.format(number));
	}

	/**
	 * 保存默认地址
	 */
	public static void putDefaultDistrict(Context mContext, String mDistrict){
		SharedPreferences mShared = mContext.getSharedPreferences("PeopleCar", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mShared.edit();
		mEditor.putString("District", mDistrict);
		// commit writes synchronously on the calling thread and returns only after the write.
		mEditor.commit();
	}
	/**
	 * 从本地文件中获取默认的地址的
	 */
	public static String getDefaultDistrict(Context mContext){
		SharedPreferences mShared = mContext.getSharedPreferences("PeopleCar", Context.MODE_PRIVATE);
		// Returns "" when no district has been saved.
		return mShared.getString("District", "");
	}
	/**
	 * 保存AreaUrl
	 */
	public static void putAreaUrl(Context mContext, String mAreaName, String mAreaUrl){
		SharedPreferences mShared = mContext.getSharedPreferences("PeopleCar", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mShared.edit();
		// The area name itself is the key, so an area named "District" would overwrite the
		// default-district entry in the same file.
		mEditor.putString(mAreaName, mAreaUrl);
		mEditor.commit();
	}

	/**
	 * 获取地区的Url
	 */
	public static String getAreaUrl(Context mContext, String mAreaName){
		SharedPreferences mShared = mContext.getSharedPreferences("PeopleCar", Context.MODE_PRIVATE);
		// Returns "" when no URL was stored for that area.
		return mShared.getString(mAreaName, "");
	}
	/**
	 * 将地区名转换为地区代码
	 */
	public static String formatAreaNameToCode(String mAreaName){
		// Checks the branches top to bottom and returns the code of the first one that matches.
		if("".equals(mAreaName)){
			return ConstantUtil.CHANGPING_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.DONGCHENG_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.XICHENG_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.HAIDIAN_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.FENGTAI_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.SHIJINGSHAN_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.DAXING_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.SHUNYI_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.HUAIROU_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.TONGZHOU_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.FANGSHAN_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.YANQING_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.MENTOUGOU_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.MIYUN_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.PINGGU_AREA_CODE;
		}else if("".equals(mAreaName)){
			return ConstantUtil.CHAOYANG_AREA_CODE;
		}
		// Fallback for a null or unmatched name, since "".equals(null) is false and no branch
		// throws.
		return "";
	}

}
