/*
 * Parser contract: parseData returns success as a boolean, and getUserLoginEntry returns the
 * parsed UserLoginEntry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

public interface IUserRegisterResult {
	public boolean parseData(byte[] data);
	public UserLoginEntry getUserLoginEntry();
}
