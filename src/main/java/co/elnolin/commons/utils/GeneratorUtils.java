/*
 * Produces hex strings. token hashes the seed, System.nanoTime and a SecureRandom long with
 * sha256. nonce hashes only the seed and nanoTime with md5, so its variation comes from the clock.
 * uuid returns a random UUID without dashes.
 */
package co.elnolin.commons.utils;

import java.security.SecureRandom;
import java.util.UUID;

public final class GeneratorUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String token(String seed) {
		return HashUtils.toHex(HashUtils.sha256(String.format("%s%d%d", seed,
				System.nanoTime(), RANDOM.nextLong())));
	}

	public static String nonce(String seed) {
		return HashUtils.toHex(HashUtils.md5(String.format("%s%d", seed,
				System.nanoTime())));
	}

	/**
	 * 生成一个不带横杠的UUID字符串
	 * 
	 * @return UUID字符串
	 */
	public static String uuid() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

}
