/*
 * The consumer side of the image pipeline: each processed image is passed to onImageSent.
 */
package com.elbenex.seekware;

/**
 * Receives the images of a camera's capture session (SeekImageView, SeekImageReader).
 */
public interface ImageSink {
    void onImageSent(SeekImage image);
}
