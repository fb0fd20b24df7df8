/*
 * Carries actioncode and respcode plus plateNumber, driverName, terminalPhone, distance and
 * needtime. Each has a getter and a setter, and toString prints them all.
 */
package cn.eldavan.airportminibuspassengers.info;

public class ImmediatelyPush {
	private String actioncode;
	private String respcode;
	/**
	 * The three descriptive strings stay null until set and are stored exactly as given, with no
	 * format check on terminalPhone.
	 */
	private String plateNumber;
	private String driverName;
	private String terminalPhone;
	/**
	 * distance and needtime are doubles whose units this class does not fix. They default to 0.0,
	 * which is indistinguishable from a real zero, so a reader of this object cannot tell an unset
	 * value from zero.
	 */
	private double distance;
	private double needtime;
	
	public String getActioncode() {
		return actioncode;
	}
	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}
	public String getRespcode() {
		return respcode;
	}
	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getTerminalPhone() {
		return terminalPhone;
	}
	public void setTerminalPhone(String terminalPhone) {
		this.terminalPhone = terminalPhone;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getNeedtime() {
		return needtime;
	}
	public void setNeedtime(double needtime) {
		this.needtime = needtime;
	}
	@Override
	public String toString() {
		return "ImmediatelyPush [actioncode=" + actioncode + ", respcode="
				+ respcode + ", plateNumber=" + plateNumber + ", driverName="
				+ driverName + ", terminalPhone=" + terminalPhone
				+ ", distance=" + distance + ", needtime=" + needtime + "]";
	}
	
}
