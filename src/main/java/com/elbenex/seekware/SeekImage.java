/*
 * A value holder built by SeekImageProcessing.createImage, tying a camera to the thermography and
 * color bitmap of one frame.
 */
package com.elbenex.seekware;

import android.graphics.Bitmap;

/**
 * One processed frame of a camera: its color image and its thermography.
 */
public class SeekImage {
    /** The camera that took the image, with its aspect ratio and characteristics */
    final SeekCamera info;
    private final Thermography thermography;
    private final Bitmap colorBitmap;

    SeekImage(SeekCamera camera, Thermography thermography, Bitmap colorBitmap) {
        this.info = camera;
        this.thermography = thermography;
        this.colorBitmap = colorBitmap;
    }

    public Thermography getThermography() {
        // Returns the stored object itself, so every sink that receives the image shares it.
        return thermography;
    }

    /** The image colored with the camera's color LUT, at the sensor's width and height */
    public Bitmap getColorBitmap() {
        return colorBitmap;
    }
}
