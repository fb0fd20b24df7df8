package cn.eldavan.airportminibuspassengers.info;

import java.io.Serializable;

/**
 * One city of the area list; passed between screens in a Bundle, so it is Serializable.
 */
public class AreaUrlList implements Serializable {
	/**
	 * A fixed serial version keeps Bundles readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String city;
	public String getCity() {
		return city;
	}
	@Override
	public String toString() {
		return "AreaUrlList [city=" + city + "]";
	}
	
}
