/*
 * Parser contract: parseData takes reply bytes without reporting success, and getOrderEntry
 * returns a UserTripOlderEntry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserTripOlderEntry;

public interface IUserCreateQrCodeOrderResult {
	public UserTripOlderEntry getOrderEntry();
	public void parseData(byte[] data);
}
