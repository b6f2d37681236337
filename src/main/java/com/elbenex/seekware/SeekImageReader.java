package com.elbenex.seekware;

/**
 * SeekImageReader is a pass-through class that sends frames to a user callback.
 */
public class SeekImageReader implements ImageSink {
    private FrameSource source;
    private OnImageAvailableListener listener;

    public SeekImageReader() {
        this(null);
    }

    /**
     * With a null source nothing is registered, so the listener only receives frames if
     * onImageSent is called directly.
     */
    public SeekImageReader(FrameSource source) {
        if (source != null) {
            this.source = source;
            this.source.addImageSink(this);
        }
    }


    /**
     * Called by the seek camera object to pass along data.
     * @param image a seek thermal image object which contains both metadata and image data.
     */
    @Override
    public void onImageSent(SeekImage image) {
        // The field is read once, so a concurrent change to null between the check and the call
        // cannot cause a NullPointerException.
        OnImageAvailableListener listener = this.listener;
        if (listener != null) {
            listener.onImageAvailable(image);
        }
    }

    /**
     * Register a callback to be called when a new SeekImage object is available.
     * @param listener the SeekImage object to pass to the user upon its creation from a seek camera object.
     */
    public void setOnImageAvailableListener(OnImageAvailableListener listener) {
        this.listener = listener;
    }

    public interface OnImageAvailableListener {
        void onImageAvailable(SeekImage image);
    }
}
