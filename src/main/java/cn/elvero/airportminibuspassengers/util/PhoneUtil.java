/*
 * Places a phone call only after checking the SIM state. An absent or unknown SIM shows a short
 * toast, and a ready SIM starts a direct call intent.
 */
package cn.elvero.airportminibuspassengers.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.welvavo.peoplecarpro.R;

/**
 * 拨打电话工具类
 *
 */
public class PhoneUtil {

    /**
     * 拨打电话
     *
     * @param activity
     * @param telNum
     */
    public static void gotoCall(Context activity, String telNum) {
        TelephonyManager telMag = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        int state = telMag.getSimState();
        // Any other state, such as a locked or not-yet-ready SIM, falls through the switch with no
        // call and no message.
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT:
                Toast.makeText(activity, R.string.tel_message_absent, Toast.LENGTH_SHORT)
                        .show();
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                Toast.makeText(activity, R.string.call_message_unknow, Toast.LENGTH_SHORT)
                        .show();
                break;
            case TelephonyManager.SIM_STATE_READY:
                // ACTION_CALL dials immediately instead of opening the dialer, so the app needs
                // the call permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + telNum));
                activity.startActivity(intent);
                break;
        }
    }
}
