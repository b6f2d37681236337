/*
 * Computes HMAC-SHA1 with a string key, encoded by getBytes in the default charset, and renders
 * the 20-byte result as 40 lowercase hex characters.
 */
package com.drarilio.deyiyun.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DynamicKeyUtil {
    static byte[] hmacSha1Text(String key, byte[] text) throws NoSuchAlgorithmException, InvalidKeyException {
        return hmacSha1(key.getBytes(), text);
    }

    static byte[] hmacSha1(byte[] key, byte[] text) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        return mac.doFinal(text);
    }

    static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();

        for (byte b : bytes) {
            // A negative byte is formatted as its unsigned value, e.g. -1 becomes "ff", so each
            // byte yields exactly two characters.
            String hex = String.format("%02x", b);
            result.append(hex);
        }
        return result.toString();
    }
}
