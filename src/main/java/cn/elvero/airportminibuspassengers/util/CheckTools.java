/*
 * Input checks; String.matches needs the whole text to match, so spaces or a country prefix make a
 * number fail.
 */
package cn.elvero.airportminibuspassengers.util;

public class CheckTools {

	/**
	 * 是否是 11 位的大陆手机号码（1 开头，第二位 3-9）
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
