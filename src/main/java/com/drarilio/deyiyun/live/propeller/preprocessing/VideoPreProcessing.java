/*
 * Loads the native video-preprocessing library when the class loads and exposes its native on/off
 * switch.
 */
package com.drarilio.deyiyun.live.propeller.preprocessing;

public class VideoPreProcessing {

    public native void enablePreProcessing(boolean enable);

    static {
        System.loadLibrary("apm-plugin-video-preprocessing");
    }
}
