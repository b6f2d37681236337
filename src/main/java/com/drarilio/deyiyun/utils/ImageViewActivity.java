/*
 * Opens a cached image fullscreen, subsampled to about half the display's matching side and
 * rotated by its EXIF orientation. onCreate resolves the "filename" extra through
 * FileUtil.getCacheFilePath and passes the path to decodeScaledBitmap. When that method returns
 * null, the image view is left empty. decodeScaledBitmap picks a power-of-two sample size from a
 * bounds-only decode and then applies only rotation, never an exact rescale, so the shown size
 * depends on the sample size.
 */
package com.drarilio.deyiyun.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;

/**
 * Fullscreen viewer for a file name resolved through FileUtil.getCacheFilePath. Tapping anywhere on the
 * root closes it.
 */
public class ImageViewActivity extends BaseActivityForDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_image_view);
            RelativeLayout root = findViewById(R.id.root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Intent intent = getIntent();
            String imageFileName = intent.getStringExtra("filename");
            ImageView imageView = findViewById(R.id.image);
            // A null bitmap means the decode failed or threw; the user has already seen a toast or
            // the error has been reported.
            Bitmap bitmap = decodeScaledBitmap(FileUtil.getCacheFilePath(imageFileName));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception exe) {
            MyApplication.reportError(exe);
        }
    }

    /**
     * Returns null in two cases: when the file cannot be decoded, after showing a file-not-found
     * toast, and when any exception occurs, after reporting it.
     */
    private Bitmap decodeScaledBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int actureWidth = options.outWidth;
            int actureHeight = options.outHeight;
            int desWidth = 0;
            int desHeight = 0;
            if (actureWidth > actureHeight) {
                // The target is half the display width for landscape and half the height
                // otherwise. For example, 4000x3000 on a 1080-wide display targets 540x405.
                desWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
                desHeight = (desWidth * actureHeight) / actureWidth;
            } else {
                desHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
                desWidth = (desHeight * actureWidth) / actureHeight;
            }
            // For 4000x3000 aiming at 540x405, the halves are 2000x1500. Scale 1 and then scale 2
            // both pass the loop test, so scale grows to 4. At scale 4, 1500/4 = 375 is not above
            // 405, so the decode comes out at 1000x750.
            int scale = 1;
            if (actureHeight > desHeight || actureWidth > desWidth) {
                int halfHeight = actureHeight / 2;
                int halfwidth = actureWidth / 2;
                while ((halfHeight / scale > desHeight) && (halfwidth / scale > desWidth)) {
                    scale *= 2;
                }
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            // The matrix carries only rotation, so the result keeps the decoded size, with width
            // and height swapped for 90 and 270 degrees.
            Matrix m = new Matrix();
            Bitmap resizedBitmap;
            Bitmap originBitmap = BitmapFactory.decodeFile(path, options);
            // decodeFile returns null for a missing or non-image file, which this check catches
            // before EXIF reading and rotation.
            if (originBitmap == null) {
                Toast.makeText(this, getString(R.string.file_not_found),
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            ExifInterface exif = new ExifInterface(path);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            // Only the 90, 180 and 270 degree tags rotate the image. Other orientation values
            // leave it unrotated.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.postRotate(270);
                    break;
            }
            resizedBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
                    originBitmap.getWidth(), originBitmap.getHeight(), m, true);
            return resizedBitmap;
        } catch (Exception exe) {
            MyApplication.reportError(exe);
            return null;
        }
    }
}
