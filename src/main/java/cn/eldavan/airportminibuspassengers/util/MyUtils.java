/*
 * Small static helpers: string settings stored in one private preferences file, opening the
 * dialer, and formatting and comparing HH:mm:ss times of day.
 */
package cn.eldavan.airportminibuspassengers.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class MyUtils {

	private static final String SHARED_NAME = "PeopleCar";

	public static String getSharedPreferences(Context context, String key, String defValue) {
		SharedPreferences mShared = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return mShared.getString(key, defValue);
	}

	public static void setSharedPreferences(Context context, String key, String value) {
		SharedPreferences mShared = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, and the value is readable through getSharedPreferences
		// under the same key at once.
		mShared.edit().putString(key, value).commit();
	}

	/**
	 * 开启电话拨号页
	 */
	public static void startTel(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a non-Activity context start the dialer; ACTION_DIAL only fills in the
		// number and does not place the call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 毫秒转成 HH:mm:ss
	 */
	public static String parse(long time) {
		// The format uses the device's default time zone, so 0 ms gives "08:00:00" on a UTC+8
		// device.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		return format.format(new Date(time));
	}

	/**
	 * 时间是否在同一天的 start 到 end 之间（HH:mm:ss）
	 */
	public static boolean getInclude(String start, String end, String time) {
		int s = toSeconds(start);
		int e = toSeconds(end);
		int t = toSeconds(time);
		// Both ends are inclusive.
		return t >= s && t <= e;
	}

	/**
	 * 时间是否在跨零点的 start 到第二天 end 之间（HH:mm:ss），如夜间 23:00:00 到 05:00:00
	 */
	public static boolean getIncludeE(String start, String end, String time) {
		int s = toSeconds(start);
		int e = toSeconds(end);
		int t = toSeconds(time);
		if (s <= e) {
			return t >= s && t <= e;
		}
		// When start is after end the range wraps midnight: for 23:00:00 to 05:00:00, 01:00:00
		// gives t=3600 <= e=18000 and is inside, while 12:00:00 (43200) matches neither test and
		// is outside.
		return t >= s || t <= e;
	}

	private static int toSeconds(String time) {
		String[] parts = time.trim().split(":");
		int seconds = 0;
		for (int i = 0; i < 3; i++) {
			// Missing parts count as zero and parts past the third are ignored, so "08:30" gives
			// 8*3600 + 30*60 = 30600; a part that is not a number throws NumberFormatException.
			seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
		}
		return seconds;
	}
}
