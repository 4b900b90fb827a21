/*
 * Builds an MD5 request signature. getSignature sorts the parameters by key and joins each as
 * key=value with no separator, then appends the key, hashes the UTF-8 bytes and returns lowercase
 * hex. getUrlSignature parses a URL's query string into such a map, signs it and appends the
 * result as a sign parameter.
 */
package com.quadara.elnolin.android.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AdxmiSign {

    public static String getSignature(HashMap<String, String> map, String key) throws IOException  {
        // The TreeMap orders entries by the natural String order of their keys, so the signature
        // does not depend on HashMap iteration order; for {b=2, a=1} and key K the base string is
        // "a=1b=2K".
        Map<String, String> sortedParams = new TreeMap<>(map);
        Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();

        StringBuilder basestring = new StringBuilder();
        for (Map.Entry<String, String> param : entrys) {
            basestring.append(param.getKey()).append("=").append(param.getValue());
        }
        basestring.append(key);

        byte[] bytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            bytes = md.digest(basestring.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException gse) {
            // Wrapping the exception keeps IOException as the method's single checked exception.
            throw new IOException(gse);
        }
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
            // sign-extended int.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // A value below 16, such as 0x0a, gives the single digit "a", so a zero is padded in
            // and each byte yields two characters, 32 in all.
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex);
        }
        return sign.toString();
    }

    public static String getUrlSignature(String url,String key) throws IOException {
        try {
            String query = new URL(url).getQuery();
            String[] split = query.split("&");
            HashMap<String,String> map = new HashMap<>();
            for (String s : split) {
                // The limit of 2 keeps any further '=' inside the value, and a bare "flag" gets an
                // empty value; for a repeated key, the last occurrence wins in the map.
                String[] kv = s.split("=", 2);
                String k = kv[0];
                String v;
                try {
                    // Values are URL-decoded before signing, while keys are used exactly as
                    // written in the URL.
                    v = URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    v = "";
                }
                map.put(k,v);
            }
            String signature = getSignature(map, key);
            // The URL is returned as given with "&sign=" appended, even though the signature was
            // computed over the decoded values.
            return url+"&sign="+signature;
        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }
}
