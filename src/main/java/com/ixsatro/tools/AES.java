package com.ixsatro.tools;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the live API's request and reply bodies (see DamitvRequest): the text is encrypted with
 * AES/ECB/PKCS5Padding under the key as given (its UTF-8 bytes, taken through MD5 when they are
 * not 16, 24 or 32 bytes long) and sent as Base64. Both calls return null when the work fails.
 */
public class AES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String key, String text) {
		if (key == null || text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtils.e("AES", LogUtils.getStackTraceString(e));
			return null;
		}
	}

	public static String decrypt(String key, String text) {
		if (key == null || text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			byte[] bytes = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			LogUtils.e("AES", LogUtils.getStackTraceString(e));
			return null;
		}
	}

	private static SecretKeySpec keySpec(String key) throws Exception {
		byte[] raw = key.getBytes("UTF-8");
		if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
			raw = MessageDigest.getInstance("MD5").digest(raw);
		}
		return new SecretKeySpec(raw, "AES");
	}
}
