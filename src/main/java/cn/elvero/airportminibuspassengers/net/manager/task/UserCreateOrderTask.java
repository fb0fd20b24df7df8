/*
 * Plugs a UserCreateOrderRequestor and a UserCreateOrderResponser into UserBaseTask; the responser
 * wraps the IUserCreateOrderResult, is made once per task and is reused by parserAndGet.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserCreateOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreateOrderRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserCreateOrderResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserCreateOrderTask extends UserBaseTask {
	UserCreateOrderRequestor requestor;
	UserCreateOrderResponser responser;

	public UserCreateOrderTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserCreateOrderResult iResult,
			UserCreateOrderRequestor requestor) {
		// The body is taken from the requestor at construction, so a null requestor throws here.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserCreateOrderResponser(iResult);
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
		// Encoding and JSON errors are only printed; the same responser goes back to run(), which
		// notifies listeners with it.
		return responser;
	}
}
