// Stand-in for the Umeng analytics AnalyticsConfig: a service, not rebuilt; the key and channel are not used.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}
}
