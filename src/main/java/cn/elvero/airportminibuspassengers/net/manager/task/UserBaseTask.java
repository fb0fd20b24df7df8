/*
 * Template for network tasks: run() notifies each listener's onStart and posts requestPackets to
 * the subclass's prepareURL() through DHttpClient. It then passes the reply bytes to the
 * subclass's parserAndGet(), calls onFinish on the running thread and posts onUICallback through
 * the Handler. cancel() sets a flag that run() checks before starting, before the post and after
 * it.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;
import android.os.Handler;

import cn.elvero.airportminibuspassengers.net.DHttpClient;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;

import java.util.ArrayList;

import org.apache.http.HttpException;

public abstract class UserBaseTask extends
		AbstractProrityTask<OnTaskEventListener<?>> {
	/**
	 * volatile so that a cancel() from another thread is seen by the running thread at its next
	 * check.
	 */
	volatile boolean hasCanceled = false;
	Handler handler;
	public Context mContext;
	DHttpClient.Brake brake = new DHttpClient.Brake();
	String requestPackets;
	boolean httpGet = true;

	/**
	 * Must be called on a thread with a Looper, since new Handler() binds to that thread's Looper;
	 * onUICallback later runs there.
	 */
	public UserBaseTask(Context context, String flag,
			OnTaskEventListener<?> l, String requestPackets) {
		super(flag, l);
		mContext = context;
		handler = new Handler();
		this.requestPackets = requestPackets;
	}

	public boolean hasCanceled() {
		return hasCanceled;
	}

	@Override
	public void cancel() {
		hasCanceled = true;
		brake.stop();
	}

	@Override
	public void run() {
		// 请求开始
		if (hasCanceled) {
			return;
		}

		ArrayList<OnTaskEventListener<?>> lts = getListeners();
		for (OnTaskEventListener<?> l : lts) {
			if (l != null) {
				l.onStart();
			}
		}
		
		final AbstractResponser responser;
		String url = prepareURL();
		byte[] result = null;
		
		if (hasCanceled) {
			return;
		}
		try {
			DHttpClient client = new DHttpClient();
		    client.setOthreHttpClient(true);
			// If HttpException is thrown, result stays null and still goes to parserAndGet.
			result = client.httpPost(url,requestPackets,mContext);

		} catch (HttpException e) {
		}

		// A cancel during the blocking post stops here: onStart has already fired, but no onFinish
		// or onUICallback follows.
		if (hasCanceled) {
			return;
		}
		
		try {
			responser = this.parserAndGet(result);
			if (responser != null) {
				lts = getListeners();
				for (OnTaskEventListener<?> l : lts) {
					if (l != null) {
						((OnTaskEventListener<AbstractResponser>) l)
								.onFinish(responser);
					}
				}
			} else {
				return;
			}

		} catch (Exception ex) {
			// A throw from parsing or from any onFinish ends the run, so no onUICallback is
			// posted.
			ex.printStackTrace();
			return;
		}

		for (final OnTaskEventListener<?> l : lts) {
			if (l != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						((OnTaskEventListener<AbstractResponser>) l)
								.onUICallback(responser);
					}
				});
			}
		}
	}

	abstract protected String prepareURL();

	abstract protected AbstractResponser parserAndGet(byte[] result);
}
