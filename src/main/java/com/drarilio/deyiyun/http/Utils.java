/*
 * Copies a request body by writing it into an in-memory okio Buffer, so the whole body is held at
 * once and any bytes are decoded as UTF-8.
 */
package com.drarilio.deyiyun.http;

import java.io.IOException;

import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Helpers of HttpManager's request interceptor.
 */
public class Utils {

    /**
     * The body's content as UTF-8 text; "" for no body or one that cannot be read.
     */
    public static String readBody(RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
