/*
 * Extends ScrollView to pass each vertical scroll change to one optional listener, as the new
 * offset and the step since the previous callback.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to a listener: the new offset and the change since the last
 * report.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY, int dy);
    }

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // dy is positive when scrolling toward the bottom: moving from 100 to 140 reports
            // (140, 40), and going back to 100 reports (100, -40). Horizontal values are ignored.
            onScrollListener.onScroll(t, t - oldt);
        }
    }
}
