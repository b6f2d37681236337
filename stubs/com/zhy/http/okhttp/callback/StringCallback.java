package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Stand-in for zhy's StringCallback (com.zhy.http.okhttp.callback): the reply body as a string.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
