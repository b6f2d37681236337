/*
 * Draws a square bitmap holding a white disc, a coloured disc inset by frameSize inside it, and
 * white text centred on the coloured disc. The white that stays visible is a ring frameSize pixels
 * wide.
 */
package com.drarilio.deyiyun.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class BitmapUtils {
    @NonNull
    public static Bitmap createTextBitmap(int size, String text, @ColorInt int color, float textScale) {
        // A frame of 0 makes the coloured disc cover the white one completely.
        return createBorderedTextBitmap(size, 0, text, color, textScale);
    }

    @NonNull
    public static Bitmap createBorderedTextBitmap(int size, int frameSize, String text, @ColorInt int color, float textScale) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        RectF bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        myPaint.setColor(Color.WHITE);
        canvas.drawOval(bounds, myPaint);

        myPaint.setColor(color);
        float strokeWidth = frameSize;
        bounds.inset(strokeWidth, strokeWidth);
        canvas.drawOval(bounds, myPaint);

        myPaint.setColor(Color.WHITE);
        myPaint.setStrokeWidth(3);
        // Text size scales with the bitmap: size 100 and textScale 0.4 give 40 pixels.
        myPaint.setTextSize(size * textScale);
        myPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt tfm = myPaint.getFontMetricsInt();
        // Centres the glyph box vertically: with bounds from 0 to 100, font top -30 and bottom 8,
        // the baseline is (100 + 30 - 8) / 2 = 61.
        float y = (bounds.bottom + bounds.top - tfm.bottom - tfm.top) / 2;
        canvas.drawText(text, bounds.centerX(), y, myPaint);

        return bitmap;
    }
}
