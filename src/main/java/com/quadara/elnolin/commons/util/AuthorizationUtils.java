/*
 * Header names, plus helpers that sign requests from a device id and secret.
 * getAuthorizationHeaders formats the current time as a UTC timestamp, asks GeneratorUtils for a
 * nonce, and hashes the secret, id, timestamp and nonce with SHA-256 in signature. It then returns
 * the Authorization, timestamp, nonce and uid headers. Any side that recomputes the signature must
 * use the same timestamp format and the same separator layout as signature.
 */
package com.quadara.elnolin.commons.util;

import co.elnolin.commons.utils.GeneratorUtils;
import co.elnolin.commons.utils.HashUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Request header names and signing helpers for authorization
 */
public final class AuthorizationUtils {


    /**
     * Holds the same header name as HEADER_LANGUAGE, so both constants refer to one header.
     */
    public static final String HEAD_LANGUAGE = "X-abn-language";
    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String HEADER_CLIENT = "X-abn-client";
    public static final String HEADER_VERSION = "X-abn-version";
    public static final String HEADER_LATITUDE = "X-abn-latitude";
    public static final String HEADER_LONGITUDE = "X-abn-longitude";
    public static final String HEADER_LANGUAGE = "X-abn-language";
    public static final String HEADER_DEVICEID = "X-abn-deviceid";
    public static final String HEADER_UID = "X-abn-uid";

    public static final String HEADER_TIMESTAMP = "X-abn-timestamp";
    public static final String HEADER_NONCE = "X-abn-nonce";
    public static final String HEADER_SEQUENCE = "X-abn-sequence";

    public static final String HEADER_X_FORWARDED_FOR = "X-Forwarded-For";

    public static final String HEADER_ADMIN_USERNAME = "X-admin-username";
    public static final String HEADER_ADMIN_PASSWORD = "X-admin-password";

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own formatter. It is fixed to
     * UTC, so the same instant gives the same text on any machine.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMATTER_ISO8061 = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormatter;
        }
    };

    public static Map<String, String> getAuthorizationHeaders(String deviceId, String deviceSecret, String uid) {
        String ts = getTimestamp(new Date());
        String nonce = GeneratorUtils.nonce(deviceId);
        String sign = signature(deviceId, deviceSecret, ts, nonce);
        // Only the device id and the hex digest are sent, joined by a colon; the secret itself
        // never goes into a header.
        String authorization = deviceId + ":" + sign;

        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_AUTHORIZATION, authorization);
        headers.put(HEADER_TIMESTAMP, ts);
        headers.put(HEADER_NONCE, nonce);
        // A null uid is stored as a null value, which HashMap permits.
        headers.put(HEADER_UID, uid);
        return headers;
    }

    public static String getTimestamp(Date date) {

        return DATE_FORMATTER_ISO8061.get().format(date);
    }


    public static Date toDate(String time) {
        try {
            return DATE_FORMATTER_ISO8061.get().parse(time);
        } catch (ParseException e) {
            // Unparseable text surfaces as an unchecked RuntimeException that wraps the
            // ParseException.
            throw new RuntimeException(e);
        }
    }

    public static String signature(String deviceId, String deviceSecret, String timestamp, String nonce) {
        String hora = "_" + deviceSecret + ":" + deviceId + "/" + timestamp + "#" + nonce + "_";
        return HashUtils.toHex(HashUtils.sha256(hora));
    }

}
