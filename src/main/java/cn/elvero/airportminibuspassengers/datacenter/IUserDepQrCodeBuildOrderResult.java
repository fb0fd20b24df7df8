/*
 * Parser contract exposing both a single entry and a list of entries from one parseData call,
 * which reports no success value.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserDepQrCodeBuildOrderEntry;

import java.util.ArrayList;

public interface IUserDepQrCodeBuildOrderResult {
	public UserDepQrCodeBuildOrderEntry getUserDepQrCodeBuildOrderEntry();
	public ArrayList<UserDepQrCodeBuildOrderEntry> getUserDepQrCodeBuildOrderEntryList();
	public void parseData(byte[] data);
}
