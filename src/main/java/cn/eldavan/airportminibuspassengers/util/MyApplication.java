/*
 * Keeps one Application instance reachable through getInstance and a list of activities registered
 * by insertActivity, so that exit can finish all of them together and empty the list.
 */
package cn.eldavan.airportminibuspassengers.util;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

/**
 * 应用程序：保存打开过的Activity，退出时一起关闭
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private List<Activity> mActivityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 添加Activity到容器中
	 */
	public void insertActivity(Activity activity) {
		mActivityList.add(activity);
	}

	/**
	 * 关闭所有保存的Activity
	 */
	public void exit() {
		for (Activity activity : mActivityList) {
			// Activities already finishing are skipped, so calling exit twice does not finish one
			// again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivityList.clear();
	}
}
