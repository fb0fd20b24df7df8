/*
 * Binds UserBaseTask to a UserCreateQrCodeOrderRequestor for the outgoing body and URL, and to a
 * UserCreateQrCodeOrderResponser, holding the IUserCreateQrCodeOrderResult, for the reply.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserCreateQrCodeOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreateQrCodeOrderRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserCreateQrCodeOrderResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserCreateQrCodeOrderTask extends UserBaseTask {
	UserCreateQrCodeOrderRequestor requestor;
	UserCreateQrCodeOrderResponser responser;

	public UserCreateQrCodeOrderTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserCreateQrCodeOrderResult iResult,
			UserCreateQrCodeOrderRequestor requestor) {
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserCreateQrCodeOrderResponser(iResult);
	}

	@Override
	protected String prepareURL() {
		// Returns null only when requestor is null, which the constructor already rules out by
		// dereferencing it.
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
		// Returned whether or not parser() threw, since run() treats only a null responser as the
		// signal to stop silently.
		return responser;
	}
}
