/*
 * Sends the body and URL from a UserEditorRequestor through UserBaseTask and parses the reply into
 * a UserEditorResponser built around the IUserEditorResult.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserEditorResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserEditorRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserEditorResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserEditorTask extends UserBaseTask {
	UserEditorRequestor requestor;
	UserEditorResponser responser;

	public UserEditorTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserEditorResult iResult,
			UserEditorRequestor requestor) {
		// The request body is fixed at construction; requestor must not be null.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserEditorResponser(iResult);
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
		// Because the responser comes back even after an encoding or JSON error, run() reports to
		// listeners rather than stopping.
		return responser;
	}
}
