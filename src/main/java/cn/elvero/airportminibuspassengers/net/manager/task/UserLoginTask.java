/*
 * Pairs a UserLoginRequestor, which supplies the body and URL, with a UserLoginResponser wrapping
 * the IUserLoginResult, and leaves the posting, cancel checks and listener calls to UserBaseTask.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserLoginResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLoginRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserLoginResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserLoginTask extends UserBaseTask {
	UserLoginRequestor requestor;
	UserLoginResponser responser;

	public UserLoginTask(Context context, String flag,
			OnTaskEventListener<?> l, IUserLoginResult iResult,
			UserLoginRequestor requestor) {
		// requestor is dereferenced before being stored, so passing null fails here.
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserLoginResponser(iResult);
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
		// Returned non-null even if parsing failed, unless the field was cleared, so run() does
		// not take its early-return branch for this task.
		return responser;
	}
}
