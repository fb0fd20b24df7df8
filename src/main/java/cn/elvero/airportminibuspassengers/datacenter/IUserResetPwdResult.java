/*
 * Parser contract: parseData returns success as a boolean, and getUserPwdEntry returns the parsed
 * entry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserResetPwdEntry;

public interface IUserResetPwdResult {
	public boolean parseData(byte[] data);
	public UserResetPwdEntry getUserPwdEntry();
}
