/*
 * Holds two public base URL constants, each ending with a trailing slash.
 */
package cn.elvero.airportminibuspassengers.util;

public class MyConfig {
    public static final String BASE_URL = "http://i.carpool.example/pinche/";
    public static final String BASE_URL_OTHER = "http://b.carpool.example/pinche/";
}
