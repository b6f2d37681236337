package com.elbenex.seekware;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * SeekImageView is a wrapper for OpenGL ES 2.0 which allows a user
 * to easily display frames from a seek thermal camera.
 */
public class SeekImageView extends GLSurfaceView implements ImageSink {
    private OnFrameAvailableListener frameListener;

    private ThermalRenderer renderer;
    private Context context;
    private SeekImage lastImage;
    private FrameSource input;

    /**
     * Create SeekImageView in code without any input source
     */
    public SeekImageView(Context context) {
        super(context);
        this.context = context;
        initRenderer();
    }

    /**
     * Create SeekImageView from XML attributes
     */
    public SeekImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initRenderer();
    }

    /**
     * Create SeekImageView with the given image source
     *
     * @param input the frame source whose images are displayed.
     */
    public SeekImageView(Context context, FrameSource input) {
        super(context);
        // The input must not be null, because it is dereferenced to register this view as a sink.
        setInput(input);
        this.context = context;
        initRenderer();
    }

    private void initRenderer() {
        // GLSurfaceView requires the client version to be set before setRenderer is called.
        setEGLContextClientVersion(2);
        renderer = new ThermalRenderer(context);
        setRenderer(renderer);
        // This must follow setRenderer. A frame is drawn only when requestRender is called, so the
        // view redraws once for each received image.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    void updateFrame(Bitmap frame) {
        // This reads lastImage, so lastImage must be assigned before this is called, as
        // onImageSent does.
        renderer.configure(frame, lastImage.info.getAspectRatio(), lastImage.info.characteristics);
        requestRender();
    }

    @Override
    public void onImageSent(SeekImage image) {
        Bitmap bitmap;
        lastImage = image;
        // Front-facing frames are mirrored horizontally for display. The listener gets the
        // SeekImage, not the displayed bitmap.
        if (image.info.characteristics.lensFacing == SeekCamera.LensFacing.FRONT) {
            bitmap = SeekUtility.flipBitmapHorizontal(image.getColorBitmap());
        } else {
            bitmap = image.getColorBitmap();
        }
        updateFrame(bitmap);
        // The field is copied to a local, so a concurrent setter cannot null the listener between
        // the check and the call.
        OnFrameAvailableListener frameListener = this.frameListener;
        if (frameListener != null) {
            frameListener.onFrameAvailable(this, image);
        }
    }

    /**
     * Sets the FrameSource to use with a new SeekImageView  instance.
     *
     * @param input the frame source whose images are displayed.
     */
    public void setInput(FrameSource input) {
        this.input = input;
        this.input.addImageSink(this);
    }

    /**
     * Sets the listener the user will call when a new frame is ready to display.
     * @param listener the callback function for a new frame being available.
     */
    public void setOnFrameAvailableListener(OnFrameAvailableListener listener) {
        frameListener = listener;
    }

    /**
     * Interface to implement to indicate that a new frame was received.
     */
    public interface OnFrameAvailableListener {
        void onFrameAvailable(SeekImageView view, SeekImage device);
    }
}
