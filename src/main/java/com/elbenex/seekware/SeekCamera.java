package com.elbenex.seekware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.HashSet;

/** Thermal camera backed by a USB or SPI connection */
@SuppressWarnings("FieldCanBeLocal")
public class SeekCamera implements LifecycleObserver {

  private static final String TAG = "SeekCamera";

  /** Possible camera states */
  public enum State {
    INITIALIZED,
    OPENED,
    STARTED,
    STOPPED,
    CLOSED;

    /**
     * Compares declaration order. open() relies on INITIALIZED being the only state below OPENED,
     * so reordering the constants changes which transitions are accepted.
     */
    public boolean isAtLeast(@NonNull State other) {
      return this.ordinal() >= other.ordinal();
    }
  }

  /** The context of the this SeekCamera instance */
  Context context;

  /** Connection-specific camera implementation */
  SeekCameraConnection connection;

  /** Manages the image processing for this camera */
  SeekImageProcessing imageProcessing;

  /** Currently set color lut, default is TYRIAN */
  private ColorLut colorLut = ColorLut.TYRIAN;

  /** Current AGC mode, default is HISTEQ */
  AGCMode agcMode = AGCMode.HISTEQ;

  /** Signal if the currently applied Color LUT is the User LUT */
  boolean userLutEnabled = false;

  /** Current aspect ratio preference, default is AUTO */
  private AspectRatio aspectRatio = AspectRatio.AUTO;

  /** Characteristic set and read by user */
  Characteristics characteristics;

  /** Thread for frame grabbing operations */
  FrameGrabber captureThread;

  Handler workerHandler;
  private HandlerThread handlerThread;
  Handler callbackHandler;

  /** Notification interface provided by the user to receive state change callbacks */
  HashSet<StateCallback> stateCallbacks;

  /** Provides memory access notification to the user */
  private MemoryAccessCallback memoryAccessCallback;

  /** Provides SeekIOException notification to the user */
  SeekExceptionListener exceptionListener;

  /** Raw memory buffer for operating characteristics */
  ByteBuffer operatingCharsBuffer;

  /** Raw memory buffer for factory settings */
  ByteBuffer factorySettingsBuffer;

  /** Raw memory buffer for firmware info attributes */
  private ByteBuffer firmwareInfoBuffer;

  /** Container for the color palette references for all camera color luts */
  private HashMap<ColorLut, ByteBuffer> colorPalettes;

  /** User provided capture session for this camera */
  private SeekCameraCaptureSession captureSession;

  /** The current life cycle state */
  private Lifecycle lifecycle;

  /** The current state of this camera connection */
  private State state;

  /** Enumerated color LUT types */
  @SuppressWarnings("unused")
  public enum ColorLut {
    WHITEHOT(100),
    BLACKHOT(101),
    SPECTRA(102),
    PRISM(103),
    TYRIAN(104),
    IRON(105),
    AMBER(106),
    HI(107),
    HILO(108),
    IRON2(109),
    GREEN(110),
    RECON(111),
    USER0(10000),
    USER1(10001),
    USER2(10002),
    USER3(10003),
    USER4(10004);

    /** The integer value associated with this color LUT */
    private int value;

    ColorLut(int v) {
      value = v;
    }

    /** Return the internal integer value associated with ColorLut types */
    public int value() {
      return value;
    }

    /**
     * Interpolate the color linearly from the given start and end points
     *
     * @param startPoint start color point
     * @param endPoint end color point
     * @param position position along index
     */
    @ColorInt
    private static int interpolateColor(
        @NonNull ColorPoint startPoint, @NonNull ColorPoint endPoint, int position) {

      // With the only caller's points at 0 and 255, startIndex is 255 - position and endIndex is
      // position, so the two weights always add up to 255. At position 0 this gives the pure start
      // color, and at 255 the pure end color. At 128 it gives 127/255 of the start color and
      // 128/255 of the end color. Fractions are truncated by the int casts below.
      int startIndex = Math.abs(255 - startPoint.position - position);
      int endIndex = Math.abs(255 - endPoint.position - position);

      // calculate weighted value for red
      float interpolatedRed =
          Color.red(startPoint.color) * startIndex / 255f
              + Color.red(endPoint.color) * endIndex / 255f;

      // calculate weighted value for green
      float interpolatedGreen =
          Color.green(startPoint.color) * startIndex / 255f
              + Color.green(endPoint.color) * endIndex / 255f;

      // calculate weighted value for blue
      float interpolatedBlue =
          startIndex * Color.blue(startPoint.color) / 255f
              + endIndex * Color.blue(endPoint.color) / 255f;

      // return final interpolated color
      return Color.argb(
          255,
          (int) interpolatedRed,
          (int) interpolatedGreen,
          (int) interpolatedBlue);
    }

    /**
     * Create a new color LUT using the user color ranges provided for min and max
     *
     * @param startColor A color int representing the start of the temperature range, typically the
     *     coolest temperature.
     * @param endColor A color int representing the end of the temperature range, typically the
     *     warmest temperature.
     * @return returns a new color LUT represented as a 4 byte array in RGBA format
     */
    @NonNull
    public static byte[] createUserLut(@ColorInt int startColor, @ColorInt int endColor) {

      // used for storing a color point and position
      ColorPoint userLutStart = new ColorPoint(startColor, 0);
      ColorPoint userLutEnd = new ColorPoint(endColor, 255);

      // create a new byte array and fill with the new color palette
      byte[] newLutData = new byte[1024];
      // 1024 bytes hold 256 entries of 4 bytes each, so colorIndex runs from 0 to 255 and matches
      // the 0 and 255 end positions.
      for (int startingIndex = 0; startingIndex < newLutData.length; startingIndex += 4) {
        // the index of the currently filling color
        int colorIndex = startingIndex / 4;

        // interpolate the color at the given color index
        int interpolatedColor = interpolateColor(userLutStart, userLutEnd, colorIndex);

        // create colorPoint
        ColorPoint colorPoint = new ColorPoint(interpolatedColor, colorIndex);

        // print color point for debug
        SeekLogger.verbose(TAG, "Color Point: " + colorPoint.toString());

        // append the bytes of the color to the byte array in RGBA format
        newLutData[startingIndex] = (byte) Color.red(interpolatedColor);
        newLutData[startingIndex + 1] = (byte) Color.green(interpolatedColor);
        newLutData[startingIndex + 2] = (byte) Color.blue(interpolatedColor);
        // Alpha is always fully opaque, whatever alpha the start and end colors carried.
        newLutData[startingIndex + 3] = (byte) 255; // alpha
      }

      return newLutData;
    }

    /**
     * Color with an integer position representing its position within a palette or index
     */
    private static class ColorPoint {
      /** Interpolated color of the LUT entry */
      int color;

      /** Position of this color within the LUT */
      int position;

      /**
       * Create a new instance
       *
       * @param c interpolated color
       * @param p position in color palette
       */
      private ColorPoint(int c, int p) {
        color = c;
        position = p;
      }

      @NonNull
      @Override
      public String toString() {
        // Prints the color as 8 hex digits in ARGB order, followed by the position.
        return String.format("%08x", color) + ", " + position;
      }
    }
  }

  /** Enumerated AGC modes */
  @SuppressWarnings("unused")
  public enum AGCMode {
    @Deprecated LEGACY_HISTEQ,
    LINEAR,
    HISTEQ;
  }

  /** Enumerated aspect ratios */
  @SuppressWarnings("unused")
  public enum AspectRatio {
    MATCH_WIDTH,
    MATCH_HEIGHT,
    AUTO;
  }

  /** Enumerated memory regions */
  @SuppressWarnings("unused")
  public enum MemoryRegion {
    NEW_IMAGE,
    IMAGE0,
    IMAGE1
  }

  /** Enumerated camera orientations */
  @SuppressWarnings("unused")
  public enum Orientation {
    ORIENTATION_0(0),
    ORIENTATION_90(90),
    ORIENTATION_180(180),
    ORIENTATION_270(270);

    private int degrees;

    Orientation(int deg) {
      degrees = deg;
    }

    int correctOrientation(int degOffset) {
      // Adding 720 keeps the result non-negative while degrees + degOffset is at most 720. For
      // example, degrees 90 and offset 90 give 540 % 360 = 180. An offset that is not a multiple
      // of 90 gives a value the Characteristics point conversions do not handle, and they return
      // (-1, -1).
      return (720 - degrees - degOffset) % 360;
    }

    /** Fetch the next enumerated orientation value */
    public Orientation next() {
      // Wraps from ORIENTATION_270 back to ORIENTATION_0.
      return values()[(ordinal() + 1) % values().length];
    }

    /** Fetch the previous enumerated orientation value */
    public Orientation previous() {
      // Adding the length before the modulo keeps it non-negative, so ORIENTATION_0 steps back to
      // ORIENTATION_270.
      return values()[(ordinal() + values().length - 1) % values().length];
    }

    public int value() {
      return degrees;
    }
  }

  /** Enumerated camera facing directions */
  @SuppressWarnings("unused")
  public enum LensFacing {
    FRONT,
    BACK
  }

  /** Prepare the camera by creating the initial connection to the source hardware */
  SeekCamera(Context context, UsbManager manager, UsbDevice device, Handler handler) {
    SeekLogger.verbose(TAG, context.getString(R.string.create_seek_usb_camera));

    this.context = context;

    // Only devices reporting vendor ID 10397 are accepted. Any other device throws before a
    // connection object is created.
    if (device.getVendorId() != 10397) {
      throw new RuntimeException(context.getString(R.string.invalid_device));
    }

    connection = new SeekUSB(this, manager, device);

    // The context must also be a LifecycleOwner, or this cast throws ClassCastException.
    initialize(((LifecycleOwner) context).getLifecycle(), handler);
  }

  /** Prepare the camera by creating the initial connection to the source hardware */
  SeekCamera(Context context, Handler handler) {
    SeekLogger.verbose(TAG, context.getString(R.string.create_seek_spi_camera));

    this.context = context;

    connection = new SeekSPI(this);

    initialize(((LifecycleOwner) context).getLifecycle(), handler);
  }

  /**
   * Setup the camera so that the user can configure the camera for the connected hardware
   *
   * @param lifecycle the lifecycle this camera observes
   * @param handler the handler for user callbacks, or null to use the main looper
   */
  private void initialize(
      Lifecycle lifecycle, Handler handler) {
    this.lifecycle = lifecycle;

    // lifecycle is assigned first because the lifecycle registry can deliver catch-up events such
    // as ON_START while addObserver runs. onLifecycleStart reads this.lifecycle, and it does not
    // start anything yet because captureSession is still null.
    lifecycle.addObserver(this);

    imageProcessing = new SeekImageProcessing(this);

    operatingCharsBuffer =
        SeekUtility.allocateByteBuffer(64);

    factorySettingsBuffer =
        SeekUtility.allocateByteBuffer(5120);

    firmwareInfoBuffer =
        SeekUtility.allocateByteBuffer(36);

    stateCallbacks = new HashSet<>();

    state = State.INITIALIZED;

    colorPalettes = new HashMap<>();

    characteristics = new Characteristics();

    memoryAccessCallback = new MemoryAccessCallback();

    connection.setMemoryAccessListener(memoryAccessCallback);

    // A null handler means every user callback is posted to the main looper.
    if (handler == null) {
      callbackHandler = new Handler(Looper.getMainLooper());
    } else {
      callbackHandler = handler;
    }

    SeekLogger.verbose(TAG, context.getString(R.string.initialized_seek_camera));

    for (StateCallback callback : stateCallbacks) {
      callbackHandler.post(() -> SeekCamera.this.notifyInitialized(callback));
    }
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyInitialized(StateCallback callback) {
    callback.onInitialized(this);
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyOpened(StateCallback callback) {
    callback.onOpened(this);
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyClosed(StateCallback callback) {
    callback.onClosed(this);
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyStarted(StateCallback callback) {
    // This runs once for each registered callback, so the palette map is refilled and the session
    // notified once per callback. getColorPalette() returns null until this has run.
    callback.onStarted(this);

    // prepare the initial color LUT data
    for (ColorLut lut : ColorLut.values()) {
      // Cycling through every LUT leaves imageProcessing on the last enum value. That is why the
      // current colorLut is applied again below.
      imageProcessing.setColorLut(lut);
      ByteBuffer colorPalette = imageProcessing.getColorPalette();
      ((Buffer) colorPalette).rewind(); // so the buffer position will be zero when it is accessed
      colorPalettes.put(lut, colorPalette);
    }

    // set initial color LUT to ensure bitmap has the correct initial color
    setColorLut(colorLut);

    // notify the capture session that the camera has started
    captureSession.onCameraStarted();
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyStopped(StateCallback callback) {
    callback.onStopped(this);
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyError(Exception ex) {
    // Runs on the callbackHandler thread, because postError posts it there.
    for (StateCallback callback : stateCallbacks) {
      callback.onError(this, ex);
    }
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyReboot(StateCallback callback) {
    callback.onReboot(this);
  }

  /** Convenience wrapper for invoking the callback */
  private void notifyMemoryAccess(StateCallback callback, MemoryRegion region) {
    // A finished write is always reported as 100 percent.
    callback.onMemoryAccess(this, region, 100);
  }

  /** For internal thread use in posting error callbacks to the user */
  private synchronized void postError(Exception ex) {
    // State errors reach the user only through onError, posted asynchronously. They are never
    // thrown to the caller.
    callbackHandler.post(() -> SeekCamera.this.notifyError(ex));
  }

  /** Convenience wrapper for invoking the callback */
  void reportIOException(int errorCode, String message) {
    // Unlike the state callbacks, the listener is called synchronously on the calling thread.
    // Without a listener the error is only logged.
    SeekIOException e = new SeekIOException(message, errorCode);

    SeekLogger.error(TAG, e.getMessage());

    if (exceptionListener != null) {
      exceptionListener.onSeekIOException(this, e);
    }
  }

  /** Convenience wrapper for writing firmware */
  private void writeFirmwareFile(String filePath, boolean reboot, int timeoutMillis) {

    // A read failure or an empty file is only logged, with no callback. The write happens only
    // when data is non-empty.
    byte[] data = null;
    try {
      data = SeekUtility.byteArrayFromFile(filePath, context);
    } catch (IOException e) {
      SeekLogger.error(TAG, e.getMessage());
      return;
    }

    if (data != null && data.length != 0) {
      memoryWrite(MemoryRegion.NEW_IMAGE, data);
       if (reboot) {
         reboot(timeoutMillis);
       }
    } else {
      SeekLogger.error(TAG, context.getString(R.string.firmware_find_failed));
    }
  }

  /**
   * If the life cycle state is started, and the camera state is stopped, reestablish the connection
   * and start streaming if a capture session had previously been created.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  private void onLifecycleStart() {
    // Restarts only when a capture session exists and the camera is OPENED or STOPPED. A CLOSED
    // camera is never restarted here.
    if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      SeekLogger.verbose(TAG, "OnLifecycleStart");
      if (captureSession != null && (state == State.OPENED || state == State.STOPPED)) {
        start();
      }
    }
  }

  /**
   * If the life cycle state is stopped, and the camera state is started, stop streaming and
   * teardown the connection with the I/O hardware
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  void onLifecycleStop() {
    SeekLogger.verbose(TAG, "OnLifecycleStop");
    // The state is checked first so that a lifecycle stop on a camera that is not streaming does
    // not post an IllegalStateException from stop().
    if (state == State.STARTED) {
      stop();
    }
  }

  /** Add a callback for state changes that will be invoked on registered Executors */
  void addStateCallback(@NonNull StateCallback callback) {
    stateCallbacks.add(callback);
  }

  /** The life cycle state */
  @SuppressWarnings("unused")
  public State getCurrentState() {
    return state;
  }

  /**
   * Provide access to the cameras static hardware based stateCharacteristics used to customize
   * behavior.
   */
  @SuppressWarnings("unused")
  public Characteristics getCharacteristics() {
    return characteristics;
  }

  /** Get the aspect ratio */
  public AspectRatio getAspectRatio() {
    return aspectRatio;
  }

  /** Get the emissivity */
  @SuppressWarnings("unused")
  public float getEmissivity() {
    return imageProcessing.getEmissivity();
  }

  /** Get the image smoothing status, true if on and false otherwise */
  @SuppressWarnings("unused")
  public boolean getImageSmoothing() {
    return imageProcessing.getImageSmoothing();
  }

  /** Get the Camera chip identification string */
  public String getChipId() {
    return connection.getChipId();
  }

  /** Get the currently applied Color LUT */
  public ColorLut getColorLut() {
    return colorLut;
  }

  /** Get the name of the currently applied color lut, stripped of enum nomenclature */
  public String getColorLutName() {
    return SeekUtility.enumNameToString(colorLut.name());
  }

  /** Get the color palette for the currently applied ColorLut */
  public ByteBuffer getColorPalette() {
    return colorPalettes.get(colorLut);
  }

  /** Get the color palette referenced by the ColorLut entry */
  public ByteBuffer getColorPalette(ColorLut lut) {
    return colorPalettes.get(lut);
  }

  /**
   * Provides the camera implementation a way to invoke memory access callbacks originating from
   * connection specific threading contexts
   */
  class MemoryAccessCallback implements SeekCameraConnection.MemoryAccessListener {
    @Override
    public void onMemoryAccessUpdate(MemoryRegion region, int percentage) {
      for (StateCallback cb : stateCallbacks) {
        callbackHandler.post(() -> dispatchMemoryAccess(cb, region, percentage));
      }
    }

    /** Dispatches the onMemoryAccess callback */
    private void dispatchMemoryAccess(
        StateCallback callback, MemoryRegion region, int percentage) {
      callback.onMemoryAccess(SeekCamera.this, region, percentage);
    }
  }

  public interface SeekExceptionListener {
    void onSeekIOException(SeekCamera camera, SeekIOException e);
  }

  /** The interface the user implements to receive callbacks for camera events */
  public interface StateCallback {

    void onInitialized(@NonNull SeekCamera camera);

    /** The camera has been prepared to connect to the attached hardware */
    void onOpened(@NonNull SeekCamera camera);

    void onReboot(@NonNull SeekCamera camera);

    /** The camera has disconnected or lost communication with the attached hardware */
    void onClosed(@NonNull SeekCamera camera);

    /** The camera has opened the camera I/O and is currently grabbing frames */
    void onStarted(@NonNull SeekCamera camera);

    /** The camera has stopped grabbing frames and closed the opened I/O */
    void onStopped(@NonNull SeekCamera camera);

    /**
     * The camera has encountered an error and does not bode well for whatever operation in which
     * they are currently engaged in
     */
    void onError(@NonNull SeekCamera camera, @NonNull Exception e);

    /**
     * Periodically returns the processing percentage upon reading or writing memory
     *
     * @param region The memory region as defined in MemoryRegion
     * @param percentage The percentage of bytes written to or read from memory
     */
    void onMemoryAccess(@NonNull SeekCamera camera, @NonNull MemoryRegion region, int percentage);
  }

  /**
   * Create a capture session for the given sinks and start the camera
   *
   * @param autoShutterMode - enable or disable shutter cal events
   * @param autoHideShutter - hide the color overlay triggered during shutter cal events
   * @param isPreviewReady - determines whether a preview should be shown by ImageSinks during init
   * @param sinks - list of sinks in which capture data will be handled
   */
  public void createSeekCameraCaptureSession(
      boolean autoShutterMode,
      boolean autoHideShutter,
      boolean isPreviewReady,
      ImageSink... sinks) {
    SeekLogger.verbose(TAG, context.getString(R.string.create_seek_camera_capture_session));

    // This replaces any earlier session. If the camera is already STARTED, start() returns early,
    // so the running grabber keeps its old listener until the next stop and start.
    captureSession = new SeekCameraCaptureSession(this, autoShutterMode, autoHideShutter, isPreviewReady, sinks);

    start();
  }

  /**
   * Create a capture session for the given sinks and start the camera
   *
   * @param sinks - list of sinks in which capture data will be handled
   */
  public void createSeekCameraCaptureSession(ImageSink... sinks) {
    SeekLogger.verbose(TAG, context.getString(R.string.create_seek_camera_capture_session));

    captureSession = new SeekCameraCaptureSession(this, sinks);

    start();
  }

  /** Start the frame capture loop on a separate thread */
  public synchronized void start() {

    if (captureSession == null) {
      SeekLogger.error(TAG, context.getString(R.string.start_illegal_state_sccs));
      postError(new IllegalStateException(context.getString(R.string.start_illegal_state_sccs)));
      return;
    }

    // Calling start() again while streaming is a silent no-op. INITIALIZED and CLOSED post an
    // error instead.
    if (state == State.STARTED) {
      return;
    } else if (state != State.OPENED && state != State.STOPPED) {
      postError(new IllegalStateException(context.getString(R.string.start_illegal_state)));
      return;
    }

    SeekLogger.verbose(TAG, context.getString(R.string.starting_seek_camera));

    // stop() resets image processing, so configuration, AGC mode and user LUT are applied again on
    // every start.
    imageProcessing.configure();

    imageProcessing.setAGCMode(agcMode);

    // if the user lut is enabled upon start, ensure processing starts with user lut
    if (userLutEnabled) {
      imageProcessing.enableUserLut();
    }

    // stop() clears captureThread, so a restart builds a fresh grabber. The grabber made by open()
    // is reused only for the first start.
    if (captureThread == null || !captureThread.isAlive()) {
      captureThread = new FrameGrabber(this);
    }

    if (captureSession != null) {
      captureThread.setListener(captureSession);
    }

    // The worker thread lives only between start() and stop(). workerHandler is null outside that
    // window.
    if (handlerThread == null) {
      handlerThread = new HandlerThread(TAG + "Thread");
      handlerThread.start();
      workerHandler = new Handler(handlerThread.getLooper());
    }

    captureThread.start();

    state = State.STARTED;

    // Read by stop() to log the uptime in milliseconds.
    startTime = System.currentTimeMillis();

    // provides internal notification that the camera was started
    SeekLogger.verbose(TAG, context.getString(R.string.started_seek_camera));

    // place message on the handler stack for the user callback
    for (StateCallback callback : stateCallbacks) {
      callbackHandler.post(() -> SeekCamera.this.notifyStarted(callback));
    }
  }

  private long startTime;

  /** Stop the frame capture loop and close the I/O interface to the hardware device */
  public synchronized void stop() {
    // ensure the stop transition is only called when the camera has been started
    if (state != State.STARTED) {
      // Stop is accepted only from STARTED. Any other state posts an error and changes nothing.
      postError(new IllegalStateException(context.getString(R.string.stop_illegal_state)));

      return;
    }

    SeekLogger.verbose(TAG, context.getString(R.string.stopping_seek_camera));

    long upTime = System.currentTimeMillis() - startTime;
    SeekLogger.info(TAG, context.getString(R.string.uptime) + ": " + upTime);

    // close down the frame grabber thread
    if (captureThread != null) {
      // Interrupt, then join, so the grabber has exited before its counters are read and the
      // reference is dropped. This blocks the caller, which holds this object's lock. If the join
      // itself is interrupted, stop() logs it and carries on.
      captureThread.interrupt();

      try {
        captureThread.join();
      } catch (InterruptedException e) {
        SeekLogger.error(TAG, e.getMessage());
      }

      SeekLogger.info(TAG, context.getString(R.string.successful_frames) + ": " + captureThread.frameCount);
      SeekLogger.info(TAG, context.getString(R.string.failed_frames) + ": " + captureThread.errorCount);

      // allow the capture thread to be reallocated upon start
      captureThread = null;
    }

    if (captureSession != null) {

      SeekLogger.info(TAG, context.getString(R.string.processed_frames) + ": " + captureSession.processedFrameCount);
      SeekLogger.info(TAG, context.getString(R.string.shutters) + ": " + captureSession.shutterCount);
    }

    if (handlerThread != null) {
      // The handler is cleared before quitting. quit() discards any messages still pending on the
      // worker looper.
      workerHandler = null;
      handlerThread.quit();
      try {
        handlerThread.join();
      } catch (InterruptedException e) {
        SeekLogger.error(TAG, e.getMessage());
      }
      handlerThread = null;
    }

    // disable the images processing features so they can be activated if set upon
    // the next start
    imageProcessing.reset();

    state = State.STOPPED;

    SeekLogger.verbose(TAG, context.getString(R.string.stopped_seek_camera));

    for (StateCallback callback : stateCallbacks) {
      callbackHandler.post(() -> SeekCamera.this.notifyStopped(callback));
    }
  }

  /**
   * Sets the I/O interface to a known state so that the hardware is ready to use for camera
   * operations. May need to be started before frames can be streamed depending on the desired
   * settings.
   */
  public synchronized void open() {
    // ensure the open transition is only called when the camera has been
    // initialized
    if (state.isAtLeast(State.OPENED)) {
      postError(new IllegalStateException(context.getString(R.string.open_illegal_state)));
      return;
    }

    SeekLogger.verbose(TAG, context.getString(R.string.opening_seek_camera));

    // A negative status means failure. On every early return below the state stays INITIALIZED and
    // no onOpened is posted.
    int status = connection.open();

    if (status < 0) {
      reportIOException(status, context.getString(R.string.scc_open_failed));
      return;
    }

    characteristics.setSensorOrientation(connection.getSensorOrientation());

    connection.sleep();

    // get firmware rev info
    byte[] firmwareInfoBytes = new byte[36];

    status =
        connection.getFirmwareInfo(SeekCameraConnection.FirmwareInfo.FIRMWARE_VERSION, firmwareInfoBytes);

    if (status < 0) {
      reportIOException(status, context.getString(R.string.firmware_info_failed));
      return;
    } else {
      // copy over the bytes into the firmware info buffer for analysis
      ((Buffer) firmwareInfoBuffer).rewind();
      firmwareInfoBuffer.put(firmwareInfoBytes, 0, firmwareInfoBytes.length);
    }

    // get factory settings
    byte[] factorySettingBytes = new byte[5120];

    status = connection.getFactorySettings(factorySettingBytes);

    if (status < 0) {
      reportIOException(status, context.getString(R.string.factory_settings_failed));
      return;
    } else {
      // copy over the bytes into the factory settings buffer for analysis
      ((Buffer) factorySettingsBuffer).rewind();
      factorySettingsBuffer.put(factorySettingBytes, 0, factorySettingBytes.length);
    }

    // get operating characteristics
    byte[] operatingCharBytes = new byte[64];

    status = connection.getOperatingCharacteristics(operatingCharBytes);

    if (status < 0) {
      // Only codes greater than OTHER's value abort open(). Codes at or below it are tolerated:
      // open continues and operatingCharsBuffer keeps its previous contents.
      if (status > SeekIOException.ErrorCode.OTHER.value()) {
        reportIOException(status, context.getString(R.string.op_chars_failed));
        return;
      }
    } else {
      // copy over the bytes into the operating characteristics buffer for analysis
      ((Buffer) operatingCharsBuffer).rewind();
      operatingCharsBuffer
          .put(operatingCharBytes, 0, operatingCharBytes.length);
    }

    // configure the camera image processing based on hardware requirements
    imageProcessing.configure();

    // initialize image dimension characteristics
    characteristics.width = imageProcessing.getWidth();
    characteristics.height = imageProcessing.getHeight();
    characteristics.thermographyWidth = imageProcessing.getThermographyWidth();
    characteristics.thermographyHeight = imageProcessing.getThermographyHeight();

    // initialize camera info strings
    byte[] serial = new byte[12];
    ((Buffer) factorySettingsBuffer).position(16);
    factorySettingsBuffer.get(serial);

    characteristics.serialNumber = new String(serial, Charset.forName("US-ASCII"));
    // trim() also strips NUL padding, since it removes every char at or below U+0020.
    characteristics.serialNumber = characteristics.serialNumber.trim();
    // Trailing '0' characters are removed as well, so "AB1200" would become "AB12".
    characteristics.serialNumber =
        characteristics.serialNumber.replaceAll("0+$", "");

    ((Buffer) factorySettingsBuffer).rewind();
    ((Buffer) factorySettingsBuffer).position(0xC04);

    // The model number is the 16 bytes at offset 0xC04 (3076), inside the 5120-byte factory
    // buffer.
    byte[] model = new byte[16];
    factorySettingsBuffer.get(model);

    characteristics.modelNumber = new String(model, Charset.forName("US-ASCII"));
    characteristics.modelNumber = characteristics.modelNumber.trim();
    characteristics.modelNumber =
        characteristics.modelNumber.replaceAll("0+$", "");

    // The first four firmware info bytes are read as absolute indexes, so the buffer position left
    // by put() does not matter.
    characteristics.firmwareMajor = firmwareInfoBuffer.get(0);
    characteristics.firmwareMinor = firmwareInfoBuffer.get(1);
    characteristics.firmwareBuild = firmwareInfoBuffer.get(2);
    characteristics.firmwareRevision = firmwareInfoBuffer.get(3);

    SeekLogger.info(TAG, toString());

    captureThread = new FrameGrabber(this);

    state = State.OPENED;

    SeekLogger.verbose(TAG, context.getString(R.string.opened_seek_camera));

    for (StateCallback callback : stateCallbacks) {
      callbackHandler.post(() -> SeekCamera.this.notifyOpened(callback));
    }
  }

  /** Disconnects and opens the camera I/O, call open method to reestablish the connection */
  public synchronized void close() {
    // Disallow close calls outside of allowed states
    if (state == State.CLOSED) {
      // Closing twice is a silent no-op.
      return;
    }

    // STARTED must be stopped before closing. STARTED and INITIALIZED post an error instead.
    if (state == State.STOPPED || state == State.OPENED) {
      SeekLogger.verbose(TAG, context.getString(R.string.closing_seek_camera));

      imageProcessing.reset();

      // The lifecycle observer is removed after the connection closes, so later ON_START events
      // cannot restart this camera.
      connection.close();

      ((LifecycleOwner) context).getLifecycle().removeObserver(this);

      state = State.CLOSED;

      SeekLogger.verbose(TAG, context.getString(R.string.closed_seek_camera));

      for (StateCallback callback : stateCallbacks) {
        callbackHandler.post(() -> SeekCamera.this.notifyClosed(callback));
      }
    } else {
      postError(new IllegalStateException(context.getString(R.string.close_illegal_state)));
    }
  }

  public synchronized void memoryRead(MemoryRegion region, int address, byte[] buffer)
      throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  public synchronized void memoryRead(MemoryRegion region, byte[] buffer)
      throws UnsupportedOperationException {

    throw new UnsupportedOperationException();
  }

  public synchronized void memoryWrite(MemoryRegion region, int address, byte[] buffer) {

    // Writes are accepted only in OPENED or STOPPED.
    if (state == State.STARTED || state == State.CLOSED || state == State.INITIALIZED) {
      postError(new IllegalStateException(context.getString(R.string.memory_write_illegal_state)));

      return;
    }

    int status = connection.flashWrite(region, address, buffer);

    if (status < 0) {
      reportIOException(status, context.getString(R.string.memory_write_failed));
      return;
    }

    // Progress from the connection arrives through MemoryAccessCallback. This posts a final 100
    // percent after a successful write.
    for (StateCallback callback : stateCallbacks) {
      callbackHandler.post(() -> SeekCamera.this.notifyMemoryAccess(callback, region));
    }
  }

  public synchronized void memoryWrite(MemoryRegion region, byte[] buffer) {
    // Writes the whole buffer starting at address 0 of the region.
    memoryWrite(region, 0, buffer);
  }

  /**
   * Send a reboot command to the hardware device if supported. After reboot, the
   * device will be in the CLOSED state.
   */
  public synchronized void reboot(int delayMillis) {
    // ensure the open transition is only called when the camera has not been
    // started or initialized
    if (state == State.STARTED || state == State.CLOSED || state == State.INITIALIZED) {
      postError(new IllegalStateException(context.getString(R.string.reboot_illegal_state)));
      return;
    }

    // onReboot is posted before the command is sent, so it fires even when the reboot fails.
    for (StateCallback callback : stateCallbacks) {
      callbackHandler.post(() -> SeekCamera.this.notifyReboot(callback));
    }

    int status = connection.reboot(delayMillis);

    if (status < 0) {
      reportIOException(status, context.getString(R.string.firmware_reboot_failed));
      return;
    }

    // After a successful reboot the camera ends in CLOSED. open() rejects that state.
    close();
  }

  /** Enables on the fly upgrade of firmware on the hardware device */
  @SuppressWarnings("unused")
  public void upgradeFirmware(String filePath, boolean reboot) {
    // Uses a default reboot delay of 150 ms.
    upgradeFirmware(filePath, reboot, 150);
  }

  /** Enables on the fly upgrade of firmware on the hardware device */
  public void upgradeFirmware(String filePath, boolean reboot, int delayMillis) {
    // do this async for now
    callbackHandler.post(() -> writeFirmwareFile(filePath, reboot, delayMillis));
  }

  /** Set the desired camera aspect ratio */
  public void setAspectRatio(@NonNull AspectRatio ratio) {
    aspectRatio = ratio;
  }

  /** Set the currently applied Automatic Gain Control mode */
  public void setAGCMode(@NonNull AGCMode mode) {
    agcMode = mode;

    // The mode is stored so that start() can apply it again after stop() resets processing.
    imageProcessing.setAGCMode(mode);
  }

  /** Set the currently applied Color lut to the index of the list of color lut's */
  public void setColorLut(@NonNull ColorLut lut) {
    colorLut = lut;

    SeekLogger.info(TAG, context.getString(R.string.color_lut) + ": " + getColorLutName());

    imageProcessing.setColorLut(colorLut);
  }

  /** Set the image smoothing setting to on or off */
  public void setImageSmoothing(boolean isOn) {
    imageProcessing.setImageSmoothing(isOn);
  }

  /**
   * Set the operational emissivity that will be applied to the temperature calculation
   *
   * @param value float in the range of 0.0 to 1.0
   */
  public void setEmissivity(float value) {
    imageProcessing.setEmissivity(value);
  }

  /** Set the exception listener to handle SeekIOException events */
  public void setSeekExceptionListener(SeekCamera.SeekExceptionListener exceptionListener) {
    this.exceptionListener = exceptionListener;
  }

  /** Disable the shutter, only applicable to devices with a shutter */
  public void suspendShutter() {
    int status = connection.suspendShutter();
    if (status < 0) {
      reportIOException(status, context.getString(R.string.suspend_shutter_failed));
    }
  }

  /** Enable the shutter, only applicable to devices with a shutter */
  public void resumeShutter() {
    int status = connection.resumeShutter();
    if (status < 0) {
      reportIOException(status, context.getString(R.string.resume_shutter_failed));
    }
  }

  /** Trigger the shutter, only applicable to devices with a shutter */
  public void triggerShutter() {
    int status = connection.triggerShutter();
    if (status < 0) {
      reportIOException(status, context.getString(R.string.trigger_shutter_failed));
    }
  }

  /**
   * Load user provided custom Color LUT data into one of the user Color LUT slots
   *
   * @param data the 1024 byte array that should represent a custom LUT, see SeekCamera.ColorLut.USER0
   * @param selectedLut the target location to write the submitted user lut data
   */
  @SuppressWarnings("unused")
  public void loadUserLutData(byte[] data, @NonNull ColorLut selectedLut) {
    // Only USER0 to USER4 pass, since only their converted names contain "User". Any other LUT
    // throws.
    if (!SeekUtility.enumNameToString(selectedLut.name()).contains("User")) {
      throw new InvalidParameterException(context.getString(R.string.invalid_user_lut));
    }

    // For example, USER3 gives 10003 - 10000 = 3.
    int userLutIndex = selectedLut.value() - ColorLut.USER0.value();

    ByteBuffer userLutBuffer =
        SeekUtility.allocateByteBuffer(1024);

    // Data longer than 1024 bytes throws BufferOverflowException. Shorter data fills only the
    // start of the buffer, and null throws NullPointerException.
    userLutBuffer.put(data);

    ((Buffer) userLutBuffer).rewind(); // so the buffer position will be zero when it is accessed
    imageProcessing.setUserLut(userLutIndex, userLutBuffer);
  }

  @Override
  @NonNull
  public String toString() {
    return context.getString(R.string.model_number) + ": " + characteristics.getModelNumber() + "\n"
        + context.getString(R.string.serial_number) + ": " + characteristics.getSerialNumber() + "\n"
        + context.getString(R.string.firmware_version) + ": " + characteristics.getFirmwareVersion() + "\n"
        + context.getString(R.string.resolution) + ": " + characteristics.getWidth() + "x" + characteristics.getHeight();
  }

  @SuppressWarnings("SameParameterValue")
  public static class Characteristics {
    int width;
    int height;
    int thermographyWidth;
    int thermographyHeight;
    Orientation orientation = Orientation.ORIENTATION_0;
    int sensorOrientation = 0;
    LensFacing lensFacing = LensFacing.BACK;
    SeekUtility.Temperature.Unit temperatureUnit = SeekUtility.Temperature.Unit.CELSIUS;

    private String serialNumber = ""; // 12 bytes
    private String modelNumber = ""; // 16 bytes
    /**
     * 0xFF marks a version not yet read. open() overwrites these from the firmware info bytes.
     */
    private byte firmwareMajor = (byte)0xFF;
    private byte firmwareMinor = (byte)0xFF;
    private byte firmwareBuild = (byte)0xFF;
    private byte firmwareRevision = (byte)0xFF;

    Characteristics() {}

    public Characteristics(int width, int height) {
      this.width = width;
      this.height = height;
    }

    /**
     * Uses the thermography dimensions, which open() sets separately from width and height.
     */
    int thermographyPixelCount() {
      return thermographyHeight * thermographyWidth;
    }

    int frameSize(Thermography.Type type) {
      final int SHORT_FORMAT_SIZE = 2;
      final int FLOAT_FORMAT_SIZE = 4;
      // Uses the display width and height, not the thermography size. For example, 320x240 gives
      // 307200 bytes for FLOAT and 153600 bytes for every other type.
      return height * width * (type == Thermography.Type.FLOAT ? FLOAT_FORMAT_SIZE : SHORT_FORMAT_SIZE);
    }

    int floatFrameSize() {
      final int FLOAT_FORMAT_SIZE = 4;
      return height * width * FLOAT_FORMAT_SIZE;
    }

    int shortFrameSize() {
      final int SHORT_FORMAT_SIZE = 2;
      return height * width * SHORT_FORMAT_SIZE;
    }

    int pixelCount() {
      return height * width;
    }

    int thermographyShortSize() {
      final int SHORT_FORMAT_SIZE = 2;
      return thermographyHeight * thermographyWidth * SHORT_FORMAT_SIZE;
    }

    void setSensorOrientation(int orientation) {
      sensorOrientation = orientation;
    }


    public int getSensorOrientation() {
      return sensorOrientation;
    }

    /**
     * The result is one of 0, 90, 180 or 270 only when the sensor orientation is a multiple of 90.
     */
    public int getCorrectedOrientation() {
      return orientation.correctOrientation(sensorOrientation);
    }

    /**
     * Converts a point representing a user's touch on the screen to the equivalent sensor coordinate
     * reference point.
     *
     * @param point the point of user touch on the screen in pixels.
     * @param screenSize the width and height of the screen being analyzed in pixels.
     * @return The equivalent point that correlates to the thermal sensor data space.
     */
    public Point convertScreenToSensorPoint(@NonNull Point point, @NonNull Size screenSize) {
      // Screen axes are swapped and flipped into sensor space. At 0 degrees, screen y scales to
      // sensor x and screen x scales to a mirrored sensor y. With height 240, point.x = 0 maps to
      // y = 239. Results are truncated toward zero.
      switch (getCorrectedOrientation()) {
        case 0:
          // closely calculate the chip coordinate
          return new Point(
              (int) (((float) point.y / screenSize.getHeight()) * width),
              (int) (height - 1 - ((float) point.x / screenSize.getWidth()) * height));

        case 90:
          // closely calculate the chip coordinate
          return new Point(
              (int) (((float) point.x / screenSize.getWidth()) * height),
              (int) (width - 1 - ((float) point.y / screenSize.getHeight()) * width));

        case 180:
          // closely calculate the chip coordinate
          return new Point(
              (int) (width - 1 - ((float) point.y / screenSize.getHeight()) * width),
              (int) (((float) point.x / screenSize.getWidth()) * height));

        case 270:
          // closely calculate the chip coordinate
          return new Point(
              (int) (height - 1 - ((float) point.x / screenSize.getWidth()) * height),
              (int) (((float) point.y / screenSize.getHeight()) * width));

        // An orientation outside the four right angles yields (-1, -1) rather than throwing.
        default:
          return new Point(-1, -1);
      }
    }

    /** Converts a sensor coordinate to the equivalent point on a screen of the given size */
    public Point convertSensorToScreenPoint(@NonNull Point point, @NonNull Size screenSize) {
      // Each case reverses the matching screen-to-sensor mapping, up to truncation. Values are
      // scaled by height for the screen x axis and by width for the screen y axis.
      switch (getCorrectedOrientation()) {
        case 0:
          // closely calculate the screen coordinate
          return new Point(
              (int) (((float) (height - 1 - point.y) * screenSize.getWidth()) / height),
              (int) ((((float) (width - 1 - point.x) * screenSize.getHeight()) / width)));

        case 90:
          // closely calculate the screen coordinate
          return new Point(
              (int) (((float) point.x * screenSize.getWidth()) / height),
              (int) (((float) point.y * screenSize.getHeight()) / width));

        case 180:
          // closely calculate the screen coordinate
          return new Point(
              (int) (((float) point.y * screenSize.getWidth()) / height),
              (int) (((float) point.x * screenSize.getHeight()) / width));

        case 270:
          // closely calculate the screen coordinate
          return new Point(
              (int) (((float) (height - 1 - point.x) * screenSize.getWidth()) / height),
              (int) (((float) (width - 1 - point.y) * screenSize.getHeight()) / width));

        default:
          // An orientation outside the four right angles yields (-1, -1) rather than throwing.
          return new Point(-1, -1);
      }
    }

    public void setLensFacing(@NonNull LensFacing direction) {
      lensFacing = direction;
    }

    public void setOrientation(@NonNull Orientation o) {
      orientation = o;
    }

    public void setTemperatureUnit(@NonNull SeekUtility.Temperature.Unit unit) {
      temperatureUnit = unit;
    }

    public LensFacing getLensFacing() {
      return lensFacing;
    }

    public Orientation getOrientation() {
      return orientation;
    }

    public SeekUtility.Temperature.Unit getTemperatureUnit() {
      return temperatureUnit;
    }

    public String getSerialNumber() {
      return serialNumber;
    }

    public String getModelNumber() {
      return modelNumber;
    }

    public String getFirmwareVersion() {
      // Masking with 0xFF keeps bytes at or above 0x80 from printing as negative numbers.
      return (firmwareMajor&0xFF) + "." +
              (firmwareMinor&0xFF) + "." +
              (firmwareBuild&0xFF) + "." +
              (firmwareRevision&0xFF);
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }
  }
}
