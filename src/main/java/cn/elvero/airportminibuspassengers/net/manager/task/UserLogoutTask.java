/*
 * Sends a UserLogoutRequestor's packets to its URL via the UserBaseTask flow and parses the reply
 * with a UserLogoutResponser created around the IUserLogoutResult.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserLogoutResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLogoutRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserLogoutResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserLogoutTask extends UserBaseTask {
	UserLogoutRequestor requestor;
	UserLogoutResponser responser;

	public UserLogoutTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserLogoutResult iResult,
			UserLogoutRequestor requestor) {
		// Packets are read from the requestor before the field is set, so requestor must be
		// non-null.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserLogoutResponser(iResult);
	}

	@Override
	protected String prepareURL() {
		// run() reads the URL after onStart has fired and before the post; a null here goes
		// straight to httpPost.
		return requestor == null ? null : requestor.getURL();
	}

	/**
	 * Encoding and JSON errors are logged only. The responser is still returned, so run() proceeds
	 * to notify listeners.
	 */
	@Override
	protected AbstractResponser parserAndGet(byte[] result) {
		try {
			if (responser != null) {
				// result may be null if the post threw.
				responser.parser(result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responser;
	}
}
