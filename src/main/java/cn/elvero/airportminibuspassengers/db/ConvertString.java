/*
 * Pairs a String value with the byte count it took up.
 */
package cn.elvero.airportminibuspassengers.db;

public class ConvertString {
	public	int	byteLength;	//读该String字段实际占用的字节数
	public	String	value;	//String值
}
