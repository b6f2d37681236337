/*
 * Encodes a string's default-charset bytes to unpadded single-line Base64, and decodes Base64 that
 * may lack padding.
 */
package com.drarilio.deyiyun.utils;

import android.util.Base64;

public class Base64Util {
    public static String encode(String src) {
        byte[] content = Base64.encode(src.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        return new String(content);
    }

    public static byte[] decode(String src) {
        return Base64.decode(src, Base64.NO_PADDING);
    }
}
