/*
 * Encrypts text with 3DES under the fixed KEY and returns the ciphertext as one line of Base64.
 */
package cn.elvero.airportminibuspassengers.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 密码加密：3DES（DESede/ECB/PKCS5Padding），结果为 Base64 文本
 */
public class TripleDes {

	private static final String KEY = "YOUR_DES_KEY_OF_24_BYTES";

	public static String encrypt(String plainText) {
		try {
			// DESedeKeySpec takes the first 24 bytes of KEY's UTF-8 form as the key and throws if
			// there are fewer.
			SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(
					new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8)));
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] data = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the output free of line breaks.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
