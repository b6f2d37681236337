/*
 * Static helpers that the camera classes call directly: native-order direct buffers, whole-file
 * reads from a path or a content address, timestamp names, mirrored bitmaps and display text for
 * enum names. Temperature keeps its number in its current unit and converts between units through
 * Celsius. PermissionHandler asks the activity for storage access under REQUEST_STORAGE.
 */
package com.elbenex.seekware;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the camera classes: buffers, files, names, bitmaps, temperatures and the
 * storage permission.
 */
public class SeekUtility {

    /**
     * A direct buffer in the platform's byte order, the order of the drivers' frames and
     * settings.
     */
    static ByteBuffer allocateByteBuffer(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    /** "LEGACY_HISTEQ" gives "Legacy Histeq", "USER0" gives "User0" */
    static String enumNameToString(String name) {
        // Empty pieces from doubled or edge underscores are skipped, so "_A__B" gives "A B"; each
        // word keeps its first letter as given and lowers the rest.
        StringBuilder builder = new StringBuilder();
        for (String word : name.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.US));
        }
        return builder.toString();
    }

    /** Reads a file path, or a content:// address through the context's resolver */
    static byte[] byteArrayFromFile(String filePath, Context context) throws IOException {
        InputStream in = filePath.startsWith("content://")
                ? context.getContentResolver().openInputStream(Uri.parse(filePath))
                : new FileInputStream(filePath);
        // The resolver can return null, and that case is reported as an IOException naming the
        // path.
        if (in == null) {
            throw new IOException(filePath);
        }
        // Reads 8 KB chunks until read gives -1, and the finally block closes the stream even when
        // a read throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int count;
            while ((count = in.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static ByteBuffer byteBufferFromFile(String filePath, Context context) throws IOException {
        byte[] data = byteArrayFromFile(filePath, context);
        ByteBuffer buffer = allocateByteBuffer(data.length);
        // After put the position sits at the end, so the rewind below resets it to 0 and readers
        // see the whole file.
        buffer.put(data);
        ((Buffer) buffer).rewind();
        return buffer;
    }

    /** A file name from the current time, such as "20240131_142501" */
    static String generateFilename() {
        // A fresh formatter on each call shares no state between threads; two calls within one
        // second give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    static Bitmap flipBitmapHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image left to right, and createBitmap returns a new bitmap
        // of the same size while the source stays as it is. No filtering is needed for a pure
        // mirror.
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** A temperature reading in a unit; readings are made in Celsius */
    public static class Temperature {
        private float value;
        private Unit unit = Unit.CELSIUS;

        public enum Unit {
            CELSIUS("C"),
            FAHRENHEIT("F"),
            KELVIN("K");

            private final String symbol;

            Unit(String symbol) {
                this.symbol = symbol;
            }

            float fromCelsius(float celsius) {
                switch (this) {
                    case FAHRENHEIT:
                        return celsius * 9f / 5f + 32f;
                    case KELVIN:
                        return celsius + 273.15f;
                    default:
                        return celsius;
                }
            }

            float toCelsius(float value) {
                switch (this) {
                    case FAHRENHEIT:
                        return (value - 32f) * 5f / 9f;
                    case KELVIN:
                        return value - 273.15f;
                    default:
                        return value;
                }
            }
        }

        /** A reading in Celsius */
        public Temperature(float celsius) {
            value = celsius;
        }

        /** Parses the short form "36.5C" (or F, K; no letter means Celsius) */
        public static Temperature fromShortString(String text) {
            // Matching against the upper-cased text lets "36.5c" count as Celsius. On a match the
            // last character is cut, then a degree sign and spaces, so "98.6 °F" leaves "98.6".
            String trimmed = text.trim();
            Unit unit = Unit.CELSIUS;
            for (Unit u : Unit.values()) {
                if (trimmed.toUpperCase(Locale.US).endsWith(u.symbol)) {
                    unit = u;
                    trimmed = trimmed.substring(0, trimmed.length() - 1).replace("°", "").trim();
                    break;
                }
            }
            // The number is read in its own unit and stored as Celsius, then setUnit converts it
            // back: "98.6F" gives 37 C, then 98.6 F. Text that is not a number makes parseFloat
            // throw.
            Temperature temperature = new Temperature(unit.toCelsius(Float.parseFloat(trimmed)));
            temperature.setUnit(unit);
            return temperature;
        }

        /** Converts the reading to the given unit */
        public void setUnit(@NonNull Unit unit) {
            // Converts back to Celsius with the old unit, then out with the new one, so 20 C set
            // to KELVIN becomes 293.15 K.
            value = unit.fromCelsius(this.unit.toCelsius(value));
            this.unit = unit;
        }

        public float getValue() {
            return value;
        }

        @NonNull
        @Override
        public String toString() {
            // One decimal and a period whatever the device locale, so the result reads back
            // through fromShortString.
            return String.format(Locale.US, "%.1f%s", value, unit.symbol);
        }
    }

    /** Runtime permissions the camera's files need */
    public static class PermissionHandler {
        static final int REQUEST_STORAGE = 1;

        /** Asks for storage access unless it is granted already */
        public static void requestStoragePermission(@NonNull Activity activity) {
            // Only write access is checked, but read and write are asked for together.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        }
    }
}
