/*
 * Shows one image file, named by the "path" extra, scaled to fit the screen and turned upright by
 * its EXIF orientation, and lets the user choose whether to send the original. onCreate finds the
 * checkbox, wires the back button and then calls loadPreviewImage. That order matters because
 * loadPreviewImage writes the original file size into the checkbox label. Pressing back returns
 * RESULT_OK with the same path and the checkbox state under "isOri". Exceptions in either method
 * are passed to MyApplication.reportError instead of propagating.
 */
package com.drarilio.deyiyun.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;

import java.io.File;

public class ImagePreviewActivity extends BaseActivityForDialog {

    /**
     * Read once from the intent in onCreate, then used both by loadPreviewImage and by the back
     * listener when it builds the result.
     */
    private String imagePath;
    /**
     * Must be assigned before loadPreviewImage runs, because that method sets the checkbox's label
     * text.
     */
    private CheckBox oriCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_preview);
            Intent intent = getIntent();
            imagePath = intent.getStringExtra("path");
            oriCheckbox = findViewById(R.id.isOri);
            TextView textView = findViewById(R.id.toolbar_title);
            ImageView backImg = findViewById(R.id.back_img);
            backImg.setVisibility(View.VISIBLE);
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result echoes the incoming path and adds the checkbox state, so the
                    // caller learns both which file was previewed and whether to use it at full
                    // size.
                    Intent data = new Intent();
                    data.putExtra("path", imagePath);
                    data.putExtra("isOri", oriCheckbox.isChecked());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            loadPreviewImage();
        } catch (Exception exe) {
            MyApplication.reportError(exe);
        }
    }

    /**
     * 按屏幕尺寸缩放并按EXIF方向旋转图片后显示，同时在勾选框上显示原图大小
     */
    private void loadPreviewImage() {
        try {
            // An empty path leaves the screen open but blank, while a path to a missing file
            // closes the screen.
            if (imagePath.equals("")) {
                return;
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                finish();
                return;
            }

            // The first pass only reads bounds, which fills outWidth and outHeight without
            // allocating pixels, so the sampling factor can be chosen before the real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // The screen closes only when the file is both empty and undecodable, so a zero-length
            // file whose bounds still decode is shown.
            if (file.length() == 0 && options.outWidth == 0) {
                finish();
                return;
            }
            long sourceSize = file.length();
            if (sourceSize == 0) {
                // When the file length is zero, the size is estimated from the pixel count, e.g.
                // 3000x2000 / 3 = 2,000,000 bytes, which formatSize prints as "1M".
                sourceSize = options.outWidth * options.outHeight / 3;
            }
            int actureWidth = options.outWidth;
            int actureHeight = options.outHeight;
            int desWidth = 0;
            int desHeight = 0;
            // A landscape image fits the display width and a portrait or square one fits the
            // height. For example, 4000x3000 on a 1080-wide display gives 1080x810.
            if (actureWidth > actureHeight) {
                desWidth = getWindowManager().getDefaultDisplay().getWidth();
                desHeight = (desWidth * actureHeight) / actureWidth;
            } else {
                desHeight = getWindowManager().getDefaultDisplay().getHeight();
                desWidth = (desHeight * actureWidth) / actureHeight;
            }
            // Doubles the sample size while both half-dimensions stay above the target. Tracing
            // 4000x3000 toward 1080x810: the halves are 2000x1500; at scale 1 both 1500 > 810 and
            // 2000 > 1080 hold, so scale becomes 2; at scale 2, 1000 > 1080 fails, so scale stays
            // 2.
            int scale = 1;
            if (actureHeight > desHeight || actureWidth > desWidth) {
                int halfHeight = actureHeight / 2;
                int halfwidth = actureWidth / 2;
                while ((halfHeight / scale > desHeight) && (halfwidth / scale > desWidth)) {
                    scale *= 2;
                }
            }

            oriCheckbox.setText(getString(R.string.chat_image_preview_ori) + "(" + formatSize(sourceSize) + ")");

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            // The leftover scaling is measured against the subsampled size, e.g. 1080 / (4000/2) =
            // 0.54 and 810 / (3000/2) = 0.54, so the matrix brings the decoded bitmap to the
            // display-fitted size.
            float scaleX = (float) desWidth / (actureWidth / scale);
            float scaleY = (float) desHeight / (actureHeight / scale);
            Matrix m = new Matrix();
            m.postScale(scaleX, scaleY);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            Bitmap resizedBitmap;
            ExifInterface exif = new ExifInterface(imagePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            // Only the 90, 180 and 270 degree tags rotate the image. Every other orientation value
            // shows it as stored.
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
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
            ImageView imageView = findViewById(R.id.image);
            imageView.setImageBitmap(resizedBitmap);
        } catch (Exception exe) {
            MyApplication.reportError(exe);
        }
    }

    /**
     * Uses integer division, so values are truncated rather than rounded: 1536 gives "1K" and
     * 5,500,000 gives "5M".
     */
    private String formatSize(long size) {
        StringBuilder formatSize = new StringBuilder();
        if (size < 1024){
            formatSize.append(size).append("B");
        }else if (size < 1024*1024){
            formatSize.append(size / (1024)).append("K");
        }else {
            formatSize.append(size / (1024*1024)).append("M");
        }
        return formatSize.toString();
    }
}
