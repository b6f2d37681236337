/*
 * Draws the TextView's text itself, line by line, stretching each soft-wrapped line except the
 * last so its characters spread across the view's measured width. onDraw never calls super.onDraw.
 * It takes line breaks from the view's own Layout and derives line spacing from font metrics. It
 * sends each soft-wrapped line to drawJustifiedLine, and draws lines ending in a newline, and the
 * final line, at natural width from x 0. The fields baselineY and measuredWidth are written by
 * onDraw and read by drawJustifiedLine, so that method only gives sensible output during an onDraw
 * pass.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

//自定义textview 实现文字两端对齐
public class MyTextView extends AppCompatTextView {
    /**
     * Baseline of the line being drawn; it starts at the text size and grows by lineSpacing after
     * each line.
     */
    private int baselineY;
    /**
     * Width that justified lines are stretched to, refreshed from getMeasuredWidth on every draw.
     */
    private int measuredWidth;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because super.onDraw is skipped, the paint's color and drawable state are set by hand
        // here so state-dependent text colors still apply.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        //获取控件在屏幕重分配的宽度
        measuredWidth = getMeasuredWidth();
        //获取控件的文本内容
        String text = getText().toString();

        //控件绘制在屏幕上的高度
        baselineY = 0;

        // 加上文字大小，就是第一行的baseline位置
        baselineY = (int) (baselineY + getTextSize());

        //获取文字的布局
        Layout layout = this.getLayout();
        // Before the text has been laid out there is no Layout, and nothing is drawn.
        if (null == layout)
            return;
        /*
         * 行距必须得包含文字的高度
         */
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so for ascent -20 and descent 5 the line height is 25.
        int lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // With height 25, multiplier 1.2 and add 0, baselines sit 30 px apart; the int cast drops
        // any fraction.
        int lineSpacing = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        //按行开始绘制文字
        for (int i = 0; i < layout.getLineCount(); i++) {
            //获取行开始的位置
            int lineStart = layout.getLineStart(i);
            //获取行结束的位置
            int lineEnd = layout.getLineEnd(i);

            //获取每行字符的宽度
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            //得到每一行的字符串
            String subString = text.substring(lineStart, lineEnd);

            if (i < layout.getLineCount() - 1) {
                //非最后一行的文字
                /*
                 * 如果是自己换行的字符串则不做对齐调整
                 */
                if (isSoftWrappedLine(subString)) {
                    // The width passed on is the natural width of the whole line, indent included.
                    drawJustifiedLine(canvas, lineStart, subString, width);
                } else {
                    canvas.drawText(subString, 0, baselineY, paint);
                }
            } else {
                canvas.drawText(subString, 0, baselineY, paint);
            }

            baselineY += lineSpacing;
        }
    }

    /**
     * 绘制两端对齐的文字
     *
     * @param canvas    Canvas
     * @param lineStart 当前行的开始索引
     * @param subString 当前行的文字
     * @param textWidth 当前行的文字宽度
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String subString, float textWidth) {
        float startX = 0;
        // With the two-space indent, the first two characters are dropped and two spaces are
        // drawn in their place at natural width.
        if (hasIndent(lineStart, subString)) {
            subString = subString.substring(2);
            canvas.drawText("  ", startX, baselineY, getPaint());
            startX = startX + StaticLayout.getDesiredWidth("  ", getPaint());
        }

        //除去最后一个文字，有几个空格
        int length = subString.length() - 1;
        //开始绘制的时候就有两个 对齐空格。所以并不需要文字对齐分配到每一个字符的左右两边
        if (subString.length() > 2 && subString.charAt(0) == 12288 && subString.charAt(1) == 12288) {
            // A leading pair of characters with code 12288 is likewise drawn at natural width and
            // removed from the characters that get spaced out.
            String indent = subString.substring(0, 2);
            float indentWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, startX, baselineY, getPaint());
            startX += indentWidth;
            subString = subString.substring(2);
        }

        //伸缩宽度
        float gap = (measuredWidth - textWidth) / (length);
        //遍历剩下的字符串绘制字符串
        for (int i = 0; i < subString.length(); i++) {
            String textChar = String.valueOf(subString.charAt(i));
            float cw = StaticLayout.getDesiredWidth(textChar, getPaint());
            canvas.drawText(textChar, startX, baselineY, getPaint());
            // Each character advances by its own width plus gap; 11 characters 270 px wide in a
            // 300 px view give length 10 and gap 3, so the last character ends at 300.
            startX += cw + gap;
        }
    }

    //判断当前行的文字是否以两个空格缩进开头
    private boolean hasIndent(int lineStart, String subString) {
        // True only for lines longer than 3 characters whose first two characters have code 32,
        // the ASCII space.
        return subString.length() > 3
                && subString.charAt(0) == 32
                && subString.charAt(1) == 32;
    }

    //判断是否软件换行（不以换行符结尾）
    private boolean isSoftWrappedLine(String subString) {
        // Null or empty lines count as not soft-wrapped and are drawn unchanged.
        return null != subString && subString.length() != 0 && subString.charAt(subString.length() - 1) != '\n';
    }
}
