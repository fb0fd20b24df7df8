/*
 * Responser with no result object: parser accepts the bytes and does nothing with them, and
 * getErrorDesc returns null.
 */
package cn.elvero.airportminibuspassengers.net.responser;

import cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserModifyHeadResponser extends AbstractResponser{
	
	
	@Override
	public void parser(byte[] data)	throws UnsupportedEncodingException, JSONException {
		
	}

	@Override
	public String getErrorDesc(int ErrorCode) {
		return null;
	}
}
