/*
 * Plain holder for a terminal name and its latitude and longitude.
 */
package cn.elvero.airportminibuspassengers.data;

public class AirportTerminalEntry {
public String aPterminalName;
public double lat;
public double lon;
}
