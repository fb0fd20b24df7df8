/*
 * Adapts an ad response to the network task layer: parser hands the raw bytes, undecoded, to the
 * IAdResult given at construction.
 */
package cn.elvero.airportminibuspassengers.net.responser;

import cn.elvero.airportminibuspassengers.datacenter.IAdResult;
import cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class AdResponser extends AbstractResponser {
	public IAdResult iResult;
	
	public AdResponser(IAdResult iResult) {
		this.iResult = iResult;
	}
	
	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException, JSONException {
		// Null check: with no result object the bytes are dropped without error. Exceptions from
		// parseData reach the caller.
		if (iResult != null) {
			iResult.parseData(data);
		}
	}

	@Override
	public String getErrorDesc(int ErrorCode) {
		return null;
	}
}
