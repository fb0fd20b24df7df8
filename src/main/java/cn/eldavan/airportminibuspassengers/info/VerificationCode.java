package cn.eldavan.airportminibuspassengers.info;

/**
 * Response to a verification code request: response code and the code sent, both strings as
 * received.
 */
public class VerificationCode {
	private String respcode;
	private String identifyCode;
	public String getRespcode() {
		return respcode;
	}
	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}
	public String getIdentifyCode() {
		return identifyCode;
	}
	@Override
	public String toString() {
		return "VerificationCode [respcode=" + respcode + ", identifyCode=" + identifyCode + "]";
	}
	
}
