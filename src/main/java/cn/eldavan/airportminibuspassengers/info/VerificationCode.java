package cn.eldavan.airportminibuspassengers.info;

/**
 * Response to a verification code request: the response code, a string as received (the code
 * itself goes to the phone only).
 */
public class VerificationCode {
	/**
	 * Kept as the received string so "00" keeps its leading zero; compare it with equals, not as a
	 * number.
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
		return "VerificationCode [respcode=" + respcode + "]";
	}
	
}
