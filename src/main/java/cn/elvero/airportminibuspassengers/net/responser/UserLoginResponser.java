/*
 * Adapts the login response to the task layer: parser hands the raw bytes to the IUserLoginResult
 * given at construction, which does the decoding.
 */
package cn.elvero.airportminibuspassengers.net.responser;

import cn.elvero.airportminibuspassengers.datacenter.IUserLoginResult;
import cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserLoginResponser extends AbstractResponser{
	public IUserLoginResult iResult;
	public UserLoginResponser(IUserLoginResult iResult) {
		this.iResult=iResult;
	}
	@Override
	public void parser(byte[] data)	throws UnsupportedEncodingException, JSONException {
		// With no result object the data is ignored; encoding and JSON exceptions from parseData
		// reach the caller.
		if(iResult!=null){
			iResult.parseData(data);
		}
	}

	@Override
	public String getErrorDesc(int ErrorCode) {
		return null;
	}
}
