// Stand-in for the Bugly CrashReport: crash reporting is a service, not rebuilt.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
