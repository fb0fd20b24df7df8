/*
 * Logging and toast wrappers. Each log method prefixes the message with "-" and writes only while
 * isDebug is true. The one-argument overloads use ConstantUtil.TAG, and the two-argument ones take
 * a caller tag. Toasts are always shown, whatever isDebug is set to.
 */
package cn.eldavan.airportminibuspassengers.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PrintUtil {

	/**
	 * 是否是调试模式
	 */
	public final static boolean isDebug = false;

	/**
	 * isDebug is a compile-time false, so this and every other log overload here does nothing.
	 */
	public static void i(String msg) {
		if (isDebug)
			Log.i(ConstantUtil.TAG, "-" + msg);
	}

	public static void i(String TAG, String msg) {
		if (isDebug)
			Log.i(TAG, "-" + msg);
	}

	public static void e(String msg) {
		if (isDebug)
			Log.e(ConstantUtil.TAG, "-" + msg);
	}

	public static void e(String TAG, String msg) {
		if (isDebug)
			Log.e(TAG, "-" + msg);

	}

	public static void d(String msg) {
		if (isDebug)
			Log.d(ConstantUtil.TAG, "-" + msg);
	}

	public static void d(String TAG, String msg) {
		if (isDebug)
			Log.d(TAG, "-" + msg);

	}

	public static void w(String msg) {
		if (isDebug)
			Log.w(ConstantUtil.TAG, "-" + msg);
	}

	public static void w(String TAG, String msg) {
		if (isDebug)
			Log.w(TAG, "-" + msg);
	}

	public static void v(String msg) {
		if (isDebug)
			Log.v(ConstantUtil.TAG, "-" + msg);
	}

	public static void v(String TAG, String msg) {
		if (isDebug)
			Log.v(TAG, "-" + msg);
	}

	/**
	 * Toast信息
	 */
	public static void toast(Context context, String msg) {
		// Shows a short toast. Like any toast, it must be called on a thread with a Looper,
		// normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast网络超时信息
	 */
	public static void toastNetWorkTimeOut(Context context) {
		// Delegates to toast with a fixed message.
		toast(context, "");
	}

	/**
	 * Toast网络失败信息
	 */
	public static void toastNetworkFailed(Context context) {
		// Delegates to toast with a fixed message.
		toast(context, "");
	}

	/*
	 * Toast获取地理位置信息失败的提示信息
	 */
	public static void toastNoArea(Context mContext) {
		// Delegates to toast with a fixed message.
		toast(mContext, "");
	}
}
