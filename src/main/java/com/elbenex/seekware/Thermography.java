package com.elbenex.seekware;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.exifinterface.media.ExifInterface;

import com.elbenex.seekware.SeekUtility.Temperature;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * This class enables temperature and thermal metrics calculations for thermal images.
 */
public class Thermography {
    /**
     * Raw U16 pixels encode a temperature as raw / 64 - 40, so one raw step is 1/64 of a unit. For
     * example, raw 4096 gives 64 - 40 = 24.0.
     */
    public static final int THERMOGRAPHY_SCALE = 64;
    public static final int THERMOGRAPHY_OFFSET = 40;
    public static String TAG = "Thermography";
    private final SeekCamera camera;
    private Point minPoint;
    private Point maxPoint;
    private SeekUtility.Temperature spotTemp;
    private SeekUtility.Temperature minTemp;
    private SeekUtility.Temperature maxTemp;
    private ByteBuffer frameBuffer;


    /**
     * FLOAT frames hold one float per pixel. U16 frames hold one unsigned 16-bit raw value per
     * pixel, which fromShort decodes.
     */
    enum Type {FLOAT, U16}

    Type pixelType;

    /**
     * Convenience form with no stored readings and U16 pixels.
     */
    Thermography(SeekCamera camera, boolean initBuffer) {
        this(camera, initBuffer, null, null, null, null, null, Type.U16);
    }

    Thermography(SeekCamera camera, boolean initBuffer, SeekUtility.Temperature spotTemp, SeekUtility.Temperature minTemp, SeekUtility.Temperature maxTemp, Point minPoint, Point maxPoint, Type pixelType) {
        this.camera = camera;
        this.spotTemp = spotTemp;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.minPoint = minPoint;
        this.maxPoint = maxPoint;
        this.pixelType = pixelType;
        // allocate frame buffer to be used for calculations
        if (initBuffer && camera != null && camera.characteristics != null) {
            frameBuffer = SeekUtility.allocateByteBuffer(camera.characteristics.frameSize(pixelType));
            // Keeps the image processing pixel type the same as the type used to size the buffer
            // above.
            camera.imageProcessing.setThermographyType(pixelType);
        }
    }

    /**
     * Get a Thermography object from image on storage.
     *
     * @param filePath Image on file storage.
     * @param exifInterface    Exif Interface containing details for the Thermography object.
     * @param context  Application context.
     * @return A Thermography if successful
     */
    public static Thermography fromFile(@NonNull String filePath, @NonNull ExifInterface exifInterface, @NonNull Context context) {
        try {
            String exifImageMetaData = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
            if (exifImageMetaData != null) {
                SeekLogger.info(TAG, exifImageMetaData);
                // The description must hold at least seven ';'-separated fields. Index 0 is not
                // read; 1 to 3 are the spot, min and max temperatures; 4 and 5 are "x,y" points; 6
                // is "width,height". Only IOException is caught, so too few fields or non-numeric
                // values throw to the caller.
                String[] imageMetaData = exifImageMetaData.split(";");

                // get spot, min, and max temperature
                SeekUtility.Temperature spotTemp = Temperature.fromShortString(imageMetaData[1]);
                SeekUtility.Temperature minTemp = Temperature.fromShortString(imageMetaData[2]);
                SeekUtility.Temperature maxTemp = Temperature.fromShortString(imageMetaData[3]);
                SeekLogger.info(TAG, "Spot: " + spotTemp);
                SeekLogger.info(TAG, "Min: " + minTemp);
                SeekLogger.info(TAG, "Max: " + maxTemp);

                // get min max points
                String[] minPointArr = imageMetaData[4].split(",");
                String[] maxPointArr = imageMetaData[5].split(",");

                //get image resolution
                String[] resolution = imageMetaData[6].split(",");
                int width = Integer.parseInt(resolution[0]);
                int height = Integer.parseInt(resolution[1]);

                SeekCamera camera = new SeekCamera(context, null);
                camera.characteristics = new SeekCamera.Characteristics(width, height);
                // Stored points are mirrored on both axes. For example, a width of 320 and a
                // stored x of 10 gives x = 310.
                Point minPoint = new Point(width - Integer.parseInt(minPointArr[0]), height - Integer.parseInt(minPointArr[1]));
                Point maxPoint = new Point(width - Integer.parseInt(maxPointArr[0]), height - Integer.parseInt(maxPointArr[1]));

                // Passing initBuffer as true also sets the pixel type on imageProcessing. The
                // buffer it allocates is then replaced by the file contents.
                Thermography thermography = new Thermography(camera, true, spotTemp, minTemp, maxTemp, minPoint, maxPoint, Type.U16);
                thermography.frameBuffer = SeekUtility.byteBufferFromFile(filePath, context);
                return thermography;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached both when the description is missing and after an IOException, and null is
        // returned in either case.
        SeekLogger.error(TAG, "Image Description Null");
        return null;
    }

    /**
     * Masking reads the short as unsigned 0..65535. A short of -1 therefore decodes to 65535 / 64
     * - 40, about 983.98, not a value below -40.
     */
    public static float fromShort(short v) {
        return (v & 0xffff) / (float) THERMOGRAPHY_SCALE - THERMOGRAPHY_OFFSET;
    }

    /**
     * Updates temperature on current frame buffer.
     *
     * @param spotTemp Spot temperature.
     * @param minTemp  Min temperature.
     * @param maxTemp  Max temperature.
     * @param minPoint Min temperature point.
     * @param maxPoint Max temperature point.
     */
    void updateTemperatures(SeekUtility.Temperature spotTemp, SeekUtility.Temperature minTemp, SeekUtility.Temperature maxTemp, Point minPoint, Point maxPoint) {
        // Without a frame buffer the call is ignored and the previous readings stay.
        if (frameBuffer != null) {
            this.spotTemp = spotTemp;
            this.minTemp = minTemp;
            this.maxTemp = maxTemp;
            this.minPoint = minPoint;
            this.maxPoint = maxPoint;

            if (camera != null && camera.characteristics != null) {
                // init temperature units based on camera
                SeekUtility.Temperature.Unit temperatureUnit = camera.characteristics.temperatureUnit;
                this.minTemp.setUnit(temperatureUnit);
                this.maxTemp.setUnit(temperatureUnit);
                this.spotTemp.setUnit(temperatureUnit);
            }
        }
    }

    /**
     * This method calculates metrics of the target area provided.
     *
     * @param point        Point of the spot for which metrics needs to be calculated.
     * @param areaWidth    Area width around the given point.
     * @param areaHeight   Area height around the given point.
     * @return The average temperature, min temperature, and max temperature of the area.
     */
    public Metrics calcAreaMetrics(Point point, int areaWidth, int areaHeight) {
        if (frameBuffer != null && frameBuffer.capacity() != 0) {
            // A window of zero or negative size leaves count at 0. The average is then 0 / 0 =
            // NaN, and min and max keep these start values.
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            float sum = 0.0f;
            int count = 0;

            // The window is centred on point with (size - 1) / 2 cells before it. A width of 5
            // spans offsets -2..+2; a width of 4 spans -1..+2.
            int spotHelperWidth = (areaWidth - 1) / 2;
            int spotHelperHeight = (areaHeight - 1) / 2;

            // average of all pixel values
            for (int i = 0; i < areaWidth; i++) {
                for (int j = 0; j < areaHeight; j++) {
                    int x = point.x;
                    int y = point.y;

                    // Without a camera the point is used unchanged and calculateIndex returns 0,
                    // so every sample reads the first pixel.
                    if (camera != null) {
                        // calculate pixel based on camera orientation
                        int cameraOrientation = camera.characteristics.getCorrectedOrientation();
                        // Orientations other than 0, 90, 180 and 270 leave x and y unmapped and
                        // unclamped. Clamping means a window past an edge counts the border pixel
                        // several times in the average.
                        switch (cameraOrientation) {
                            case 0:
                                // landscape
                                x = MathUtils.clamp(camera.characteristics.width - x - spotHelperWidth + i, 0, camera.characteristics.width - 1);
                                y = MathUtils.clamp(camera.characteristics.height - y - spotHelperHeight + j, 0, camera.characteristics.height - 1);
                                break;
                            // 90 and 270 swap axes. x comes from point.y and is clamped to the
                            // height, and y is clamped to the width, matching calculateIndex using
                            // height as the row length.
                            case 90:
                                // portrait
                                y = MathUtils.clamp(point.x - spotHelperWidth + i, 0, camera.characteristics.width - 1);
                                x = MathUtils.clamp(point.y - spotHelperHeight + j, 0, camera.characteristics.height - 1);
                                break;
                            case 180:
                                // landscape flipped
                                x = MathUtils.clamp(x - spotHelperWidth + i, 0, camera.characteristics.width - 1);
                                y = MathUtils.clamp(y - spotHelperHeight + j, 0, camera.characteristics.height - 1);
                                break;
                            case 270:
                                // portrait flipped
                                y = MathUtils.clamp(camera.characteristics.width - point.x - spotHelperWidth + i, 0, camera.characteristics.width - 1);
                                x = MathUtils.clamp(camera.characteristics.height - point.y - spotHelperHeight + j, 0, camera.characteristics.height - 1);
                                break;
                        }
                    }

                    // index of the pixel in the frame buffer
                    int spotIndex = calculateIndex(x, y);

                    // get pixel value
                    float curPixelVal;
                    if (pixelType == Type.FLOAT) {
                        // get takes an element index, not a byte offset. A new view is created for
                        // each sample.
                        curPixelVal = frameBuffer.asFloatBuffer().get(spotIndex);
                    } else {
                        curPixelVal = fromShort((short) frameBuffer.asShortBuffer().get(spotIndex));
                    }

                    if (curPixelVal < min) {
                        min = curPixelVal;
                    }
                    if (curPixelVal > max) {
                        max = curPixelVal;
                    }
                    sum += curPixelVal;
                    count++;
                }
            }

            float average = sum / (float) count;
            Temperature avgTemp = new Temperature(average);
            Temperature minTemp = new Temperature(min);
            Temperature maxTemp = new Temperature(max);

            // init temperature units based on camera
            if (camera != null) {
                SeekUtility.Temperature.Unit temperatureUnit = camera.characteristics.temperatureUnit;
                avgTemp.setUnit(temperatureUnit);
                minTemp.setUnit(temperatureUnit);
                maxTemp.setUnit(temperatureUnit);
            }

            return new Metrics(avgTemp, minTemp, maxTemp);
        } else {
            if (camera != null) SeekLogger.error(TAG, camera.context.getString(R.string.thermography_disabled));
            return null;
        }
    }

    /**
     * This method calculates the average temperature over an area.
     *
     * @param p Pixel point.
     * @param w Area width around the given point.
     * @param h Area height around the given point.
     * @return The temperature associated with the target pixel point.
     */
    public Temperature calcAreaTemperature(Point p, int w, int h) {
        // Needs a frame buffer. Otherwise calcAreaMetrics returns null and reading average throws
        // NullPointerException.
        return calcAreaMetrics(p, w, h).average;
    }

    /**
     * This method calculates metrics for a given point and spotHelper sizes
     *
     * @param p          Pixel point.
     * @param spotHelper Spot size width and height around the given point.
     * @return The average temperature, min temperature, and max temperature of the spot.
     */
    public Metrics calcSpotMetrics(Point p, int spotHelper) {
        // Square window. A spotHelper of 3 covers offsets -1..+1 on both axes.
        return calcAreaMetrics(p, spotHelper, spotHelper);
    }

    /**
     * This method calculates the average temperature of a spot for a given point and spotHelper sizes
     *
     * @param p          Pixel point.
     * @param spotHelper Spot size width and height around the given point.
     * @return The temperature associated with the target pixel point.
     */
    public Temperature calcSpotTemperature(Point p, int spotHelper) {
        return calcSpotMetrics(p, spotHelper).average;
    }

    /**
     * Row-major index. Rows are width long at 0 and 180 and height long at 90 and 270. At 0 with a
     * width of 320, (5, 2) gives 2 * 320 + 5 = 645. Returns 0 without a camera or for any other
     * orientation.
     */
    public int calculateIndex(int x, int y) {
        int spotIndex = 0;
        if (camera != null) {
            // Get the correct orientation
            int cameraOrientation = camera.characteristics.getCorrectedOrientation();
            switch (cameraOrientation) {
                case 0:
                    spotIndex = y * camera.characteristics.width + x;
                    break;
                case 270:
                    spotIndex = y * camera.characteristics.height + x;
                    break;
                case 180:
                    spotIndex = y * camera.characteristics.width + x;
                    break;
                case 90:
                    spotIndex = y * camera.characteristics.height + x;
                    break;
            }
        }

        return spotIndex;
    }

    public ByteBuffer getBuffer() {
        return frameBuffer;
    }

    public Point getMaxPoint() {
        return maxPoint;
    }

    public Temperature getMaxTemp() {
        return maxTemp;
    }

    public Point getMinPoint() {
        return minPoint;
    }

    public Temperature getMinTemp() {
        return minTemp;
    }

    public Temperature getPointTemperature(Point p) {
        // A 1x1 window gives a helper of 0, so exactly the one mapped pixel is read.
        return calcSpotTemperature(p, 1);
    }

    public Temperature getSpotTemp() {
        return spotTemp;
    }

    /**
     * A non-static inner class, so each Metrics holds a reference to its Thermography.
     */
    public class Metrics {
        Temperature average;
        Temperature min;
        Temperature max;

        Metrics(Temperature average, Temperature min, Temperature max) {
            this.average = average;
            this.min = min;
            this.max = max;

        }

        public Temperature getAverage() {
            return average;
        }

        public Temperature getMax() {
            return max;
        }

        public Temperature getMin() {
            return min;
        }
    }
}
