/*
 * Hashes text with MD5 and writes the digest as lowercase hex.
 */
package cn.elvero.airportminibuspassengers.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制
	 */
	public static String md5s(String plainText) {
		try {
			// String.valueOf turns a null argument into the text "null", which is then hashed like
			// any other string.
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					String.valueOf(plainText).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask gives each byte as 0..255, so -16 prints as f0; the 16 digest bytes
				// make 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
