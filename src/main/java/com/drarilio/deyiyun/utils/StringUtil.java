/*
 * Two small text helpers: format turns the request parameters into compact JSON text, and
 * splitToArray cuts a comma-separated list into its items.
 */
package com.drarilio.deyiyun.utils;

import org.json.JSONObject;

/**
 * Text helpers of the request interceptor and the web pages' image lists.
 */
public class StringUtil {

    /**
     * The request parameters as the text that is sent: the object's compact JSON.
     */
    public static String format(JSONObject json) {
        return json.toString();
    }

    /**
     * Splits the image list that the web pages' script builds ("|src1,src2,...,") at the commas;
     * null for no list.
     */
    public static String[] splitToArray(String text) {
        if (text == null) {
            return null;
        }
        // String.split drops trailing empty strings, so the list's final comma adds no empty item:
        // "a,b," gives two items.
        return text.split(",");
    }
}
