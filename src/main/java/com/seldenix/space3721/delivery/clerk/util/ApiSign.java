/*
 * Both public entry points share one signer, so a map of strings and a map of objects holding the
 * same text sign the same way. Example: {b=2, a=1} with key K hashes the text a=1&b=2&key=K.
 */
package com.seldenix.space3721.delivery.clerk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request sign: uppercase hex MD5 of "k1=v1&k2=v2...&key=KEY", keys in ascending order, the key
 * "sign" and null values left out. The server checks it the same way.
 */
public class ApiSign {

    public static String getSign(Map<String, String> params, String key) {
        return sign(params, key);
    }

    public static String getSignObject(Map<String, Object> params, String key) {
        return sign(params, key);
    }

    private static String sign(Map<String, ?> params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the keys in natural String order, so the caller's map order never matters.
        // A null key makes this constructor throw.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            // String.valueOf writes numbers as plain text; for example, receiptType 1 becomes
            // receiptType=1.
            text.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        // Appended even when no entry was written, and the text then starts with &key=.
        text.append("&key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 with %02X gives two uppercase hex digits per byte, 32
                // characters for the 16-byte MD5 digest.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
