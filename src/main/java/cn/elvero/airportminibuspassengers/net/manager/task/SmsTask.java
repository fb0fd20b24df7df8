/*
 * Sends an SMS request and parses the reply into an SmsResponser that reports to the given
 * ISmsResult. The packet string is taken from the requestor during construction, so the requestor
 * must be fully set up first; later setter calls change only the URL.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.ISmsResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.SmsRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.SmsResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 短信任务
 */
public class SmsTask extends UserBaseTask {

	SmsResponser responser;
	SmsRequestor requestor;

	public SmsTask(Context context, String flag, OnTaskEventListener<?> listener,
			ISmsResult iResult, SmsRequestor requestor) {
		// The requestor must be non-null here, since its packet is read before any null check.
		super(context, flag, listener, requestor.getRequestPackets());
		responser = new SmsResponser(iResult);
		this.requestor = requestor;
	}

	@Override
	protected String prepareURL() {
		return requestor == null ? null : requestor.getURL();
	}

	@Override
	protected AbstractResponser parserAndGet(final byte[] content) {

		// Parse failures are printed and the same responser is still returned, so listeners
		// receive it in whatever state parsing left. A null body from a failed request reaches
		// parser unchanged.
		try {
			if (null != responser)
				responser.parser(content);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responser;
	}
}
