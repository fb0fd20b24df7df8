/*
 * Wraps three string status codes and a list of vehicle types into one result object, with no
 * logic beyond accessors.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.util.List;

public class CarTypes {

	private String actioncode;
	private List<CarType> cartype;
	private String flag;
	private String respcode;

	public String getActioncode() {
		return actioncode;
	}

	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}

	/**
	 * Returns the held list itself, so changes made by the caller alter this object. The result is
	 * null if the list was never set.
	 */
	public List<CarType> getCartype() {
		return cartype;
	}

	public void setCartype(List<CarType> cartype) {
		this.cartype = cartype;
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

	/**
	 * The list prints through List.toString, which calls each CarType's toString in turn.
	 */
	@Override
	public String toString() {
		return "CarTypes [actioncode=" + actioncode + ", cartype=" + cartype
				+ ", flag=" + flag + ", respcode=" + respcode + "]";
	}

}
