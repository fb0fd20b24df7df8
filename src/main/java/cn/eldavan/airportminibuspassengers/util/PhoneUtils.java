/*
 * Places a phone call only when the SIM reports ready. For an unknown or absent SIM it shows a
 * short toast, and for any other SIM state it does nothing. The call uses Intent.ACTION_CALL,
 * which dials at once and needs the CALL_PHONE permission.
 */
package cn.eldavan.airportminibuspassengers.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class PhoneUtils {

	public static void doCallPhone(Context mContext, String mTelNum) {
		TelephonyManager mManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int mState = mManager.getSimState();
		if(mState == TelephonyManager.SIM_STATE_UNKNOWN) {
			Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
		} else if(mState == TelephonyManager.SIM_STATE_ABSENT) { //  无卡
			Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
		} else if(mState == TelephonyManager.SIM_STATE_READY) { // 准备好
			// The number is appended to a fixed prefix to form the URI. mContext must be able to
			// start activities, which a non-Activity context does only with
			// FLAG_ACTIVITY_NEW_TASK.
			Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse(""+mTelNum));
			mContext.startActivity(mIntent);
		}
	}
}
