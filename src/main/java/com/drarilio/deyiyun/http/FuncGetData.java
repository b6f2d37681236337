/*
 * An RxJava map function that unwraps an HttpResp into its data field and drops the code and
 * message.
 */
package com.drarilio.deyiyun.http;

import rx.functions.Func1;

public class FuncGetData<T> implements Func1<HttpResp<T>,T> {



    @Override
    public T call(HttpResp<T> response) {
        return extractData(response);
    }

    /**
     * @return api返回的原始数据
     */
    public T extractData(HttpResp<T> response) {
        return response.data;
    }



}
