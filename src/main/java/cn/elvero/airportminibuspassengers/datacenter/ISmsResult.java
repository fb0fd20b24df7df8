/*
 * Parser contract: parseData reports success as a boolean, and getSmsEntry returns the parsed
 * entry.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.SmsEntry;

public interface ISmsResult {
	public boolean parseData(byte[] data);
	public SmsEntry getSmsEntry();
}
