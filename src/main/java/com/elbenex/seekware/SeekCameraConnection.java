/*
 * Defines the operations a camera driver offers SeekCamera: open and close, streaming control,
 * frame reads, identity and firmware queries, flash access and shutter control. Subclasses
 * implement the transfers, while the base keeps the owning camera and an optional listener for
 * flash progress. Status codes are returned rather than thrown, so every caller has to test for a
 * negative value.
 */
package com.elbenex.seekware;

/**
 * The hardware side of a SeekCamera: a USB (SeekUSB) or SPI (SeekSPI) connection to the sensor,
 * driven by its native driver. Every int result is a SeekIOException.ErrorCode value: zero or more
 * is success, negative is a failure.
 */
abstract class SeekCameraConnection {

    /** The kind of connection to the sensor */
    enum Type {
        USB,
        SPI
    }

    /** Keys of the firmware information blocks the drivers read */
    enum FirmwareInfo {
        /** 36 bytes: major, minor, build and revision in bytes 0 to 3 */
        FIRMWARE_VERSION(1),
        /** 64 bytes of operating characteristics */
        OPERATING_CHARACTERISTICS(2);

        /**
         * Key number passed to the driver.
         */
        private final int value;

        FirmwareInfo(int value) {
            this.value = value;
        }

        int value() {
            return value;
        }
    }

    /** Progress of a flash memory read or write, called from the driver's thread */
    interface MemoryAccessListener {
        void onMemoryAccessUpdate(SeekCamera.MemoryRegion region, int percentage);
    }

    /**
     * The camera this connection belongs to, as given to the constructor.
     */
    SeekCamera seekCamera;

    /**
     * Stays null unless setMemoryAccessListener is called.
     */
    MemoryAccessListener memoryAccessListener;

    SeekCameraConnection(SeekCamera seekCamera) {
        this.seekCamera = seekCamera;
    }

    void setMemoryAccessListener(MemoryAccessListener listener) {
        memoryAccessListener = listener;
    }

    abstract Type getType();

    abstract int open();

    abstract int close();

    /** Sets the sensor streaming; called on the frame grabber thread before the first frame */
    abstract int run();

    abstract int sleep();

    abstract int reboot(int ms);

    /**
     * Fills output with one raw frame, which SeekImageProcessing reads header first.
     */
    abstract int getFrame(byte[] output);

    abstract String getChipId();

    abstract int getFirmwareInfo(FirmwareInfo key, byte[] info);

    abstract int getFactorySettings(byte[] output);

    abstract int getOperatingCharacteristics(byte[] output);

    abstract int flashRead(SeekCamera.MemoryRegion region, int size, byte[] output);

    abstract int flashWrite(SeekCamera.MemoryRegion region, int size, byte[] input);

    abstract int triggerShutter();

    /** Connections without a shutter of their own refuse this */
    int suspendShutter() {
        return SeekIOException.ErrorCode.CANNOT_PERFORM_REQUEST.value();
    }

    /** Connections without a shutter of their own refuse this */
    int resumeShutter() {
        return SeekIOException.ErrorCode.CANNOT_PERFORM_REQUEST.value();
    }

    /** Degrees the sensor is mounted at */
    int getSensorOrientation() {
        return 0;
    }

    /** Bytes a raw frame carries beyond its thermography pixels */
    int getExtraBytes() {
        // SeekImageProcessing.configure adds this to the bytes of the header rows to find the
        // first pixel, so with 0 the pixels start right after the header rows.
        return 0;
    }
}
