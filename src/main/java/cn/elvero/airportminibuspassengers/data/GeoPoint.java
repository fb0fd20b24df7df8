/*
 * Plain holder pairing a latitude with a longitude as doubles.
 */
package cn.elvero.airportminibuspassengers.data;

public class GeoPoint {
public double lat;
public double lon;
}
