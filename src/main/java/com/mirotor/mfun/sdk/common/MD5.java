/*
 * Hashes text with MD5 and hex-encodes the result through SHA.toHex. DeviceUtils uses it for the
 * fingerprint-based device id.
 */
package com.mirotor.mfun.sdk.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return SHA.toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must provide MD5, so this branch turns a checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
