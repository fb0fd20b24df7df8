/*
 * Runs one HTTP GET on a pool thread, parses the result and notifies listeners in two ways:
 * onFinish on the worker thread, then onUICallback posted through a Handler. cancel sets a
 * volatile flag and stops the brake that the request uses. run checks that flag between each
 * stage.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;
import android.os.Handler;

import cn.elvero.airportminibuspassengers.net.DHttpClient;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;

import java.util.ArrayList;

import org.apache.http.HttpException;

/**
 * 基础任务 有回调说明
 */
public abstract class BaseTask extends
		AbstractProrityTask<OnTaskEventListener<?>> {

	DHttpClient.Brake brake = new DHttpClient.Brake();
	boolean httpGet = true;
	public Context mContext;
	/**
	 * Volatile so that a cancel from another thread is seen by run without locking.
	 */
	volatile boolean hasCanceled = false;

	public BaseTask(Context context, String flag,
			OnTaskEventListener<?> listener) {
		super(flag, listener);
		mContext = context;
		// new Handler() binds to the constructing thread's Looper, so the task must be built on a
		// thread that has one, usually the main thread.
		handler = new Handler();
	}

	public boolean hasCanceled() {
		return hasCanceled;
	}

	@Override
	public void cancel() {
		hasCanceled = true;
		brake.stop();
	}

	Handler handler;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void run() {
		if (hasCanceled)
			return;
		ArrayList<OnTaskEventListener<?>> lts = getListeners();
		for (OnTaskEventListener<?> l : lts) {
			if (l != null)
				l.onStart();
		}
		// Cancellation is re-checked after building the URL and after the request, so a cancelled
		// task never reaches the listeners.
		String url = prepareURL();
		if (hasCanceled)
			return;
		DHttpClient client = new DHttpClient();
		byte[] response = null;
		try {
			// Passing the brake lets cancel() stop this request.
			response = client.httpGet(url, mContext, brake, true);
		} catch (HttpException e) {
			// 请求失败时以空数据交给解析
		}
		if (hasCanceled)
			return;
		try {
			final AbstractResponser responser = parserAndGet(response);
			if (responser == null)
				return;
			// Listeners are read again because onRepeatPut may have merged new ones while the
			// request ran.
			lts = getListeners();
			// TODO 回调数据与UI线程没隔离
			for (OnTaskEventListener<?> l : lts) {
				if (l != null) {
					((OnTaskEventListener) l).onFinish(responser);
				}
			}

			for (final OnTaskEventListener<?> l : lts) {
				if (l != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// 通过handler自动切换到handler创建者的线程
							l.onUICallback(responser);
						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 组装地址
	 * 
	 * @return 请求地址
	 */
	protected abstract String prepareURL();

	/**
	 * 解析
	 * 
	 * @param content 响应数据
	 * @return 解析结果
	 */
	protected abstract AbstractResponser parserAndGet(byte[] content);
}
