package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Luban image compressor (top.zibin:Luban, not served by a registry), written
 * from the app's callers: Luban.with(context).load(paths).ignoreBy(kb).putGear(gear).get().
 * Each image larger than the ignoreBy size is decoded with a power-of-two inSampleSize so that its
 * long side fits the gear's limit, turned upright from its EXIF orientation, and written again as
 * a JPEG into the app's cache; smaller ones are handed back as they are.
 */
public class Luban {

    private static final int FIRST_GEAR = 1;
    private static final int THIRD_GEAR = 3;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private int gear = THIRD_GEAR;

        Builder(Context context) {
            this.context = context;
        }

        /** Takes file paths (String) or Files; other values are used by their toString(). */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                // A value that is neither a String nor a File, such as a Uri, is taken by its text
                // here and then opened as a file path, whereas Luban's own load(List) opens a Uri
                // as a Uri and throws IllegalArgumentException for any other type.
                paths.add(item instanceof File ? ((File) item).getAbsolutePath() : String.valueOf(item));
            }
            return this;
        }

        /** Images of at most this many KB are not compressed. */
        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        /** FIRST_GEAR compresses harder (smaller side and quality) than the default THIRD_GEAR. */
        public Builder putGear(int gear) {
            this.gear = gear;
            return this;
        }

        /** Compresses on the calling thread; the result keeps the order of the loaded paths. */
        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                result.add(compress(new File(paths.get(i)), i));
            }
            return result;
        }

        private File compress(File source, int index) throws IOException {
            if (source.length() <= ignoreKb * 1024L) {
                return source;
            }
            int maxSide = gear == FIRST_GEAR ? 1280 : 1920;
            int quality = gear == FIRST_GEAR ? 60 : 80;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + source);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            int degrees = rotationOf(source);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }

            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            } finally {
                os.close();
                bitmap.recycle();
            }
            return out;
        }

        private static int rotationOf(File file) {
            try {
                int orientation = new ExifInterface(file.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
