package com.quadara.elnolin.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over Base64 text, with the key given by the caller.
 */
public class DES {

    /**
     * Decrypts Base64 text that was DES-encrypted with the first 8 bytes of decryptKey.
     */
    public static String decryptDES(String decryptString, String decryptKey) throws Exception {
        byte[] encrypted = Base64.decode(decryptString, Base64.DEFAULT);
        DESKeySpec keySpec = new DESKeySpec(decryptKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }
}
