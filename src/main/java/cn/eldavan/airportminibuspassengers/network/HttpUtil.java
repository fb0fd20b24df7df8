/*
 * Builds a GET URL by collecting query parameters in a map and appending them to a base URL. It
 * also reports whether any network is connected. Callers create it with the base URL, add pairs
 * with insertParameter, then call getRequestURL.
 */
package cn.eldavan.airportminibuspassengers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 此类是http通信帮助类,该类封装了用于通信地址的参数的拼装.
 *
 */
public class HttpUtil {

    private String mUrl;
    /**
     * A HashMap, so parameters do not appear in the URL in insertion order, and inserting the same
     * name again replaces its value.
     */
    private Map<String, String> mParams;

    public HttpUtil(String url) {
        mUrl = url;
        mParams = new HashMap<String, String>();
    }

    public void insertParameter(String name, String value) {
        mParams.put(name, value);
    }

    /**
     * 此方法用于拼装组合通信参数
     *
     * @return
     */
    public String getRequestURL() {
        String result = "";
        if (!mParams.isEmpty()) {
            result += mUrl + "?";

            Iterator<String> iterator = mParams.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();

                Object value = mParams.get(key);

                if (value != null) {
                    String sValue = value.toString();
                    // Only values are percent-encoded by Uri.encode; keys go in as given, and
                    // pairs with null values are left out.
                    result += key + "=" + Uri.encode(sValue) + "&";
                }
            }

            Log.i("URLUtils", "result = " + result.substring(0, result.length() - 1));

            // Drops the trailing '&'; for example, base u with {a=1 2} gives u?a=1%202. If every
            // value was null, this drops the '?' instead and returns the bare URL.
            return result.substring(0, result.length() - 1);
        } else {
            result = mUrl;

            return result;
        }
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is connected, and false
     * when none is or the service is unavailable.
     */
    public static boolean isNetworking(Context context) {
        boolean isNetwork = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        isNetwork = true;
                        break;
                    }
                }
            }
        }
        return isNetwork;
    }
}
