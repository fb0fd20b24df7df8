/*
 * Sends a UserUpdateOrderRequestor's packets to its URL through UserBaseTask and parses the reply
 * with a UserUpdateOrderResponser built around the IUserUpdateOrderResult.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserUpdateOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserUpdateOrderRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserUpdateOrderResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserUpdateOrderTask extends UserBaseTask {
	UserUpdateOrderRequestor requestor;
	UserUpdateOrderResponser responser;

	/**
	 * Takes iResult before the listener, the reverse of most sibling tasks; callers must match
	 * this order.
	 */
	public UserUpdateOrderTask(Context context, String flag,
			IUserUpdateOrderResult iResult, OnTaskEventListener<?> l,
			UserUpdateOrderRequestor requestor) {
		// requestor must be non-null because its packets are read before it is stored.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserUpdateOrderResponser(iResult);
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
		// Returned even after a printed parse error, so run() still delivers it to listeners.
		return responser;
	}
}
