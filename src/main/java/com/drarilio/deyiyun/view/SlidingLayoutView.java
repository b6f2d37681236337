/*
 * Horizontal scroll row that slides to reveal the rightRow_ll LinearLayout and snaps fully open or
 * shut when the finger lifts. The layout is looked up once after the first measure. Each layout
 * with changed bounds scrolls back to 0 and stores the layout's width as menuWidth. Every scroll
 * step translates the layout by scrollX minus menuWidth. Down and move touches report
 * onSlideStart, and release or cancel settles by the half-width rule. The isMenuOpen flag makes
 * openMenu and closeMenu no-ops when already in the requested state.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drarilio.deyiyun.R;

public class SlidingLayoutView extends HorizontalScrollView {

    /**
     * Full open scroll offset, equal to the width of the rightRow_ll layout; it stays 0 until a
     * layout pass with changed bounds.
     */
    private int menuWidth;

    private IonSlidingButtonListener listener;
    /**
     * Records the target of the last scroll, set before the smooth scroll finishes.
     */
    private Boolean isMenuOpen = false;

    private Boolean initialized = false;

    private LinearLayout rightRowLayout;

    public SlidingLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }


    public SlidingLayoutView(Context context) {
        this(context, null);
    }


    public SlidingLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!initialized) {
            // The children must contain a LinearLayout with id rightRow_ll; the later layout and
            // scroll callbacks read it.
            rightRowLayout = (LinearLayout) findViewById(R.id.rightRow_ll);
            initialized = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Each bounds change resets the row to the closed scroll position before the width is
            // read.
            this.scrollTo(0, 0);
            menuWidth = rightRowLayout.getWidth();
            Log.i("asd", "mScrollWidth:" + menuWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleMenu();
                // Consuming the release here keeps HorizontalScrollView from flinging, so the row
                // only ever rests at 0 or menuWidth.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // Called for every move event as well as the down event.
                    listener.onSlideStart(this);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.e("显示记录", l + "=====" + menuWidth);
        // With menuWidth 80, the layout sits 80 px left at scrollX 0 and at offset 0 once scrollX
        // reaches 80.
        rightRowLayout.setTranslationX(l - menuWidth);
    }

    public void settleMenu() {
        int scrollX = this.getScrollX();
        // Half the width, rounded down: menuWidth 80 opens from scrollX 40 and closes below it.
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
        // Closing reports nothing to the listener.
        this.smoothScrollTo(0, 0);
        isMenuOpen = false;
    }


    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    public interface IonSlidingButtonListener {
        void onSlideStart(SlidingLayoutView view);
        void onMenuIsOpen(View view);
    }
}
