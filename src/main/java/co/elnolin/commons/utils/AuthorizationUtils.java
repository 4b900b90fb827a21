/*
 * Builds signed request headers. getAuthorizationHeaders stamps the current time as a UTC ISO-8601
 * string and draws a nonce from GeneratorUtils seeded by the token id. It then passes uid, token
 * id, timestamp and nonce through signature. The same timestamp and nonce that were signed are
 * also returned as headers next to the uid. toDate parses that timestamp format back into a Date.
 */
package co.elnolin.commons.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class AuthorizationUtils {

	public static final String HEADER_LANGUAGE = "X-abn-language";
	public static final String HEADER_COUNTRY = "X-abn-country";
	public static final String HEADER_AUTHORIZATION = "Authorization";
	public static final String HEADER_TIMESTAMP = "X-abn-timestamp";
	public static final String HEADER_UID = "X-abn-uid";
	public static final String HEADER_NONCE = "X-abn-nonce";
	public static final String HEADER_SEQUENCE = "X-abn-sequence";
	public static final String HEADER_DEVICEID = "X-abn-deviceid";
	public static final String HEADER_LONGITUDE = "X-abn-longitude";
	public static final String HEADER_LATITUDE = "X-abn-latitude";
	public static final String HEADER_IP = "X-abn-ip";
	public static final String HEADER_MODEL = "X-abn-model";
	public static final String HEADER_CLIENT = "X-abn-client";
	public static final String HEADER_BRAND = "X-abn-brand";
	public static final String HEADER_VERSION = "X-abn-version";

	public static final String HEADER_X_FORWARDED_FOR = "X-forwarded-for";

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The formatter
	 * works in UTC, so the Z field prints +0000.
	 */
	private static final ThreadLocal<DateFormat> DATE_FORMATTER_ISO8061 = new ThreadLocal<DateFormat>() {
		protected DateFormat initialValue() {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			return simpleDateFormat;
		}
	};

	/**
	 * The Authorization value is tokenId + ":" + the signature. A null uid is rendered as the text
	 * null, both inside the signed string and in the X-abn-uid header.
	 */
	public static Map<String, String> getAuthorizationHeaders(String tokenId,
			Long uid) {
		String timestamp = getTimestamp(new Date());
		String nonce = GeneratorUtils.nonce(tokenId);
		String signature = signature(tokenId, uid, timestamp, nonce);
		String authorization = tokenId + ":" + signature;

		Map<String, String> headers = new HashMap<String, String>();
		headers.put(HEADER_AUTHORIZATION, authorization);
		headers.put(HEADER_TIMESTAMP, timestamp);
		headers.put(HEADER_NONCE, nonce);
		headers.put(HEADER_UID, String.valueOf(uid));
		return headers;
	}

	/**
	 * Prints one header map for a fixed token id and uid. The timestamp and nonce change on each
	 * call, so the output differs from run to run.
	 */
	public static void main(String[] args) {
		String tokenId = "YOUR_TOKEN_ID";
		Long uid = 1025143903990448185l;

		System.out.println(AuthorizationUtils.getAuthorizationHeaders(tokenId,
				uid));
	}

	public static String getTimestamp(Date date) {
		return DATE_FORMATTER_ISO8061.get().format(date);
	}

	/**
	 * A parse failure surfaces as an unchecked RuntimeException wrapping the ParseException. The
	 * input must match the same pattern, zone offset included.
	 */
	public static Date toDate(String timestamp) {
		try {
			return DATE_FORMATTER_ISO8061.get().parse(timestamp);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Field order and the _, :, /, # separators are part of the signed text. For example, uid 7,
	 * tokenId t, timestamp ts and nonce n give _7:t/ts#n_, which is passed through
	 * HashUtils.sha256 and then HashUtils.toHex.
	 */
	public static String signature(String tokenId, Long uid, String timestamp,
			String nonce) {
		// _{uid}:{tokenId}/{timestamp}#{nonce}_
		String signature = "_" + uid + ":" + tokenId + "/" + timestamp + "#"
				+ nonce + "_";

		return HashUtils.toHex(HashUtils.sha256(signature));
	}

}
