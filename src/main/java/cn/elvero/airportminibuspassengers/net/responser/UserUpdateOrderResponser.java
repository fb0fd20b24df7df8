/*
 * Adapts the order-update response to the task layer: parser passes the raw bytes to the
 * IUserUpdateOrderResult supplied at construction, which does all decoding.
 */
package cn.elvero.airportminibuspassengers.net.responser;

import cn.elvero.airportminibuspassengers.datacenter.IUserUpdateOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserUpdateOrderResponser extends AbstractResponser{
	public IUserUpdateOrderResult iResult;
	public UserUpdateOrderResponser(IUserUpdateOrderResult iResult) {
		this.iResult=iResult;
	}
	@Override
	public void parser(byte[] data)	throws UnsupportedEncodingException, JSONException {
		// A null result object makes parsing a no-op; exceptions thrown by parseData are not
		// caught here.
		if(iResult!=null){
			iResult.parseData(data);
		}
	}

	@Override
	public String getErrorDesc(int ErrorCode) {
		// Returns null for every error code.
		return null;
	}
}
