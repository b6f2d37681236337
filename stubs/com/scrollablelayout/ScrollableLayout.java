package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Stand-in for the ScrollableLayout library (com.scrollablelayout, not served by a registry),
 * written from the app's callers. A vertical LinearLayout whose first child is a header: the
 * layout is made taller than itself by the header's height, and vertical drags first scroll the
 * header out of sight; once it is gone they go to the children (the page whose view the helper
 * holds). Dragging down scrolls the header back only when that view is at its top. Every change
 * of the scroll position is reported to the OnScrollListener as (scrollY, maxY).
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private OnScrollListener onScrollListener;
    private VelocityTracker velocityTracker;
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean selfScrolling;
    private int lastScrollerY;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null && header.getVisibility() != GONE) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            maxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            maxY = 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getScrollY() > maxY) scrollTo(0, maxY);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        if (target != getScrollY()) {
            super.scrollTo(0, target);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    /** Up counts as possible while the header is partly hidden or the inner view is not at its top. */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !helper.isTop();
        }
        return getScrollY() < maxY || super.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) scroller.abortAnimation();
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                selfScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int dy = (int) (lastY - y);
                lastY = y;
                if (!verticalDrag && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    verticalDrag = true;
                }
                if (!verticalDrag) break;
                if (dy == 0) {
                    if (selfScrolling) return true;
                    break;
                }
                boolean mine = (dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop());
                if (mine) {
                    if (!selfScrolling) {
                        selfScrolling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    scrollTo(0, getScrollY() + dy);
                    return true;
                }
                if (selfScrolling) {
                    // The header is done: the children get a fresh gesture from here on.
                    selfScrolling = false;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasMine = selfScrolling;
                selfScrolling = false;
                if (wasMine && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        lastScrollerY = getScrollY();
                        scroller.fling(0, lastScrollerY, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        postInvalidateOnAnimation();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                if (wasMine) return true;
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        boolean up = y > lastScrollerY;
        lastScrollerY = y;
        if (up && getScrollY() >= maxY) {
            // Header fully hidden: the rest of the fling goes to the inner view.
            helper.fling((int) scroller.getCurrVelocity());
            scroller.abortAnimation();
            return;
        }
        if (!up && getScrollY() <= 0) {
            scroller.abortAnimation();
            return;
        }
        if (!up && !helper.isTop()) {
            scroller.abortAnimation();
            return;
        }
        scrollTo(0, y);
        postInvalidateOnAnimation();
    }
}
