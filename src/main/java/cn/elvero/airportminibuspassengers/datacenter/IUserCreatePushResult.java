/*
 * Parser contract: parseData takes reply bytes without reporting success, and getOrderEntry
 * returns the push entry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserCreatePushEntry;

public interface IUserCreatePushResult {
	public UserCreatePushEntry getOrderEntry();
	public void parseData(byte[] data);
}
