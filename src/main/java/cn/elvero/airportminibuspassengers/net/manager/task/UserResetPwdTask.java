/*
 * Wires a UserResetPwdRequestor for body and URL, and a UserResetPwdResponser built with the
 * IUserResetPwdResult, into the UserBaseTask request flow.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserResetPwdResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserResetPwdRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserResetPwdResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserResetPwdTask extends UserBaseTask {
	UserResetPwdRequestor requestor;
	UserResetPwdResponser responser;

	public UserResetPwdTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserResetPwdResult iResult,
			UserResetPwdRequestor requestor) {
		// requestor must not be null, as its packets are fetched before the assignment below.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserResetPwdResponser(iResult);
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
		// The responser is returned even when parser() threw UnsupportedEncodingException or
		// JSONException, so run() goes on to onFinish and onUICallback.
		return responser;
	}
}
