/*
 * Parser contract: parseData returns success as a boolean, and getUserLogoutEntry returns the
 * parsed entry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserLogoutEntry;

public interface IUserLogoutResult {
	public boolean parseData(byte[] data);
	public UserLogoutEntry getUserLogoutEntry();
}
