package cn.eldavan.airportminibuspassengers.info;

/**
 * Response code as received, a string ("00" is success).
 */
public class ImmediatelyCancel {
	/**
	 * Kept as the received string so "00" keeps its leading zero; compare it with equals.
	 */
	private String respcode;
	public String getRespcode() {
		return respcode;
	}
	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}
	@Override
	public String toString() {
		return "ImmediatelyCancel [respcode=" + respcode + "]";
	}
	
}
