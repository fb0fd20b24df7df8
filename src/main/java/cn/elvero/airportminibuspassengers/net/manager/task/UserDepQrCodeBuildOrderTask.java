/*
 * Carries a UserDepQrCodeBuildOrderRequestor's packets and URL through the UserBaseTask flow; the
 * reply bytes go to a UserDepQrCodeBuildOrderResponser created around the
 * IUserDepQrCodeBuildOrderResult.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserDepQrCodeBuildOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserDepQrCodeBuildOrderRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserDepQrCodeBuildOrderResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserDepQrCodeBuildOrderTask extends UserBaseTask {
    UserDepQrCodeBuildOrderRequestor requestor;
    UserDepQrCodeBuildOrderResponser responser;

    public UserDepQrCodeBuildOrderTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserDepQrCodeBuildOrderResult iResult,
			UserDepQrCodeBuildOrderRequestor requestor) {
		// Throws NullPointerException if requestor is null, as its packets are read before it is
		// stored.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserDepQrCodeBuildOrderResponser(iResult);
	}

	@Override
	protected String prepareURL() {
		return requestor == null ? null : requestor.getURL();
	}

	@Override
	protected AbstractResponser parserAndGet(byte[] result) {
		try {
			if (responser != null) {
				// result can be null here when the HTTP post threw in run(); parser() receives it
				// unchanged.
				responser.parser(result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A parse failure is printed, not rethrown, so listeners still get this responser via
		// onFinish and onUICallback.
		return responser;
	}
}
