/*
 * Hashes text with SHA-256. toHex is also the encoder behind MD5.getMD5, so both hashes come out
 * as two lower-case digits per byte.
 */
package com.mirotor.mfun.sdk.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of text.
     */
    public static String getSHA256StrJava(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The 0xff mask turns the signed byte into 0 to 255, so byte -1 gives "ff" rather than
            // the sign-extended "ffffffff".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
