/*
 * View that draws a label marker: a dark rounded box holding the text, with a small dot at the
 * given centre point. Every size is multiplied by a scale that fits a 1280x720 design to the
 * screen.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.utils.ScreenUtils;

public class DrawView extends View {
    private Context context;
    private int centerX, centerY;
    private String label; // 标签
    private float scale;
    private float designWidth = 1280; // 设计时的宽度
    private float designHeight = 720; // 设计时的高度

    public DrawView(Context context, int centerX, int centerY, String label) {
        super(context);
        this.context = context;
        this.centerX = centerX;
        this.centerY = centerY;
        this.label = label;
        updateScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL); // 实心

        paint.setColor(getResources().getColor(R.color.transparent_black)); // 设置绘制颜色（ARGB: 透明度 + RGB颜色）
        paint.setAntiAlias(true); // 抗锯齿

        // 绘制圆角
        RectF rect = new RectF(centerX - Math.round(35 * scale),
                centerY - Math.round(13 * scale),
                centerX + Math.round(36 * scale),
                centerY + Math.round(37 * scale));
        // The box reaches 35 and 36 scaled units left and right of the centre but only 13 above
        // and 37 below, so the dot sits near its top and the text fits underneath.
        canvas.drawRoundRect(rect, Math.round(8 * scale), Math.round(8 * scale), paint);

        // 添加文字
        paint.setStyle(Paint.Style.FILL); // 填充文字
        paint.setColor(getResources().getColor(R.color.transparent_white));
        paint.setTextSize(22 * scale);
        canvas.drawText(label, centerX - Math.round(31 * scale), centerY + Math.round(28 * scale), paint);

        // 绘制圆点
        canvas.drawCircle(centerX, centerY, Math.round(4 * scale), paint);
    }

    /**
     * This runs only once, in the constructor. Taking the smaller ratio keeps the design's
     * proportions, e.g. a 2400x1080 screen gives 1.875 and 1.5, so the scale is 1.5.
     */
    private void updateScale() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        float scaleX = screenWidth / designWidth;
        float scaleY = screenHeight / designHeight;
        scale = Math.min(scaleX, scaleY);
    }
}
