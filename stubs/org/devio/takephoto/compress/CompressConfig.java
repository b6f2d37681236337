package org.devio.takephoto.compress;

/**
 * Stand-in for TakePhoto's compression settings (org.devio.takephoto.compress), written from this
 * app's callers: the largest file size in bytes (quality compression), the largest side in pixels
 * (pixel compression), and whether the raw file is kept (this stand-in always keeps it and writes
 * the compressed copy apart).
 */
public class CompressConfig {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean enableQualityCompress = true;
    private boolean enablePixelCompress = true;
    private boolean enableReserveRaw = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.enableQualityCompress = enable;
            return this;
        }

        public Builder enablePixelCompress(boolean enable) {
            config.enablePixelCompress = enable;
            return this;
        }

        public Builder enableReserveRaw(boolean enable) {
            config.enableReserveRaw = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
