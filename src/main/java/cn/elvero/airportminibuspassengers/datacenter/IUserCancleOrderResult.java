/*
 * Parser contract: parseData takes reply bytes without reporting success, and getOrderEntry
 * returns the cancel entry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserCancleOrderEntry;

public interface IUserCancleOrderResult {
	public UserCancleOrderEntry getOrderEntry();
	public void parseData(byte[] data);
}
