package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeToLoadLayout's footer base class (com.aspsine.swipetoloadlayout), written from
 * this app's ClassicLoadMoreFooterView: a FrameLayout that SwipeToLoadLayout tells of each stage
 * of a pull-up and of loading more.
 */
public abstract class SwipeLoadMoreFooterLayout extends FrameLayout implements SwipeTrigger, SwipeLoadMoreTrigger {

    /**
     * Abstract here, so subclasses implement every callback; the library supplies empty ones.
     */
    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
