/*
 * Builds a fresh list of three fixed terminals, pairing each name with one coordinate pair from a
 * flat array.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.AirportTerminalEntry;

import java.util.ArrayList;

public class BuildData {
	/**
	 * Flat pairs ordered longitude then latitude: entry i reads index 2i as lon and 2i+1 as lat,
	 * so this array must be twice apName's length.
	 */
	private double[] apLatLon = {
			116.587601,40.084770,
			116.592748,40.079529,
			116.615539,40.053069
	};
	private String[] apName = {
			"北京首都机场1号航站楼","北京首都机场2号航站楼","北京首都机场3号航站楼"
	};
	public ArrayList<AirportTerminalEntry> buildData(){
		ArrayList<AirportTerminalEntry> aList = new ArrayList<AirportTerminalEntry>();
		
		for(int i = 0; i < apName.length; i++){
			AirportTerminalEntry aEntry = new AirportTerminalEntry();
			aEntry.aPterminalName = apName[i];
			aEntry.lon = apLatLon[i*2];
			aEntry.lat = apLatLon[i*2+1];
			aList.add(aEntry);
		}
		
		return aList;
	}
}
