package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's callback with a value; called on the main thread.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
