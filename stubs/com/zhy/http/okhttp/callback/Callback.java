package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for zhy's OkHttpUtils callback base (com.zhy.http.okhttp.callback): parses the reply on
 * OkHttp's thread, then gets the result or the error on the main thread.
 */
public abstract class Callback<T> {

    /** Turns the successful reply into the result; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress, progress from 0 to 1 of total bytes; called on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }
}
