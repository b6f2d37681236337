/*
 * Unchecked, so it passes through callbacks that declare no exceptions; the Response constructor
 * copies the status code and reason phrase from the answer.
 */
package com.drarilio.deyiyun.http;

import retrofit2.Response;

/**
 * A failed request: the HTTP or HttpResp code (-1 when no answer came) and its message.
 */
public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(Response<?> response) {
        this(response.code(), response.message());
    }

    public int getCode() {
        return code;
    }
}
