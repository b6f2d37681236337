/*
 * Connects a SeekCamera over USB through the native seekusb library. Most connection operations
 * are synchronized on the instance, so native calls made through them on one connection don't
 * overlap. run switches the device to the CSATIME image-processing mode and the RUN operating
 * mode, then feeds frames to the camera's image processor until it reports success. Shutter
 * control goes through peripheralControl with a peripheral id and a command byte. The chip id is
 * rebuilt from a 12-byte native read.
 */
package com.elbenex.seekware;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.nio.ByteBuffer;
import java.util.Locale;

class SeekUSB extends SeekCameraConnection {

    static {
        System.loadLibrary("seekusb");
    }

    private static final int INIT_FRAME_TYPE_INDEX = 20;
    static final int VENDOR_ID_SEEK = 10397;
    static final String TAG = SeekUSB.class.getSimpleName();

    private static final int CHIP_ID_SIZE = 12;

    private static final int USB_SENSOR_ORIENTATION = 180;

    private long context;

    /**
     * init receives the Android USB manager and device at construction. finalize releases native
     * state through deinit when the object is collected.
     */
    SeekUSB(SeekCamera seekCamera, UsbManager manager, UsbDevice device) {
        super(seekCamera);
        this.seekCamera = seekCamera;
        init(manager, device);
    }

    @Override
    protected void finalize() {
        deinit();
    }

    @Override
    SeekCameraConnection.Type getType() {
        return SeekCameraConnection.Type.USB;
    }

    enum OpMode {
        SLEEP((short) 0x0),
        RUN((short) 0x1);

        private short value;
        OpMode(short value) {
            this.value = value;
        }

        public short value() {
            return value;
        }
    }

    enum IpMode {
        CSA((short) 0x0),
        USA((short) 0x1),
        D4A((short) 0x2),
        RAW((short) 0x3),
        TEST((short) 0x4),
        CHOP1((short) 0x5),
        CHOP2((short) 0x6),
        BWTEST((short) 0x7),
        CSATIME((short) 0x8),
        EIGHTK((short) 0x9);

        private short value;

        IpMode(short value) {
            this.value = value;
        }

        public short value() {
            return value;
        }
    }

    private synchronized int setOpMode(OpMode opMode) {
        return setOpMode(opMode.value());
    }

    private synchronized int setIPMode(IpMode ipMode) {
        return setIpMode(ipMode.value());
    }

    private native void deinit();

    @Override
    synchronized native int open();

    @Override
    synchronized native int close();

    @Override
    synchronized native int getFactorySettings(byte[] output);

    @Override
    synchronized native int reboot(int ms);

    @Override
    synchronized int getOperatingCharacteristics(byte[] operatingCharacteristics) {
        // Operating characteristics are read as a firmware-info entry rather than through a
        // dedicated native call.
        return getFirmwareInfo(FirmwareInfo.OPERATING_CHARACTERISTICS, operatingCharacteristics);
    }

    @Override
    synchronized int resumeShutter() {
        // Resume, suspend and trigger all address PeripheralId.SHUTTER and differ only in the
        // command byte.
        return peripheralControl(PeripheralId.SHUTTER.value(), PeripheralCommand.RESUME.value());
    }

    @Override
    synchronized int suspendShutter() {
        return peripheralControl(PeripheralId.SHUTTER.value(), PeripheralCommand.SUSPEND.value());
    }

    @Override
    synchronized int sleep() {
        return setOpMode(OpMode.SLEEP);
    }

    @Override
    synchronized int run() {
        SeekLogger.debug(TAG, seekCamera.context.getString(R.string.setting_ip_mode));
        // The IP mode is set before the operating mode. Either call returning a negative code ends
        // run with that code.
        int ipMode_result = setIPMode(IpMode.CSATIME);
        if (ipMode_result < 0) {
            SeekLogger.error(TAG, seekCamera.context.getString(R.string.set_ip_mode_failed));
            return ipMode_result;
        }

        SeekLogger.debug(TAG, seekCamera.context.getString(R.string.setting_op_mode));
        int opMode_result = setOpMode(OpMode.RUN);
        if (opMode_result < 0) {
            SeekLogger.error(TAG, seekCamera.context.getString(R.string.set_op_mode_failed));
            return opMode_result;
        }

        // Each read buffer holds one thermography frame plus getExtraBytes trailing bytes. The
        // same array and ByteBuffer are reused for every init frame.
        int frameSize = seekCamera.characteristics.thermographyShortSize() + getExtraBytes();
        seekCamera.imageProcessing.configure();
        byte[] frameBuffer = new byte[frameSize];
        ByteBuffer imageBuffer = SeekUtility.allocateByteBuffer(frameSize);

        int frameCount = 0;
        int result;
        int ipStatus;
        long initStart = System.currentTimeMillis();
        // Feed init frames to the image processor until it reports success
        do {
            long frameStart;
            long frameEnd;

            frameStart = System.currentTimeMillis();
            frameCount++;

            SeekLogger.debug(TAG, "Grabbing init frame " + frameCount);

            result = getFrame(frameBuffer);
            // The byte at INIT_FRAME_TYPE_INDEX (20) is only logged as the frame type and does not
            // steer the loop.
            SeekLogger.debug(TAG, seekCamera.context.getString(R.string.init_frame) + " " + frameCount + " " + seekCamera.context.getString(R.string.type) + ": " + frameBuffer[INIT_FRAME_TYPE_INDEX]);

            if (result < 0) {
                SeekLogger.error(TAG, seekCamera.context.getString(R.string.init_frame) + " " + frameCount + " " + seekCamera.context.getString(R.string.failed) + ": " + result);
                return result;
            }

            // clear resets position and limit, so put copies the whole frame from the start of the
            // buffer on each pass.
            imageBuffer.clear();
            imageBuffer.put(frameBuffer);

            ipStatus = seekCamera.imageProcessing.processFrame(imageBuffer);
            SeekLogger.debug(TAG, seekCamera.context.getString(R.string.ip_status) + " " + ipStatus);

            frameEnd = System.currentTimeMillis();
            SeekLogger.debug(TAG, seekCamera.context.getString(R.string.init_frame) + " " + frameCount + " " + seekCamera.context.getString(R.string.time) + ": " + (frameEnd - frameStart));
        } while (ipStatus != SeekIOException.ErrorCode.SUCCESS.value());
        long initEnd = System.currentTimeMillis();

        SeekLogger.debug(TAG, "Total Init Frame Time: " + (initEnd - initStart));

        return SeekIOException.ErrorCode.SUCCESS.value();
    }

    @Override
    synchronized native int getFrame(byte[] output);

    @Override
    synchronized String getChipId() {
        // Only the even-indexed bytes 10, 8, 6, 4, 2 and 0 are used, in that order, each as two
        // uppercase hex digits, giving 12 characters. For example, bytes[10] = 0x1A and bytes[0] =
        // 0x05 put 1A first and 05 last.
        byte[] chipIdBytes = new byte [CHIP_ID_SIZE];

        int result = getChipId(chipIdBytes);

        // A failed read yields twelve question marks, the same length as a valid id.
        if (result < 0) {
            return "????????????";
        }
        return String.format(Locale.US, "%02X", chipIdBytes[10]) +
               String.format(Locale.US, "%02X", chipIdBytes[8])  +
               String.format(Locale.US, "%02X", chipIdBytes[6])  +
               String.format(Locale.US, "%02X", chipIdBytes[4])  +
               String.format(Locale.US, "%02X", chipIdBytes[2])  +
               String.format(Locale.US, "%02X", chipIdBytes[0]);
    }

    @Override
    synchronized int flashRead(SeekCamera.MemoryRegion region, int size, byte[] output) {
        return SeekIOException.ErrorCode.CANNOT_PERFORM_REQUEST.value();
    }

    @Override
    public synchronized int flashWrite(SeekCamera.MemoryRegion region, int size, byte[] input) {
        // The region is sent as its enum ordinal, so reordering SeekCamera.MemoryRegion changes
        // which region the native write targets.
        return flashWrite(region.ordinal(), size, input, memoryAccessListener);
    }

    @Override
    int getSensorOrientation() {
        return USB_SENSOR_ORIENTATION;
    }

    @Override
    synchronized int getFirmwareInfo(FirmwareInfo key, byte[] info) {
        return getFirmwareInfo(key.value(), info);
    }

    @Override
    synchronized int triggerShutter() {
        return peripheralControl(PeripheralId.SHUTTER.value(), PeripheralCommand.TRIGGER.value());
    }

    //USB specific Native functions
    private native long init(UsbManager usbManager, UsbDevice usbDevice);

    private native int peripheralControl(byte value, byte valueTwo);

    private native int getFirmwareInfo(int type, byte[] version);

    private native int setOpMode(short opMode);

    private native int setIpMode(short ipMode);

    private native int getOpMode(OpMode mode);

    private native int getIpMode(IpMode mode);

    private native int getChipId(byte[] output);

    private native int flashWrite(int region, int size, byte[] input, MemoryAccessListener dfuEventListener);

    interface ValueCode {
        byte value();
    }

    enum PeripheralId {
        /**
         * The casts store these as signed bytes, so 0xff becomes -1.
         */
        TIMESTAMP((byte) -6),
        SHUTTER((byte) 0xff);

        private byte value;
        PeripheralId(byte value) {
            this.value = value;
        }
        public byte value() {
            return value;
        };
    }

    enum PeripheralCommand implements ValueCode {
        /**
         * As signed bytes the commands 0xf9 through 0xff are -7 through -1, and these are the
         * values handed to peripheralControl.
         */
        TRIGGER((byte) 0xf9),
        RESUME((byte) 0xfc),
        SUSPEND((byte) 0xfd),
        CLOSE((byte) 0xfe),
        OPEN((byte) 0xff);


        private byte value;
        PeripheralCommand(byte value) {
            this.value = value;
        }
        @Override
        public byte value() {
            return value;
        };
    }
}
