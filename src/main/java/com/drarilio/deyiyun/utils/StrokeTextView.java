/*
 * Draws outlined text by painting the TextView's own layout twice on each draw. The first pass is
 * a wide, semi-transparent black stroke, and the superclass then draws the normal text on top of
 * it.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose letters have a dark outline, readable over the video of the call screens.
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Black at alpha 160 of 255, so the outline lets some of the video through.
     */
    private static final int STROKE_COLOR = Color.argb(160, 0, 0, 0);

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Until a layout exists there is nothing to outline, and only the normal text is drawn.
        if (layout != null) {
            // The outline is the text drawn once with a wide stroke; the normal text goes on top.
            TextPaint paint = getPaint();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width scales with the text: 40 px text gets a 5 px stroke, half of which
            // lies outside the glyph edges.
            paint.setStrokeWidth(getTextSize() / 8);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // Shifts the canvas to where TextView places its layout, past the left compound
            // padding and the top padding and back by the scroll, so the outline lines up with the
            // text drawn later. The save and restore keep this shift from reaching super.onDraw.
            canvas.translate(getCompoundPaddingLeft() - getScrollX(), getExtendedPaddingTop() - getScrollY());
            layout.draw(canvas);
            canvas.restore();
            // The paint is shared with the TextView's own drawing, so it must be back to FILL
            // before super.onDraw, or the text itself would be drawn as an outline.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
