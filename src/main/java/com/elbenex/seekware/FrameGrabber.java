/*
 * Runs a capture loop on its own thread that fills preallocated byte arrays with camera frames and
 * hands each one to a listener by posting a task to the camera's worker handler. run starts the
 * connection, optionally loads a LUT and logs the processing settings, then loops until
 * interrupted: pick a buffer, read a frame, post notifyTask and update a running frame rate. The
 * loop and notifyTask each keep their own position in the buffer ring, frameCount and bufferIndex,
 * which both start at zero and advance once per posted frame. Frames that arrive before
 * setListener is called are read but not delivered.
 */
package com.elbenex.seekware;

import androidx.annotation.NonNull;

/**
 * Class responsible for pulling and distributing preallocated frames.
 */
class FrameGrabber extends Thread {
    private static final String THREAD_NAME = "a";
    /**
     * Incremented on each failed getFrame; nothing in this class resets it.
     */
    int errorCount = 0;
    /**
     * Counts frames posted to the worker handler; it picks the next buffer and weights the
     * frame-rate average.
     */
    int frameCount = 0;
    SeekCamera camera;
    private long lastFrameTime;
    private float frameRate;
    private RawImageListener listener;
    private int frameSize;
    private int bufferIndex = 0;
    /**
     * Sized by numBuffers; in NEWEST_ONLY the loop never reselects, so every frame lands in
     * frameBuffers[0].
     */
    private volatile byte[][] frameBuffers;
    private int bufferCount;
    private byte[] currentFrame;
    private BufferMode bufferMode;
    private Runnable notifyTask;

    FrameGrabber(@NonNull SeekCamera camera) {
        // Three buffers in OLDEST_FIRST_OVERWRITE mode, so a buffer is refilled only after two
        // newer frames have been captured.
        this(camera, 3, BufferMode.OLDEST_FIRST_OVERWRITE);
    }

    // To have just one buffer pass NEWEST_ONLY to the function
    private FrameGrabber(@NonNull SeekCamera camera, int numBuffers, BufferMode bufferMode) {
        this.camera = camera;

        // Initialize buffers
        // buffer count 1 if new-only mode else use given count
        this.bufferCount = bufferMode == BufferMode.NEWEST_ONLY ? 1 : numBuffers;
        this.bufferMode = bufferMode;
        // Each buffer holds a full thermography frame plus the connection's extra bytes, since
        // getFrame writes both into it.
        this.frameSize = camera.characteristics.thermographyShortSize() + camera.connection.getExtraBytes();
        this.frameBuffers = new byte[numBuffers][];


        // allocate preliminary frame buffers
        for (int idx = 0; idx < numBuffers; ++idx) {
            this.frameBuffers[idx] = new byte[this.frameSize];
        }
        this.currentFrame = this.frameBuffers[0];

        // Runs on the worker thread; each post matches one frameCount increment, so bufferIndex
        // walks the ring in fill order, e.g. with 3 buffers 0, 1, 2, 0.
        this.notifyTask = () -> {
            // Round robin
            byte[] buffer = frameBuffers[bufferIndex];
            bufferIndex = (bufferIndex + 1) % numBuffers;

            // Pass newest to listener
            if (listener != null && buffer != null) listener.onRawImageReady(buffer);
        };
    }

    void setListener(RawImageListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void run() {
        Thread.currentThread().setName(THREAD_NAME);
        // A failed start is reported but does not stop the capture loop below.
        int status = camera.connection.run();
        if (status < SeekIOException.ErrorCode.SUCCESS.value()) {
            camera.reportIOException(status, camera.context.getString(R.string.scc_run_failed));
        }

        // Load user imported LUT
        if (camera.userLutEnabled) {
            // The LUT is read from the public Pictures directory, under a name from
            // SeekUtility.generateFilename with a .cube suffix.
            String filename = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" +
                    SeekUtility.generateFilename() + ".cube";
            camera.imageProcessing.loadLut(filename);
        }

        // log enabled image processing features
        String dataCorrectionTxt = camera.context.getString(R.string.data_correction);
        String filterLevel0Txt = camera.context.getString(R.string.filter_level_0);
        String filterLevel1Txt = camera.context.getString(R.string.filter_level_1);
        int features = camera.imageProcessing.getDataCorrection();
        int filterLvl0 = camera.imageProcessing.getFilterLevel0();
        int filterLvl1 = camera.imageProcessing.getFilterLevel1();
        // Each setting is logged in binary, e.g. a data correction value of 5 appears as 101.
        String featuresLog = dataCorrectionTxt + ": " + Integer.toBinaryString(features) + "\n" + filterLevel0Txt + ": " + Integer.toBinaryString(filterLvl0) + "\n" + filterLevel1Txt +
                ": " + Integer.toBinaryString(filterLvl1);
        SeekLogger.info(THREAD_NAME, featuresLog);

        while (!isInterrupted()) {
            // Set the next frame buffer: use round robin for OLDEST_FIRST_OVERWRITE
            if (bufferMode == BufferMode.OLDEST_FIRST_OVERWRITE)
                currentFrame = frameBuffers[frameCount % bufferCount];

            status = camera.connection.getFrame(currentFrame);

            // special case for negative status errors
            if (status < 0) {
                SeekLogger.error(THREAD_NAME, camera.context.getString(R.string.no_image_data) + " " + status);
                errorCount++;
                camera.reportIOException(SeekIOException.ErrorCode.TIMEOUT.value(), camera.context.getString(R.string.get_frame_failed));
                continue;
            }

            // Debug frame data
            int tdiode = ((currentFrame[2] & 0xFF)| ((currentFrame[3] & 0xFF) << 8));
            SeekLogger.verbose(THREAD_NAME, "tdiode=" + tdiode);

            // post callback on worker thread
            if (camera.workerHandler != null) {
                camera.workerHandler.post(notifyTask);
                ++frameCount;
            }

            // measure frame rate
            long curFrameTime = System.currentTimeMillis();
            if (lastFrameTime != 0) {
                long deltaTime = curFrameTime - lastFrameTime;
                if (deltaTime != 0) {
                    // Incremental mean of instantaneous rates: with frameRate 30, frameCount 3 and
                    // a 25 ms gap, (30*2 + 40) / 3 ≈ 33.3.
                    frameRate = ((frameRate * (frameCount - 1)) + (1000.0f / deltaTime)) / frameCount;
                    camera.characteristics.thermographyShortSize();
                }
            }
            lastFrameTime = curFrameTime;
        }
        // The connection is put to sleep only after the loop exits on interruption.
        camera.connection.sleep();
    }

    enum BufferMode {NEWEST_ONLY, OLDEST_FIRST_OVERWRITE}

    interface RawImageListener {
        void onRawImageReady(byte[] imageBytes);
    }
}
