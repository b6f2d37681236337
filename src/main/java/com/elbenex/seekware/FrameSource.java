/*
 * The producer side of the image pipeline: anything that accepts sinks to deliver its images to.
 */
package com.elbenex.seekware;

/**
 * Hands the images it produces to the sinks added to it.
 */
public interface FrameSource {
    void addImageSink(ImageSink sink);
}
