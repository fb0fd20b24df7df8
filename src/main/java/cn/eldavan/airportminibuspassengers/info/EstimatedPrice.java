/*
 * Carries an actioncode, a respcode and an actualFee, with getters, setters and a toString
 * printing all three.
 */
package cn.eldavan.airportminibuspassengers.info;

public class EstimatedPrice {
	private String actioncode;
	private String respcode;
	/**
	 * Unlike the int fees in AppointmentInfo, actualFee here is a double, so converting between
	 * the two needs an explicit cast or rounding.
	 */
	private double actualFee;
	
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
	public double getActualFee() {
		return actualFee;
	}
	public void setActualFee(double actualFee) {
		this.actualFee = actualFee;
	}
	@Override
	public String toString() {
		return "EstimatedPrice [actioncode=" + actioncode + ", respcode="
				+ respcode + ", actualFee=" + actualFee + "]";
	}
	
	
	
}
