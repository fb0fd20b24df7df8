/*
 * Describes one vehicle type as five plain fields with matching accessors, and toString gives a
 * one-line dump for logging.
 */
package cn.eldavan.airportminibuspassengers.info;

public class CarType {
	
	private int cartype_id; // 车型id
	private String cartype_name; // 车型名称
	/**
	 * Held as text only; this class neither loads nor checks the picture location.
	 */
	private String cartype_picurl; // 车型图片地址
	private String cartype_properties; // 车型属性说明
	private String cartype_seats; // 车座类型说明
	
	public int getCartype_id() {
		return cartype_id;
	}
	public void setCartype_id(int cartype_id) {
		this.cartype_id = cartype_id;
	}
	public String getCartype_name() {
		return cartype_name;
	}
	public void setCartype_name(String cartype_name) {
		this.cartype_name = cartype_name;
	}
	public String getCartype_picurl() {
		return cartype_picurl;
	}
	public void setCartype_picurl(String cartype_picurl) {
		this.cartype_picurl = cartype_picurl;
	}
	public String getCartype_properties() {
		return cartype_properties;
	}
	public void setCartype_properties(String cartype_properties) {
		this.cartype_properties = cartype_properties;
	}
	public String getCartype_seats() {
		return cartype_seats;
	}
	public void setCartype_seats(String cartype_seats) {
		this.cartype_seats = cartype_seats;
	}
	
	/**
	 * String concatenation writes any unset String field as the text "null" rather than throwing.
	 */
	@Override
	public String toString() {
		return "CarType [cartype_id=" + cartype_id + ", cartype_name="
				+ cartype_name + ", cartype_picurl=" + cartype_picurl
				+ ", cartype_properties=" + cartype_properties
				+ ", cartype_seats=" + cartype_seats + "]";
	}
}
