/*
 * sha256 and md5 both go through digest, which takes a new MessageDigest on each call, so no state
 * is shared between calls or threads. toHex writes two characters per byte, high nibble first.
 */
package co.elnolin.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of UTF-8 strings and their lower-case hex form, for the signatures and nonces of
 * AuthorizationUtils and GeneratorUtils.
 */
public final class HashUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static byte[] sha256(String text) {
		return digest("SHA-256", text);
	}

	public static byte[] md5(String text) {
		return digest("MD5", text);
	}

	public static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask undoes sign extension: byte 0xA7 shifts to 0xFFFFFFFA, and & 0x0f leaves
			// 10, giving 'a', then low nibble 7 gives "a7".
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	private static byte[] digest(String algorithm, String text) {
		try {
			return MessageDigest.getInstance(algorithm).digest(
					text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Wrapped as unchecked so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

}
