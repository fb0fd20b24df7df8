// Stand-in for the Umeng UmengUpdateAgent: the update service is not rebuilt; every check answers
// "no update" (status 1, no UpdateResponse) to the listener on the main thread.
package com.umeng.update;

import java.io.File;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setAppkey(String appkey) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener current = listener;
		if (current != null) {
			new Handler(Looper.getMainLooper()).post(() -> current.onUpdateReturned(STATUS_NO_UPDATE, null));
		}
	}

	public static File downloadedFile(Context context, UpdateResponse updateInfo) {
		// Always null here. The real agent returns an update file already downloaded.
		return null;
	}

	public static void startDownload(Context context, UpdateResponse updateInfo) {
	}

	/**
	 * Empty here. The real agent starts installing the given file.
	 */
	public static void startInstall(Context context, File file) {
	}
}
