package com.drarilio.deyiyun.http;

/**
 * Envelope of every API reply; RespCallAdapterFactory treats any code other than 200 as an error.
 */
public class HttpResp<T> {

    public int code;        ///< server business status code, 200 indicates success
    public String message;  ///< server business status message
    public T data;          ///< business data object


}
