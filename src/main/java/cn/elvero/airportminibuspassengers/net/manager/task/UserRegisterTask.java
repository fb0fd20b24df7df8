/*
 * Runs a UserRegisterRequestor's body and URL through UserBaseTask and parses the reply into a
 * UserRegisterResponser wrapping the IUserRegisterResult.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserRegisterResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserRegisterRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserRegisterResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserRegisterTask extends UserBaseTask {
	UserRegisterRequestor requestor;
	UserRegisterResponser responser;
	/**
	 * Holds the same Context that the superclass keeps in mContext.
	 */
	private Context context;

	/**
	 * The parameter order puts requestor before iResult; requestor must be non-null.
	 */
	public UserRegisterTask(Context context, String flag,
			OnTaskEventListener<?> l, UserRegisterRequestor requestor,
			IUserRegisterResult iResult) {
		super(context, flag, l, requestor.getRequestPackets());
		this.context = context;
		this.requestor = requestor;
		responser = new UserRegisterResponser(iResult);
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
		// Parse errors are only printed; the responser is returned so listeners are still
		// notified.
		return responser;
	}
}
