/*
 * onRawImageReady runs once per raw frame. It copies the bytes into a reused buffer, has the
 * camera's SeekImageProcessing turn them into temperatures, and tracks shutter closings. When the
 * frame gave an image, it creates that image and passes it to every sink. The processing object
 * belongs to the camera, so the shutter state comes from there. When isPreviewReady is false, no
 * image is sent until onCameraStarted is called.
 */
package com.elbenex.seekware;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the raw frames of a started camera through its image processing and hands each image to
 * the session's sinks, on the camera's worker thread.
 */
class SeekCameraCaptureSession implements FrameGrabber.RawImageListener, FrameSource {
    /**
     * Images created and sent; repeats sent during a closed shutter are not counted.
     */
    int processedFrameCount = 0;
    /**
     * Number of times the shutter closed, counted on the frame where it goes from open to closed.
     */
    int shutterCount = 0;

    private final SeekCamera camera;
    private final boolean autoShutterMode;
    private final boolean autoHideShutter;
    private final boolean isPreviewReady;
    private final List<ImageSink> sinks = new CopyOnWriteArrayList<>();
    private ByteBuffer rawBuffer;
    private boolean shutterWasActive;
    /**
     * Volatile: written by onCameraStarted and read by onRawImageReady, which can run on different
     * threads.
     */
    private volatile boolean started;
    /**
     * Kept so that frames taken with the shutter closed can repeat it when autoHideShutter is
     * false.
     */
    private SeekImage lastImage;

    SeekCameraCaptureSession(SeekCamera camera, ImageSink... sinks) {
        // Defaults: the camera keeps its own shutter calibrations, shutter frames are dropped, and
        // images flow before the start is reported.
        this(camera, true, true, true, sinks);
    }

    /**
     * @param autoShutterMode false suspends the camera's own shutter calibrations once started
     * @param autoHideShutter true drops the frames taken while the shutter is closed; false shows
     *     the last image again in their place
     * @param isPreviewReady false holds images back until the camera reports it has started
     */
    SeekCameraCaptureSession(SeekCamera camera, boolean autoShutterMode, boolean autoHideShutter,
            boolean isPreviewReady, ImageSink... sinks) {
        this.camera = camera;
        this.autoShutterMode = autoShutterMode;
        this.autoHideShutter = autoHideShutter;
        this.isPreviewReady = isPreviewReady;
        for (ImageSink sink : sinks) {
            addImageSink(sink);
        }
    }

    @Override
    public void addImageSink(ImageSink sink) {
        sinks.add(sink);
    }

    void onCameraStarted() {
        started = true;
        if (!autoShutterMode) {
            camera.suspendShutter();
        }
    }

    @Override
    public void onRawImageReady(byte[] imageBytes) {
        // The buffer is reused from frame to frame and reallocated only when the frame size
        // changes.
        if (rawBuffer == null || rawBuffer.capacity() != imageBytes.length) {
            rawBuffer = SeekUtility.allocateByteBuffer(imageBytes.length);
        }
        // clear sets the position back to 0 so that put writes from the start; without it the
        // second frame would overflow the buffer.
        rawBuffer.clear();
        rawBuffer.put(imageBytes);

        SeekImageProcessing processing = camera.imageProcessing;
        int status = processing.processFrame(rawBuffer);

        boolean shutter = processing.isShutterActive();
        // Shutter flags F, T, T, F, T over five frames count two closings.
        if (shutter && !shutterWasActive) {
            shutterCount++;
        }
        shutterWasActive = shutter;
        if (shutter) {
            // The same image object is sent again, so the display holds still rather than going
            // blank.
            if (!autoHideShutter && lastImage != null) {
                send(lastImage);
            }
            return;
        }
        // A frame that failed processing gives no image. Before a reported start, frames are
        // dropped only when isPreviewReady is false.
        if (status != SeekPipelineException.ErrorCode.SUCCESS.value() || (!started && !isPreviewReady)) {
            return;
        }

        SeekImage image = processing.createImage();
        processedFrameCount++;
        lastImage = image;
        send(image);
    }

    private void send(SeekImage image) {
        for (ImageSink sink : sinks) {
            sink.onImageSent(image);
        }
    }
}
