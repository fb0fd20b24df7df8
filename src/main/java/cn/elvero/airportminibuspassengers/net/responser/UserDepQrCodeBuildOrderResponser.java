/*
 * Adapts the QR-code order-building response to the task layer: parser forwards the raw bytes to
 * the IUserDepQrCodeBuildOrderResult held in iResult for decoding.
 */
package cn.elvero.airportminibuspassengers.net.responser;

import cn.elvero.airportminibuspassengers.datacenter.IUserDepQrCodeBuildOrderResult;
import cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserDepQrCodeBuildOrderResponser extends AbstractResponser{
	public IUserDepQrCodeBuildOrderResult iResult;
	public UserDepQrCodeBuildOrderResponser(IUserDepQrCodeBuildOrderResult iResult) {
		this.iResult=iResult;
	}
	@Override
	public void parser(byte[] data)	throws UnsupportedEncodingException, JSONException {
		// Null result object means the bytes are discarded silently; parseData exceptions
		// propagate to the caller.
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
