/*
 * Adapts the registration response to the task layer: parser forwards the raw bytes to the
 * IUserRegisterResult set in the constructor, which performs the decoding. The class also exposes
 * public string constants and keeps private state fields that parser does not touch.
 */
package cn.elvero.airportminibuspassengers.net.responser;

import cn.elvero.airportminibuspassengers.datacenter.IUserRegisterResult;
import cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserRegisterResponser extends AbstractResponser {
	public IUserRegisterResult iResult;
	
    /**
     * Public constants, readable by other code without an instance.
     */
    public static final String KEY_STATE = "status";
    public static final String KEY_ERRNO = "errno";
    public static final String KEY_ERRMSG = "errmsg";
    public static final String AUTH_FAILED = "api user check invalid";
    public static final String USER_INEXISTENCE = "data error : no such api user : ";
    public static final String REQUEST_OFTEN = "query exceeds limit";

	/**
	 * Start as false and an empty message; code and resultCode default to 0 as int fields.
	 */
	private boolean result = false;
	private String msg = "";
	private int code;
	private int resultCode;


	public UserRegisterResponser(IUserRegisterResult iResult) {
		this.iResult = iResult;
	}
	
	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException, JSONException {

		// Null result object means the bytes are dropped; parseData exceptions propagate.
		if (iResult != null) {
			iResult.parseData(data);
		}
	}

	@Override
	public String getErrorDesc(int ErrorCode) {
		return null;
	}
}
