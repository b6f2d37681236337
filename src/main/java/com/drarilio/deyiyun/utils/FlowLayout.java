/*
 * Lays its children out left to right and starts a new row when the next child would pass the
 * available width, with 8dp between tags and between rows. setData rebuilds the children as
 * rounded TextView tags. onMeasure and onLayout walk them with the same wrap rule, so the measured
 * sizes match the positions given. Clicks read the listener when they happen, so it can be set
 * before or after setData.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags (the hot words and the search history) laid out in rows that wrap; tapping one reports
 * its text.
 */
public class FlowLayout extends ViewGroup {

    public interface OnTagClickListener {
        void TagClick(String string);
    }

    /**
     * Backgrounds used in turn when colorful is on: tag i gets COLORS[i % 5], so the sixth tag
     * repeats the first colour.
     */
    private static final int[] COLORS = {
            Color.rgb(0xE3, 0xF2, 0xFD), Color.rgb(0xFF, 0xF3, 0xE0), Color.rgb(0xE8, 0xF5, 0xE9),
            Color.rgb(0xFC, 0xE4, 0xEC), Color.rgb(0xED, 0xE7, 0xF6)};

    private OnTagClickListener onTagClickListener;
    private boolean colorful;
    /**
     * 8dp in pixels; also the base of the tag padding and corner radius.
     */
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** Tags get light backgrounds in turn instead of one grey. */
    public void setColorful(boolean colorful) {
        // Only read in setData, so call it before setting the tags.
        this.colorful = colorful;
    }

    public void clearTags() {
        removeAllViews();
    }

    /** Shows one tag per text, in place of the tags shown so far. */
    public void setData(List<String> texts) {
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            final String text = texts.get(i);
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(Color.DKGRAY);
            // With spacing at 8dp, the padding is 12dp at the sides and 4dp above and below; the
            // corner radius is 16dp.
            tag.setPadding(spacing * 3 / 2, spacing / 2, spacing * 3 / 2, spacing / 2);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(spacing * 2);
            background.setColor(colorful ? COLORS[i % COLORS.length] : Color.rgb(0xF2, 0xF2, 0xF2));
            tag.setBackground(background);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.TagClick(text);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit nothing wraps, and every tag goes in one row.
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a tag wider than the row on a row of its own, instead of
            // wrapping before it onto an empty row. Example with maxWidth 300 and spacing 16:
            // widths 120, 120, 120 give x of 136, then 272; the third tag would need 392, so it
            // moves to a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // x carries a trailing spacing after each tag, so that spacing is taken off before
            // counting the widest row (256 in the example).
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the wrap rule of the measure pass using the measured child sizes; the two loops
        // must stay in step, or tags overlap or get clipped.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
