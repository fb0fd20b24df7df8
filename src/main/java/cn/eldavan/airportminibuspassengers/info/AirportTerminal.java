/*
 * Holds one terminal's name with its latitude and longitude as plain mutable fields, with getters
 * and setters that store values unchanged and check nothing.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * @功能: 机场航站楼实体类
 */
public class AirportTerminal {
	private String mTerminalName;
	/**
	 * Latitude and longitude are separate doubles that stay 0.0 until set, so an unset terminal
	 * cannot be told apart from one placed at zero.
	 */
	private double mTerminalLatitude;
	private double mTerminalLongitude;
	public String getTerminalName() {
		return mTerminalName;
	}
	public void setTerminalName(String mTerminalName) {
		this.mTerminalName = mTerminalName;
	}
	public double getTerminalLatitude() {
		return mTerminalLatitude;
	}
	public void setTerminalLatitude(double mTerminalLatitude) {
		this.mTerminalLatitude = mTerminalLatitude;
	}
	public double getTerminalLongitude() {
		return mTerminalLongitude;
	}
	public void setTerminalLongitude(double mTerminalLongitude) {
		this.mTerminalLongitude = mTerminalLongitude;
	}
}
