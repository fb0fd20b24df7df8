/*
 * Parser contract: parseData takes reply bytes without reporting success, and getOrderEntry
 * returns the created-order entry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserCreateOrderEntry;

public interface IUserCreateOrderResult {
	public UserCreateOrderEntry getOrderEntry();
	public void parseData(byte[] data);
}
