package com.qualerex.cloudroomvideosdk.model;

/**
 * Stand-in for the meeting SDK's picture holder: ARGB pixels as CRGLTextureView hands them to
 * Bitmap.createBitmap.
 */
public class ScreenShareImg {
    public int[] rgbDat;
    public int rgbWidth;
    public int rgbHeight;
}
