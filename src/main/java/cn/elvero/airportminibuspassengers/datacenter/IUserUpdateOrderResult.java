/*
 * Parser contract: parseData takes reply bytes without reporting success, and
 * getUserUpdateOrderEntry returns the parsed entry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserUpdateOrderEntry;

public interface IUserUpdateOrderResult {
	public void parseData(byte[] data);
	public UserUpdateOrderEntry getUserUpdateOrderEntry();
}
