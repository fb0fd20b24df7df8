/*
 * Sends the body and URL from a UserCreatePushRequestor through the UserBaseTask flow and parses
 * the reply with a UserCreatePushResponser wrapping the IUserCreatePushResult.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserCreatePushResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreatePushRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserCreatePushResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserCreatePushTask extends UserBaseTask {
    UserCreatePushRequestor requestor;
    UserCreatePushResponser responser;

    public UserCreatePushTask(Context context, String flag,
			      OnTaskEventListener<?> l, IUserCreatePushResult iResult,
			      UserCreatePushRequestor requestor) {
	// The packets are read once here, whereas prepareURL() asks the requestor for its URL each
	// time run() executes.
	super(context, flag, l, requestor.getRequestPackets());
	this.requestor = requestor;
	responser= new UserCreatePushResponser(iResult);
    }
    

    @Override
    protected String prepareURL() {
	return requestor==null ? null : requestor.getURL();
    }

    @Override
    protected AbstractResponser parserAndGet(byte[] result) {
	try {
	    // The constructor always sets the responser, so this guard matters only if same-package
	    // code clears the field.
	    if (responser!=null)
		responser.parser(result);
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return responser;
    }

}
