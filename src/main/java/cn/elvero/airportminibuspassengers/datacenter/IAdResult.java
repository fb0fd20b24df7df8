/*
 * Parser contract: parseData consumes raw reply bytes without reporting success, and getAdEntry
 * returns the resulting AdEntry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.AdEntry;

public interface IAdResult {
	public void parseData(byte[] data);
	public AdEntry getAdEntry();
}
