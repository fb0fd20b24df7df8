/*
 * Runs the shared UserBaseTask request flow with a UserCancleOrderRequestor supplying both body
 * and URL, and a UserCancleOrderResponser built around the given IUserCancleOrderResult to parse
 * the reply.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserCancleOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCancleOrderRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserCancleOrderResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserCancleOrderTask extends UserBaseTask {
	UserCancleOrderRequestor requestor;
	UserCancleOrderResponser responser;

	public UserCancleOrderTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserCancleOrderResult iResult,
			UserCancleOrderRequestor requestor) {
		// requestor must be non-null: its packets are read here, before any null check.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserCancleOrderResponser(iResult);
	}

	@Override
	protected String prepareURL() {
		return requestor == null ? null : requestor.getURL();
	}

	@Override
	protected AbstractResponser parserAndGet(byte[] result) {
		try {
			if (responser != null) {
				responser.parser(result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The responser is returned even after a parse exception, so run() still calls onFinish
		// and posts onUICallback with it.
		return responser;
	}
}
