/*
 * Holds one camera's calibration and per-pixel state, and works in a fixed order. configure, or
 * initialize for SPI, reads the geometry and calibration and turns processing on. processFrame
 * then stores each image frame's temperatures in a reused array and, on USB, takes each shutter
 * frame's counts as the new reference. createImage builds the thermography, the min, max and spot
 * readings and the color bitmap from that array, so it shows the last frame that returned SUCCESS.
 * Colors come from cached palettes built from color stops, unless a user slot or an imported .cube
 * LUT takes their place.
 */
package com.elbenex.seekware;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the raw frames of a camera into temperatures, thermography and color images.
 *
 * <p>Raw frames are little-endian 16-bit words. A frame starts with a header: the first
 * headerRows rows of the frame (USB) or the connection's extra bytes (SPI). Header word 1 is the
 * housing diode count, and on USB word 10 is the frame type: SHUTTER frames are taken with the
 * shutter closed and give each pixel's reference count, IMAGE frames see the scene. The image rows
 * follow, width by height counts. A pixel's temperature is the housing temperature plus its count
 * above the reference, divided by the responsivity. SPI sensors correct their pixels on chip, so
 * the reference is the base count of the factory settings.
 *
 * <p>The factory settings (5120 bytes, little-endian) hold the serial number at 0x10 and the model
 * at 0xC04, which SeekCamera reads, and the calibration read here: image width (u16) at 0x40,
 * height (u16) at 0x42, header rows (u16) at 0x44, diode slope (float, degrees per count) at 0x48,
 * diode offset (float, degrees) at 0x4C, responsivity (float, counts per degree) at 0x50 and base
 * count (float) at 0x54.
 */
class SeekImageProcessing {
    private static final String TAG = "SeekImageProcessing";

    static final int FACTORY_WIDTH = 0x40;
    static final int FACTORY_HEIGHT = 0x42;
    static final int FACTORY_HEADER_ROWS = 0x44;
    static final int FACTORY_DIODE_SLOPE = 0x48;
    static final int FACTORY_DIODE_OFFSET = 0x4C;
    static final int FACTORY_RESPONSIVITY = 0x50;
    static final int FACTORY_BASE_COUNT = 0x54;

    /** Byte offsets of the header words */
    static final int HEADER_DIODE = 2;
    /**
     * Word 10, read only on USB connections.
     */
    static final int HEADER_FRAME_TYPE = 20;

    static final int FRAME_TYPE_SHUTTER = 1;
    static final int FRAME_TYPE_IMAGE = 3;

    /** Side of the square window the spot temperature is averaged over */
    private static final int SPOT_SIZE = 3;

    /** Data correction bits */
    private static final int CORRECTION_SHUTTER = 1;
    private static final int CORRECTION_FLAT_FIELD = 2;
    private static final int CORRECTION_EMISSIVITY = 4;

    /** Color stops of the built-in LUTs, coldest first, spread evenly over the 256 entries */
    private static final HashMap<SeekCamera.ColorLut, int[]> LUT_STOPS = new HashMap<>();

    static {
        // WHITEHOT and BLACKHOT are one gray ramp in opposite directions; HI and HILO reuse the
        // ramp, and createPalette paints their ends.
        LUT_STOPS.put(SeekCamera.ColorLut.WHITEHOT, new int[] {0x000000, 0xFFFFFF});
        LUT_STOPS.put(SeekCamera.ColorLut.BLACKHOT, new int[] {0xFFFFFF, 0x000000});
        LUT_STOPS.put(SeekCamera.ColorLut.SPECTRA, new int[] {0x000080, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFFFF00, 0xFF0000});
        LUT_STOPS.put(SeekCamera.ColorLut.PRISM, new int[] {0x000000, 0x8000FF, 0x0000FF, 0x00FF00, 0xFFFF00, 0xFF0000, 0xFFFFFF});
        LUT_STOPS.put(SeekCamera.ColorLut.TYRIAN, new int[] {0x000000, 0x66023C, 0xC0306A, 0xFF9F80, 0xFFFFE0});
        LUT_STOPS.put(SeekCamera.ColorLut.IRON, new int[] {0x000000, 0x20008C, 0x8C0090, 0xE0401A, 0xFFA000, 0xFFFFC8});
        LUT_STOPS.put(SeekCamera.ColorLut.AMBER, new int[] {0x000000, 0x804000, 0xFFBF00, 0xFFF0C0});
        LUT_STOPS.put(SeekCamera.ColorLut.HI, new int[] {0x000000, 0xFFFFFF});
        LUT_STOPS.put(SeekCamera.ColorLut.HILO, new int[] {0x000000, 0xFFFFFF});
        LUT_STOPS.put(SeekCamera.ColorLut.IRON2, new int[] {0x000010, 0x3C0070, 0xB01A5C, 0xF06A10, 0xFFD040, 0xFFFFFF});
        LUT_STOPS.put(SeekCamera.ColorLut.GREEN, new int[] {0x000000, 0x00FF40, 0xC0FFC0});
        LUT_STOPS.put(SeekCamera.ColorLut.RECON, new int[] {0x000000, 0x606060, 0xA0A0A0, 0xFFFF00, 0xFF0000});
    }

    private final SeekCamera camera;

    private int width;
    private int height;
    private int headerRows;
    private int extraBytes;
    private float diodeSlope;
    private float diodeOffset;
    /**
     * Divisor of every pixel's counts; configure replaces this 1 with the factory value.
     */
    private float responsivity = 1f;
    private float baseCount;

    /** Temperatures of the last processed image, row by row, in degrees Celsius */
    private float[] temperatures = new float[0];
    /** Reference counts from the last shutter frame */
    private int[] reference = new int[0];
    /**
     * False until the first shutter frame after configure or reset; USB image frames before that
     * give DATA_NOT_YET_RECEIVED.
     */
    private boolean haveReference;

    /**
     * False until configure runs; processFrame refuses every frame while it is off. Volatile, so a
     * change made on another thread is seen by the next frame.
     */
    private volatile boolean active;
    private volatile boolean shutterActive;

    private boolean flatFieldEnabled;
    private float flatFieldStrength;
    /**
     * Flat-field center as fractions of the width and height; 0.5, 0.5 is the image center.
     */
    private float flatFieldCenterX = 0.5f;
    private float flatFieldCenterY = 0.5f;

    /**
     * 1 is a black body, which leaves the temperatures unscaled.
     */
    private float emissivity = 1f;
    private boolean imageSmoothing;
    /**
     * Any mode other than LINEAR colors the image by histogram equalization.
     */
    private SeekCamera.AGCMode agcMode = SeekCamera.AGCMode.HISTEQ;
    private Thermography.Type thermographyType = Thermography.Type.U16;

    private SeekCamera.ColorLut colorLut = SeekCamera.ColorLut.TYRIAN;
    /**
     * Built-in palettes, each built on first use and kept for the life of this object.
     */
    private final HashMap<SeekCamera.ColorLut, ByteBuffer> palettes = new HashMap<>();
    /**
     * Five user slots, indexed by a ColorLut's distance from USER0.
     */
    private final ByteBuffer[] userLuts = new ByteBuffer[5];
    /**
     * Set only by a successful loadLut, and used only while userLutEnabled is on.
     */
    private ByteBuffer importedLut;
    private boolean userLutEnabled;

    SeekImageProcessing(SeekCamera camera) {
        this.camera = camera;
    }

    /** Reads the frame geometry and calibration from the camera's factory settings */
    void configure() {
        ByteBuffer settings = camera.factorySettingsBuffer;
        // Masking reads the 16-bit fields as unsigned, so 0x8000 is 32768 rather than -32768.
        width = settings.getShort(FACTORY_WIDTH) & 0xffff;
        height = settings.getShort(FACTORY_HEIGHT) & 0xffff;
        headerRows = settings.getShort(FACTORY_HEADER_ROWS) & 0xffff;
        diodeSlope = settings.getFloat(FACTORY_DIODE_SLOPE);
        diodeOffset = settings.getFloat(FACTORY_DIODE_OFFSET);
        responsivity = settings.getFloat(FACTORY_RESPONSIVITY);
        baseCount = settings.getFloat(FACTORY_BASE_COUNT);
        extraBytes = camera.connection.getExtraBytes();
        // The arrays are reallocated only when the pixel count changes. Old reference counts left
        // in them are ignored, because haveReference is cleared below.
        if (temperatures.length != width * height) {
            temperatures = new float[width * height];
            reference = new int[width * height];
        }
        haveReference = false;
        shutterActive = false;
        // Turned on last, once all the geometry is in place.
        active = true;
    }

    /** Sets up processing for an SPI sensor; its chip id must have been read */
    int initialize(String chipId) {
        // A missing or empty id, or one containing '?', fails without calling configure, so
        // processing stays inactive.
        if (chipId == null || chipId.isEmpty() || chipId.contains("?")) {
            return SeekPipelineException.ErrorCode.INITIALIZATION_FAILURE.value();
        }
        configure();
        return SeekPipelineException.ErrorCode.SUCCESS.value();
    }

    /** Drops the calibration state and the features the next start sets again */
    void reset() {
        // Geometry, calibration, the chosen LUT, emissivity, smoothing and flat field are kept;
        // processing stays off until configure or setActive turns it on.
        active = false;
        haveReference = false;
        shutterActive = false;
        userLutEnabled = false;
        agcMode = SeekCamera.AGCMode.HISTEQ;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    /** Marks the frames that arrive while the shutter is closed; they are not shown */
    void setShutterActive(boolean shutterActive) {
        this.shutterActive = shutterActive;
    }

    boolean isShutterActive() {
        return shutterActive;
    }

    /**
     * Optics correction: counts are raised by strength times the squared distance from the
     * center (as fractions of the image), to make up for the lens losing light to the edges.
     */
    void configureFlatField(boolean enabled, float strength, float centerX, float centerY) {
        flatFieldEnabled = enabled;
        flatFieldStrength = strength;
        flatFieldCenterX = centerX;
        flatFieldCenterY = centerY;
    }

    /**
     * Processes one raw frame into temperatures.
     *
     * @return a SeekPipelineException.ErrorCode value: SUCCESS when the frame gave an image
     */
    int processFrame(ByteBuffer frame) {
        if (!active) {
            return SeekPipelineException.ErrorCode.INVALID_OPERATION.value();
        }
        // Byte offset of the first pixel. For example, width 320, 4 header rows and no extra bytes
        // put it at 4 * 320 * 2 = 2560, and at height 240 the frame then needs 2560 + 320 * 240 *
        // 2 = 156160 bytes.
        int pixelStart = headerRows * width * 2 + extraBytes;
        if (frame.capacity() < pixelStart + width * height * 2) {
            return SeekPipelineException.ErrorCode.INVALID_FRAME.value();
        }
        // USB frames say in their header whether the shutter was closed. SPI frames do not, so
        // they rely on setShutterActive.
        boolean fromShutter = camera.connection.getType() == SeekCameraConnection.Type.USB;
        if (fromShutter) {
            int frameType = frame.getShort(HEADER_FRAME_TYPE) & 0xffff;
            // An unknown type is rejected before shutterActive changes.
            if (frameType != FRAME_TYPE_SHUTTER && frameType != FRAME_TYPE_IMAGE) {
                return SeekPipelineException.ErrorCode.UNKNOWN_FRAME_TYPE.value();
            }
            shutterActive = frameType == FRAME_TYPE_SHUTTER;
        }
        if (shutterActive) {
            if (fromShutter) {
                // Reads one reference count per image pixel, in the same order as the image
                // pixels.
                for (int i = 0; i < reference.length; i++) {
                    reference[i] = frame.getShort(pixelStart + i * 2) & 0xffff;
                }
                haveReference = true;
            }
            // Shutter frames never change the temperatures, so a createImage call at this point
            // would still show the previous image.
            return SeekPipelineException.ErrorCode.DO_NOT_PROCESS.value();
        }
        if (fromShutter && !haveReference) {
            return SeekPipelineException.ErrorCode.DATA_NOT_YET_RECEIVED.value();
        }

        // Housing temperature from the diode count: an offset of -40 and a slope of 0.01 with a
        // count of 6000 give 20 degrees.
        float housing = diodeOffset + diodeSlope * (frame.getShort(HEADER_DIODE) & 0xffff);
        // Squared distance from the center to the corner (0, 0), which normalizes the correction.
        // With the center at 0.5, 0.5 it is 0.5, so the corner pixel gains strength times 1 and
        // the center pixel gains nothing.
        float maxRadius = flatFieldCenterX * flatFieldCenterX + flatFieldCenterY * flatFieldCenterY;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // Counts above the reference. They are negative for pixels colder than the
                // reference, which then read below the housing temperature.
                float counts = (frame.getShort(pixelStart + i * 2) & 0xffff)
                        - (fromShutter ? reference[i] : baseCount);
                if (flatFieldEnabled) {
                    float dx = (float) x / width - flatFieldCenterX;
                    float dy = (float) y / height - flatFieldCenterY;
                    counts *= 1f + flatFieldStrength * (dx * dx + dy * dy) / maxRadius;
                }
                // With 200 counts, responsivity 40, emissivity 0.95 and a 20 degree housing: 200 /
                // 40 = 5, and 5 / 0.95 = 5.26, so the pixel reads 25.26 degrees.
                float measured = counts / responsivity;
                // The surface gives off only emissivity's share of a black body's radiation; the
                // rest is the surroundings, taken at the housing temperature, reflected.
                temperatures[i] = housing + measured / emissivity;
            }
        }
        return SeekPipelineException.ErrorCode.SUCCESS.value();
    }

    /** The image of the last processed frame, with its thermography and color bitmap */
    SeekImage createImage() {
        Thermography thermography =
                new Thermography(camera, true, null, null, null, null, null, thermographyType);
        // Filled below with absolute puts at byte offsets, so the buffer's position is left
        // untouched.
        ByteBuffer buffer = thermography.getBuffer();
        // Rows run along the width, except at 90 and 270 degrees where Thermography reads rows
        // along the height.
        int orientation = camera.characteristics.getCorrectedOrientation();
        // Transposed writes put pixel (x, y) at x * height + y: with width 4 and height 3, (1, 2)
        // goes to 5 instead of 9.
        boolean transposed = orientation == 90 || orientation == 270;
        // Min and max start at pixel 0 and move only on a strictly smaller or larger value, so
        // ties keep the first pixel in row order.
        int min = 0;
        int max = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int index = transposed ? x * height + y : i;
                float t = temperatures[i];
                if (thermographyType == Thermography.Type.FLOAT) {
                    // FLOAT takes 4 bytes per pixel and U16 takes 2.
                    buffer.putFloat(index * 4, t);
                } else {
                    // U16 stores shifted, scaled temperatures; values outside 0 to 65535 saturate
                    // at the ends instead of wrapping.
                    int raw = Math.round((t + Thermography.THERMOGRAPHY_OFFSET) * Thermography.THERMOGRAPHY_SCALE);
                    buffer.putShort(index * 2, (short) Math.max(0, Math.min(0xffff, raw)));
                }
                if (t < temperatures[min]) {
                    min = i;
                }
                if (t > temperatures[max]) {
                    max = i;
                }
            }
        }
        // Indexes are turned back into sensor coordinates: with width 4, pixel 9 is (1, 2).
        Point minPoint = new Point(min % width, min / width);
        Point maxPoint = new Point(max % width, max / width);
        // The reported min, max and spot are read back through the thermography's lookup, from the
        // values just written into it.
        SeekUtility.Temperature minTemp = thermography.getPointTemperature(toThermographyPoint(minPoint, orientation));
        SeekUtility.Temperature maxTemp = thermography.getPointTemperature(toThermographyPoint(maxPoint, orientation));
        // The spot reading is taken over a 3-by-3 window around the sensor's center pixel.
        SeekUtility.Temperature spotTemp = thermography.calcSpotTemperature(
                toThermographyPoint(new Point(width / 2, height / 2), orientation), SPOT_SIZE);
        thermography.updateTemperatures(spotTemp, minTemp, maxTemp, minPoint, maxPoint);
        // The colors span this frame's raw minimum and maximum temperatures.
        return new SeekImage(camera, thermography, createColorBitmap(temperatures[min], temperatures[max]));
    }

    /** The point that Thermography's calculations map back to the sensor pixel (x, y) */
    private Point toThermographyPoint(Point sensor, int orientation) {
        // Thermography mirrors both axes at 0 and 270 degrees
        if (orientation == 0 || orientation == 270) {
            // For example, width 4 and height 3 turn (1, 2) into (3, 1). At 90 and 180 degrees the
            // point is passed on as it is.
            return new Point(width - sensor.x, height - sensor.y);
        }
        return sensor;
    }

    /** Maps the temperatures through the gain control and the current palette */
    private Bitmap createColorBitmap(float min, float max) {
        int count = width * height;
        int[] levels = new int[count];
        // At least 0.01 degrees, so a uniform frame does not divide by zero; all its pixels then
        // get level 0 when linear, or 255 when equalized.
        float range = Math.max(max - min, 0.01f);
        if (agcMode == SeekCamera.AGCMode.LINEAR) {
            for (int i = 0; i < count; i++) {
                // With min 20 and max 30, a 25 degree pixel gives 127.5, which rounds to 128.
                levels[i] = Math.round((temperatures[i] - min) / range * 255f);
            }
        } else {
            // Histogram equalization: each level is the share of pixels at or below it
            int[] histogram = new int[1024];
            int[] bins = new int[count];
            for (int i = 0; i < count; i++) {
                // 1024 bins span the range, and the maximum lands in bin 1023.
                bins[i] = Math.min(1023, (int) ((temperatures[i] - min) / range * 1023f));
                histogram[bins[i]]++;
            }
            for (int b = 1; b < histogram.length; b++) {
                histogram[b] += histogram[b - 1];
            }
            for (int i = 0; i < count; i++) {
                // The cumulative count is scaled to 0 to 255: bins 0, 0, 500 and 1023 over four
                // pixels give 127, 127, 191 and 255. The long product keeps large pixel counts
                // from overflowing.
                levels[i] = (int) ((long) histogram[bins[i]] * 255 / count);
            }
        }
        if (imageSmoothing) {
            // Smoothing acts on the levels, not the temperatures, so the thermography is not
            // affected.
            levels = smooth(levels);
        }

        // An imported LUT needs both enableUserLut and a successful loadLut; otherwise the current
        // LUT's palette is used.
        ByteBuffer palette = userLutEnabled && importedLut != null ? importedLut : getColorPalette();
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            int entry = levels[i] * 4;
            // Palettes are RGBA with four bytes per entry; level 255 reads bytes 1020 to 1023, the
            // last of the 1024.
            colors[i] = Color.argb(palette.get(entry + 3) & 0xff, palette.get(entry) & 0xff,
                    palette.get(entry + 1) & 0xff, palette.get(entry + 2) & 0xff);
        }
        // The bitmap has the sensor's width and height and is not rotated.
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    /** 3x3 mean of the levels, edges clamped */
    private int[] smooth(int[] levels) {
        int[] result = new int[levels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        // Coordinates past an edge are clamped, so a border pixel counts its edge
                        // neighbours more than once.
                        int sx = Math.max(0, Math.min(width - 1, x + dx));
                        int sy = Math.max(0, Math.min(height - 1, y + dy));
                        sum += levels[sy * width + sx];
                    }
                }
                // Integer mean, truncated: a sum of 1000 gives 111.
                result[y * width + x] = sum / 9;
            }
        }
        return result;
    }

    void setColorLut(SeekCamera.ColorLut lut) {
        colorLut = lut;
    }

    /** The 256 RGBA entries of the current LUT */
    ByteBuffer getColorPalette() {
        // Distance from USER0; a value of 0 or more picks that user slot.
        int user = colorLut.value() - SeekCamera.ColorLut.USER0.value();
        // An empty user slot falls through to the built-in path below.
        if (user >= 0 && userLuts[user] != null) {
            return userLuts[user];
        }
        ByteBuffer palette = palettes.get(colorLut);
        if (palette == null) {
            // Each palette is built once per LUT and then cached.
            palette = createPalette(colorLut);
            palettes.put(colorLut, palette);
        }
        return palette;
    }

    private static ByteBuffer createPalette(SeekCamera.ColorLut lut) {
        int[] stops = LUT_STOPS.get(lut);
        if (stops == null) {
            // an empty user slot shows white hot
            stops = LUT_STOPS.get(SeekCamera.ColorLut.WHITEHOT);
        }
        ByteBuffer palette = SeekUtility.allocateByteBuffer(1024);
        for (int entry = 0; entry < 256; entry++) {
            // Spreads the stops evenly: SPECTRA's 6 stops at entry 128 give 128 * 5 / 255 = 2.51,
            // which is 51% of the way from the third stop to the fourth.
            float position = entry * (stops.length - 1) / 255f;
            // Capped at the second-last stop, so entry 255 (position 5.0 with six stops) takes the
            // last stop at weight 1 instead of reading past the array.
            int from = Math.min((int) position, stops.length - 2);
            float weight = position - from;
            int color = mix(stops[from], stops[from + 1], weight);
            // HI marks the hottest entries red, HILO also the coldest blue
            if ((lut == SeekCamera.ColorLut.HI || lut == SeekCamera.ColorLut.HILO) && entry >= 240) {
                color = 0xFF0000;
            } else if (lut == SeekCamera.ColorLut.HILO && entry < 16) {
                color = 0x0000FF;
            }
            palette.put(entry * 4, (byte) Color.red(color));
            palette.put(entry * 4 + 1, (byte) Color.green(color));
            palette.put(entry * 4 + 2, (byte) Color.blue(color));
            // Every entry is fully opaque.
            palette.put(entry * 4 + 3, (byte) 255);
        }
        return palette;
    }

    private static int mix(int from, int to, float weight) {
        // Mixes each channel linearly and rounds it: halfway from 0x00 to 0xFF gives 128.
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * weight),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * weight),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * weight));
    }

    void setUserLut(int index, ByteBuffer lut) {
        // Index 0 to 4. The buffer is stored as given and read as 256 RGBA entries.
        userLuts[index] = lut;
    }

    /** Colors images with the LUT imported by loadLut */
    void enableUserLut() {
        // Has no effect on the colors until loadLut has imported a table.
        userLutEnabled = true;
    }

    /**
     * Imports a LUT from a .cube file: its data lines hold red, green and blue from 0 to 1, and
     * are spread over the 256 entries.
     */
    void loadLut(String filename) {
        List<float[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // Data lines have exactly three tokens. Keyword lines such as LUT_3D_SIZE have a
                // different count and are skipped, and lines starting with '#' are comments.
                if (parts.length == 3 && !line.startsWith("#")) {
                    try {
                        rows.add(new float[] {Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                                Float.parseFloat(parts[2])});
                    } catch (NumberFormatException e) {
                        // a keyword line such as DOMAIN_MIN
                    }
                }
            }
        } catch (IOException e) {
            SeekLogger.error(TAG, e.getMessage());
            return;
        }
        // A failed read, or a file with no data, leaves the previously imported LUT in place.
        if (rows.isEmpty()) {
            SeekLogger.error(TAG, filename);
            return;
        }
        ByteBuffer lut = SeekUtility.allocateByteBuffer(1024);
        for (int entry = 0; entry < 256; entry++) {
            // Rows are sampled, not interpolated: with 33 rows, entry 128 takes row 128 * 32 / 255
            // = 16.
            float[] row = rows.get(entry * (rows.size() - 1) / 255);
            for (int c = 0; c < 3; c++) {
                // Each value is clamped to 0 to 1 and scaled, so 0.5 becomes 128.
                lut.put(entry * 4 + c, (byte) Math.round(Math.max(0f, Math.min(1f, row[c])) * 255f));
            }
            lut.put(entry * 4 + 3, (byte) 255);
        }
        importedLut = lut;
    }

    void setAGCMode(SeekCamera.AGCMode mode) {
        agcMode = mode;
    }

    void setImageSmoothing(boolean on) {
        imageSmoothing = on;
    }

    boolean getImageSmoothing() {
        return imageSmoothing;
    }

    void setEmissivity(float value) {
        emissivity = value;
    }

    float getEmissivity() {
        return emissivity;
    }

    void setThermographyType(Thermography.Type type) {
        thermographyType = type;
    }

    /** Bits of the corrections applied: 1 shutter reference, 2 flat field, 4 emissivity */
    int getDataCorrection() {
        // A USB camera with emissivity 0.95 and no flat field gives 1 | 4 = 5.
        int features = 0;
        if (camera.connection.getType() == SeekCameraConnection.Type.USB) {
            features |= CORRECTION_SHUTTER;
        }
        if (flatFieldEnabled) {
            features |= CORRECTION_FLAT_FIELD;
        }
        // The comparison is exact, so any emissivity other than 1 sets the bit.
        if (emissivity != 1f) {
            features |= CORRECTION_EMISSIVITY;
        }
        return features;
    }

    /** Bit 1 when image smoothing is on */
    int getFilterLevel0() {
        return imageSmoothing ? 1 : 0;
    }

    /** The bit of the gain control mode */
    int getFilterLevel1() {
        // One bit per AGCMode constant: ordinal 2 gives 4.
        return 1 << agcMode.ordinal();
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /** Raw frame size in words: the image rows and the header rows */
    int getThermographyWidth() {
        // Same as getWidth, because the header rows share the image's row width.
        return width;
    }

    int getThermographyHeight() {
        // For example, 240 image rows and 4 header rows give 244; the extra bytes of SPI frames
        // are not counted.
        return height + headerRows;
    }
}
