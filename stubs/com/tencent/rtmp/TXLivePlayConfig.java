package com.tencent.rtmp;

/**
 * Stand-in for the Tencent live player's cache settings, handed to TXLivePlayer.setConfig.
 */
public class TXLivePlayConfig {
    /**
     * These values are only stored; no player here reads them, unlike the SDK's live cache.
     */
    private boolean autoAdjustCacheTime = true;
    private float maxAutoAdjustCacheTime = 5f;
    private float minAutoAdjustCacheTime = 1f;

    public void setAutoAdjustCacheTime(boolean enabled) {
        autoAdjustCacheTime = enabled;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public boolean isAutoAdjustCacheTime() {
        return autoAdjustCacheTime;
    }

    public float getMaxAutoAdjustCacheTime() {
        return maxAutoAdjustCacheTime;
    }

    public float getMinAutoAdjustCacheTime() {
        return minAutoAdjustCacheTime;
    }
}
