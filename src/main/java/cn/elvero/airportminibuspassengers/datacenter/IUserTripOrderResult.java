/*
 * Parser contract: parseData returns success as a boolean, and getUserOrderEntry returns the
 * parsed UserTripOlderEntry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserTripOlderEntry;

public interface IUserTripOrderResult {
	public boolean parseData(byte[] data);
	public UserTripOlderEntry getUserOrderEntry();
}
