/*
 * Connects a SeekCamera over SPI through the native seekspi library and answers
 * CANNOT_PERFORM_REQUEST for flash reads, reboot and sleep. triggerShutter and getFrame share the
 * warmupFrames counter, so the frames fetched right after a trigger are flagged to the camera's
 * image processor as shutter frames. run only prepares image processing and reads no frames.
 */
package com.elbenex.seekware;

import androidx.annotation.NonNull;

class SeekSPI extends SeekCameraConnection {

    /**
     * Starts above the warmup limit of 4, so no frames are flagged until triggerShutter resets it
     * to 0.
     */
    private int warmupFrames = 5;
    private int retryCount = 0;

    static {
        System.loadLibrary("seekspi");
    }

    SeekSPI(@NonNull SeekCamera camera) {
        super(camera);
    }

    @Override
    SeekCameraConnection.Type getType() {
        return SeekCameraConnection.Type.SPI;
    }

    private native int getFrame(byte[] output, short type);

    private native int flashWrite(int address, int size, byte[] input, MemoryAccessListener listener);

    private native int getFirmwareInfo(int key, byte[] value);

    @Override
    int flashRead(SeekCamera.MemoryRegion region, int size, byte[] output) {
        return SeekIOException.ErrorCode.CANNOT_PERFORM_REQUEST.value();
    }

    @Override
    int flashWrite(SeekCamera.MemoryRegion region, int size, byte[] input) {
        // Only NEW_IMAGE is writable, mapped to IMAGE1 at address 0x4000. Every other region
        // returns CANNOT_PERFORM_REQUEST without reaching the native layer.
        FlashRegion flashRegion = FlashRegion.IMAGE1;
        switch (region) {
            case NEW_IMAGE:
                flashRegion = FlashRegion.IMAGE1;
                break;
            default:
                return SeekIOException.ErrorCode.CANNOT_PERFORM_REQUEST.value();
        }

        return flashWrite(flashRegion.address, size, input, memoryAccessListener);
    }

    @Override
    native int getFactorySettings(byte[] factorySettings);

    @Override
    int getExtraBytes() {
        return 16;
    }

    @Override
    int getFirmwareInfo(SeekCameraConnection.FirmwareInfo key, byte[] value) {
        return getFirmwareInfo(key.value(), value);
    }

    @Override
    int getFrame(byte[] output) {
        int result = SeekIOException.ErrorCode.SUCCESS.value();
        // The first frames after a shutter trigger are flagged to the image processor
        if (warmupFrames < 4) {
            seekCamera.imageProcessing.setShutterActive(true);
            warmupFrames++;
        } else {
            seekCamera.imageProcessing.setShutterActive(false);
            // A positive native result is retried while retryCount stays below 5, and zero or
            // negative is returned at once. If the loop ends without returning, the single attempt
            // below still runs.
            while(retryCount < 5) {
                 result = getFrame(output, (short) 3);
                 retryCount++;

                 if (result > SeekIOException.ErrorCode.SUCCESS.value()) {
                     continue;
                 }

                 return result;
            }
        }

        // Default return, attempt to get one frame
        result = getFrame(output, (short) 3);
        retryCount++;

        return result;
    }

    @Override
    public native String getChipId();

    @Override
    native int close();

    @Override
    int reboot(int ms) {
        return SeekIOException.ErrorCode.CANNOT_PERFORM_REQUEST.value();
    }

    @Override
    native int open();

    @Override
    native int getOperatingCharacteristics(byte[] operatingCharacteristics);

    @Override
    int sleep() {
        return SeekIOException.ErrorCode.CANNOT_PERFORM_REQUEST.value();
    }

    @Override
    int triggerShutter() {
        warmupFrames = 0;
        return SeekIOException.ErrorCode.SUCCESS.value();
    }

    @Override
    int run() {

        seekCamera.imageProcessing.setActive(false);
        // Initialization is keyed by the chip id. A non-success code ends run before the
        // flat-field settings are applied.
        int result = seekCamera.imageProcessing.initialize(getChipId());
        if (result != SeekIOException.ErrorCode.SUCCESS.value()) {
            return result;
        }
        seekCamera.imageProcessing.configureFlatField(false, 0.85F, 0.5F, 0.5F);
        return SeekIOException.ErrorCode.SUCCESS.value();
    }

    private enum FlashRegion {
        /**
         * Addresses are built from a 0x4000-byte block: 0, 0x4000, 0x4000 * 3 / 2 = 0x6000, and
         * 0x8000.
         */
        BOOTLOADER(0 * (0x4000)),
        IMAGE1(1 * (0x4000)),
        IMAGE2(1 * (0x4000) * 3 / 2),
        TABLE1(1 * (0x4000) * 2);

        private int address;

        FlashRegion(int address) {
            this.address = address;
        }
    }
}
