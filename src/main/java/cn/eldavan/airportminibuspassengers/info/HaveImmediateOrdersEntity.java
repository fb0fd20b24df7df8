/*
 * Carries three strings, actioncode, respcode and resultmessage, with getters, setters and a
 * toString that prints all three.
 */
package cn.eldavan.airportminibuspassengers.info;

public class HaveImmediateOrdersEntity {
	/**
	 * All fields stay null until set. Because respcode is a String, comparing it with another code
	 * needs equals rather than ==, which only tests identity.
	 */
	private String actioncode;
	private String respcode;
	private String resultmessage;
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
	public String getResultmessage() {
		return resultmessage;
	}
	public void setResultmessage(String resultmessage) {
		this.resultmessage = resultmessage;
	}
	@Override
	public String toString() {
		return "HaveImmediateOrdersEntity [actioncode=" + actioncode
				+ ", respcode=" + respcode + ", resultmessage=" + resultmessage
				+ "]";
	}
	
}
