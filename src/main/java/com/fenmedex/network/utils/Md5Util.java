/*
 * Builds a request signature. getSign sorts the parameters, joins them into one string with the
 * key appended, and hashes it through md5, which returns lower-case hex that getSign upper-cases.
 */
package com.fenmedex.network.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: MD5 of "k1=v1&k2=v2&...&key=KEY" over the keys in sorted order, upper-case hex.
 */
public class Md5Util {

    public static String getSign(Map<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders the keys by String natural order. For example, {b=2, a=1} with
        // key K becomes "a=1&b=2&key=K", and an empty map becomes "key=K". A null value is
        // appended as the text null.
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(key);
        return md5(sb.toString()).toUpperCase();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives a value from 0 to 255, so a byte of -1 prints as ff and
                // 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this unchecked wrapper only
            // replaces the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
