/*
 * Puts a UserTripOrderRequestor, and a UserTripOrderResponser around the IUserTripOrderResult,
 * into the UserBaseTask flow: packets and URL go out, and the reply bytes are parsed back.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserTripOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserTripOrderRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserTripOrderResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserTripOrderTask extends UserBaseTask {
	UserTripOrderRequestor requestor;
	UserTripOrderResponser responser;

	public UserTripOrderTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserTripOrderResult iResult,
			UserTripOrderRequestor requestor) {
		// Request packets are captured once here; requestor must be non-null.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserTripOrderResponser(iResult);
	}

	@Override
	protected String prepareURL() {
		return requestor == null ? null : requestor.getURL();
	}

	@Override
	protected AbstractResponser parserAndGet(byte[] result) {
		try {
			if (responser != null) {
				// result is null when the post in run() threw HttpException.
				responser.parser(result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Errors are printed and the responser is still returned, so listeners see it.
		return responser;
	}
}
