/*
 * Carries only the three string codes of a coupon-use result, with no coupon data in it. toString
 * prints them for logging.
 */
package cn.eldavan.airportminibuspassengers.info;

public class UseCoupon {
	private String actioncode;
	private String flag;
	private String respcode;

	public String getActioncode() {
		return actioncode;
	}

	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRespcode() {
		return respcode;
	}

	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}

	@Override
	public String toString() {
		return "UseCoupon [actioncode=" + actioncode + ", flag=" + flag
				+ ", respcode=" + respcode + "]";
	}
}
