/*
 * Clips the image to a rectangle with curved corners before the ImageView draws it. onLayout
 * caches the view size. onDraw builds a closed path whose corners are quadratic curves inset 12
 * px, clips the canvas to it, then lets super.onDraw paint inside that clip.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角定制化
 */
public class RoundImageView extends AppCompatImageView {

    float viewWidth;
    float viewHeight;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Below API 18, path clipping is not supported on hardware-accelerated canvases, so a
        // software layer is used.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view 12 px or smaller in either dimension skips the clip and draws with square
        // corners.
        if (viewWidth > 12 && viewHeight > 12) {
            Path path = new Path();
            //四个圆角 右上，右下，左下，左上
            path.moveTo(12, 0);
            path.lineTo(viewWidth - 12, 0);
            // Each corner bends with its control point at the true corner; in a 100×80 view the
            // top edge runs from (12,0) to (88,0), then curves to (100,12).
            path.quadTo(viewWidth, 0, viewWidth, 12);
            path.lineTo(viewWidth, viewHeight - 12);
            path.quadTo(viewWidth, viewHeight, viewWidth - 12, viewHeight);
            path.lineTo(12, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
