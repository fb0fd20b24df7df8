/*
 * Carries four strings, actioncode, respcode, tid and hid, with getters, setters and a toString.
 */
package cn.eldavan.airportminibuspassengers.info;

public class Immediately {
	private String actioncode;
	private String respcode;
	private String tid;
	private String hid;
	
	public String getActioncode() {
		return actioncode;
	}
	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getRespcode() {
		return respcode;
	}
	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	/**
	 * Prints hid before respcode, which is not the declaration order, so output should be read by
	 * label rather than by position.
	 */
	@Override
	public String toString() {
		return "Immediately [actioncode=" + actioncode + ", hid=" + hid
				+ ", respcode=" + respcode + ", tid=" + tid + "]";
	}
	
}
