/*
 * Strings are read back from any offset in a larger array, and the result carries the bytes
 * consumed so the caller can step to the next item.
 */
package cn.elvero.airportminibuspassengers.db;

import java.nio.charset.StandardCharsets;

/**
 * 字段的字节编码：String 写为 2 字节长度（大端）+ UTF-8 字节
 */
public class Convert {

	public static byte[] get2BString(String value) {
		byte[] text = value.getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[2 + text.length];
		data[0] = (byte) (text.length >> 8);
		// A 300-byte text stores its length as 1 and 44 (1*256 + 44).
		data[1] = (byte) text.length;
		System.arraycopy(text, 0, data, 2, text.length);
		return data;
	}

	/**
	 * 从 offset 处读一个 get2BString 写入的 String
	 */
	public static ConvertString read2BString(byte[] data, int offset) {
		// Masking with 0xff undoes Java's signed bytes: a stored 200 reads as -56 and becomes 200
		// again, so 1 and 44 give back 300.
		int length = ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
		ConvertString result = new ConvertString();
		result.value = new String(data, offset + 2, length, StandardCharsets.UTF_8);
		result.byteLength = 2 + length;
		return result;
	}
}
