/*
 * Response holder adding the current coordinate and address as strings.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserGetCarPosEntry extends UserCommonEntry{

	public String currentCoordinate, currentAddress;
}
