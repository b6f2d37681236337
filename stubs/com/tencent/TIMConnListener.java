package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's connection listener (TIMManager.setConnectionListener).
 */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
