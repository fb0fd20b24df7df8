/*
 * Loads the base and root URLs from ConfigerHelper into static fields the first time a
 * NetworkParam is constructed, and keeps that context for getDeviceIMEI. Until then, both URL
 * getters return null and getDeviceIMEI has no context to use.
 */
package cn.elvero.airportminibuspassengers.net;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.elvero.airportminibuspassengers.util.ConfigerHelper;

public class NetworkParam {
	static Context mContext = null;
	private static String airportminibusbaseurl = null;
	private static String airportminibusrooturl = null;

	public NetworkParam(Context context) {
		// Only the first construction stores its context and reads the URLs; later instances
		// change nothing, even when given a different context.
		if (mContext == null) {
			synchronized (context) {
				mContext = context;
				NetworkParam.airportminibusbaseurl = ConfigerHelper.getInstance(mContext).getKeyValue(
						ConfigerHelper.Airport_Minibus_Url_Key);
				NetworkParam.airportminibusrooturl = ConfigerHelper.getInstance(mContext).getKeyValue(
						ConfigerHelper.Airport_Minibus_Root_Url_Key);
			}
		}
	}

	public static String getAirportMinibusBaseUrl() {
		return airportminibusbaseurl;
	}
	public static String getAirportMinibusRootUrl() {
		return airportminibusrooturl;
	}

	/**
	 * Needs a NetworkParam to have been constructed first so mContext is set. If the telephony
	 * device id is null or empty, it returns the ANDROID_ID setting instead.
	 */
	public static String getDeviceIMEI() {
		final TelephonyManager mTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = mTelephonyManager.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
