/*
 * Declares an empty utility class with no fields or methods.
 */
package cn.elvero.airportminibuspassengers.util;

public class UserInfoUtils {

}
