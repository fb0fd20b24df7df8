/*
 * Wraps org.json access so callers handle no checked exceptions: a failed put is printed, and
 * reads fall back to null or 0.
 */
package cn.elvero.airportminibuspassengers.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * 写入一个值；值为 null 时不写
	 */
	public static void putJsonStr(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有该键时返回 null
	 */
	public static String getJsonStr(JSONObject json, String key) {
		// optString alone would give an empty string for a missing key; the has check turns that
		// case into null.
		return json.has(key) ? json.optString(key) : null;
	}

	/**
	 * 没有该键或不是数字时返回 0
	 */
	public static int getJsonInt(JSONObject json, String key) {
		return json.optInt(key);
	}
}
