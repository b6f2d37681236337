/*
 * A mutable record of one video stream's width, height, delay, frame rate, bit rate and codec
 * number, with a toString for logging.
 */
package com.drarilio.deyiyun.live.propeller;

public class VideoInfoData {
    public int width;

    public int height;

    public int delay;

    public int frameRate;

    public int bitRate;

    public int codec;

    public VideoInfoData(int width, int height, int delay, int frameRate, int bitRate, int codec) {
        this.width = width;
        this.height = height;
        this.delay = delay;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.codec = codec;
    }

    public VideoInfoData(int width, int height, int delay, int frameRate, int bitRate) {
        // This shorter form sets the codec to 0.
        this(width, height, delay, frameRate, bitRate, 0);
    }

    @Override
    public String toString() {
        // Labels each field with an m prefix, for example VideoInfoData{mWidth=640, mHeight=480,
        // ...}.
        return "VideoInfoData{" +
                "mWidth=" + width +
                ", mHeight=" + height +
                ", mDelay=" + delay +
                ", mFrameRate=" + frameRate +
                ", mBitRate=" + bitRate +
                ", mCodec=" + codec +
                '}';
    }
}
