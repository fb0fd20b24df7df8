/*
 * Plain holder for a named address with its longitude and latitude.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserfulAddressEntry {
public double lon;
public double lat;
public String userfulAddrName;
}
