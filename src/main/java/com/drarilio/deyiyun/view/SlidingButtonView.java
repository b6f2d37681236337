/*
 * Horizontal scroll row that slides to reveal the tv_delete view and snaps fully open or shut on
 * release. onMeasure finds that view once. Whenever bounds change, onLayout resets the scroll to 0
 * and records the view's width as menuWidth. onScrollChanged then shifts the view by scrollX minus
 * menuWidth. Down and move touches report onSlideStart, while release or cancel goes to
 * settleMenu. isMenuOpen lets openMenu and closeMenu ignore repeated calls. Only opening reports
 * onMenuIsOpen.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.drarilio.deyiyun.R;

public class SlidingButtonView extends HorizontalScrollView {

    /**
     * Scroll distance at which the menu counts as fully open; it stays 0 until the first layout
     * with changed bounds.
     */
    private int menuWidth;

    private IonSlidingButtonListener listener;
    /**
     * Set when a scroll toward open or closed starts, not when the animation ends.
     */
    private Boolean isMenuOpen = false;

    private Boolean initialized = false;

    private TextView deleteView;

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }


    public SlidingButtonView(Context context) {
        this(context, null);
    }


    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once, after the first measure; the children must include a TextView with id
        // tv_delete, since onLayout and onScrollChanged read it.
        if (!initialized) {
            deleteView = (TextView) findViewById(R.id.tv_delete);
            initialized = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            this.scrollTo(0, 0);
            menuWidth = deleteView.getWidth();
            Log.i("asd","mScrollWidth:"+menuWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleMenu();
                // Returning without calling super skips the scroll view's own release handling,
                // including fling, so settleMenu alone decides where the row stops.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // Fires on every move event, not once per gesture.
                if (listener != null) {
                    listener.onSlideStart(this);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.e("显示记录",l+"====="+menuWidth);
        // With menuWidth 120, scrollX 0 shifts the view by -120 and scrollX 120 shifts it by 0.
        deleteView.setTranslationX(l -menuWidth);
    }

    public void settleMenu() {
        int scrollX = this.getScrollX();
        // Integer halving: with menuWidth 121 the threshold is 60, so scrollX 60 opens the menu
        // and 59 closes it.
        if (scrollX >= menuWidth / 2) {
            this.smoothScrollTo(menuWidth, 0);
            isMenuOpen = true;
            if (listener != null) {
                listener.onMenuIsOpen(this);
            }
        } else {
            this.smoothScrollTo(0, 0);
            isMenuOpen = false;
        }
    }


    public void openMenu() {
        if (isMenuOpen) {
            return;
        }
        this.smoothScrollTo(menuWidth, 0);
        isMenuOpen = true;
        if (listener != null) {
            listener.onMenuIsOpen(this);
        }
    }


    public void closeMenu() {
        if (!isMenuOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isMenuOpen = false;
    }


    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    public interface IonSlidingButtonListener {
        void onSlideStart(SlidingButtonView view);

        void onMenuIsOpen(View view);
    }
}
