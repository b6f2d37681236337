package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's login status listener (TIMManager.setUserStatusListener).
 */
public interface TIMUserStatusListener {
    /** The same account logged in elsewhere and this login was ended. */
    void onForceOffline();

    void onUserSigExpired();
}
