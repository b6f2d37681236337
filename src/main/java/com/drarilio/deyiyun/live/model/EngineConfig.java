/*
 * Holds token, sample rate and bit rate; only this package constructs it.
 */
package com.drarilio.deyiyun.live.model;

public class EngineConfig {
    public String token;

    public int sampleRate;

    public int bitRate;

    public void resetToken() {
        token = null;
    }

    EngineConfig() {
    }
}
