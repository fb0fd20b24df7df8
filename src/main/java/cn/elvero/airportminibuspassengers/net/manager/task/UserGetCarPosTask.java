/*
 * Feeds a UserGetCarPositionRequestor's body and URL into UserBaseTask and parses replies with a
 * UserGetCarPosResponser wrapping a UserGetCarPosResult.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.UserGetCarPosResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserGetCarPositionRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserGetCarPosResponser;

public class UserGetCarPosTask extends UserBaseTask {
	UserGetCarPositionRequestor requestor;
	UserGetCarPosResponser responser;

	/**
	 * Takes requestor before the result object, unlike most sibling tasks; requestor must be
	 * non-null.
	 */
	public UserGetCarPosTask(Context context, String flag,
			OnTaskEventListener<?> l, UserGetCarPositionRequestor requestor,UserGetCarPosResult iResult) {
		super(context, flag, l, requestor.getRequestPackets());
		this.requestor = requestor;
		responser = new UserGetCarPosResponser(iResult);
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
		} catch (Exception e) {

		}
		// Any exception from parser() is swallowed without output, and the responser is still
		// returned for run() to deliver.
		return responser;
	}

}
