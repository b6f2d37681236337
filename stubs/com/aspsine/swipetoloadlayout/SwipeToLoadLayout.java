package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written from this app's callers.
 * A ViewGroup around a scrolling target (the child whose id is named "swipe_target"), with an
 * optional header ("swipe_refresh_header") and footer ("swipe_load_more_footer"). Pulling the
 * target down past the threshold, or setRefreshing(true), starts a refresh and then (posted, as the
 * library calls it when its scroll ends) calls the OnRefreshListener; pulling it up, or
 * setLoadingMore(true), starts loading more and then calls the OnLoadMoreListener. The caller
 * ends either state with setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    private View target;
    private View header;
    private View footer;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /** Pull distance that starts a refresh or load when no header/footer gives one. */
    private final int defaultTrigger;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    /** Current offset of the target: positive shows the header, negative the footer. */
    private int offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        target = null;
        header = null;
        footer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = entryName(child.getId());
            if ("swipe_target".equals(name)) {
                target = child;
            } else if ("swipe_refresh_header".equals(name)) {
                header = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                footer = child;
            }
        }
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    target = child;
                    break;
                }
            }
        }
    }

    private String entryName(int id) {
        if (id == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException ex) {
            return null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        findChildren();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Starts a refresh (calling the OnRefreshListener) or ends it. */
    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing) {
            return;
        }
        // The header is never told of a pull in this stub (no onPrepare, onMove, onRelease,
        // onComplete or onReset), while the library passes each of these to a header that
        // implements SwipeTrigger, as it does here only for the footer.
        if (refresh) {
            if (!refreshEnabled || loadingMore) {
                return;
            }
            refreshing = true;
            // The target jumps straight to the header's height here; the library scrolls it there
            // with an animation.
            setOffset(header != null ? header.getMeasuredHeight() : 0);
            // As the library does once its scroll to the header ends: after the caller's code.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        } else {
            refreshing = false;
            setOffset(0);
        }
    }

    /** Starts loading more (calling the OnLoadMoreListener) or ends it. */
    public void setLoadingMore(boolean loadMore) {
        if (loadMore == loadingMore) {
            return;
        }
        SwipeTrigger trigger = footer instanceof SwipeTrigger ? (SwipeTrigger) footer : null;
        if (loadMore) {
            if (!loadMoreEnabled || refreshing) {
                return;
            }
            loadingMore = true;
            if (dragging == 0 && trigger != null) {
                trigger.onPrepare();
            }
            setOffset(footer != null ? -footer.getMeasuredHeight() : 0);
            if (footer instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) footer).onLoadMore();
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        } else {
            loadingMore = false;
            if (trigger != null) {
                trigger.onComplete();
            }
            // The footer goes back at once, between onComplete and onReset, while the library
            // waits a short delay after onComplete and then scrolls back before calling onReset.
            setOffset(0);
            if (trigger != null) {
                trigger.onReset();
            }
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (target != null) {
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            width = target.getMeasuredWidth();
            height = target.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        int edgeHeight = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
        int edgeWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        if (header != null) {
            header.measure(edgeWidth, edgeHeight);
        }
        if (footer != null) {
            footer.measure(edgeWidth, edgeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (target != null) {
            target.layout(left, top + offset, right, bottom + offset);
        }
        if (header != null) {
            header.layout(left, top + offset - header.getMeasuredHeight(), right, top + offset);
        }
        if (footer != null) {
            footer.layout(left, bottom + offset, right, bottom + offset + footer.getMeasuredHeight());
        }
    }

    private boolean canPullDown() {
        return refreshEnabled && !refreshing && !loadingMore
                && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return loadMoreEnabled && !refreshing && !loadingMore
                && target != null && !target.canScrollVertically(1);
    }

    /** Sets dragging when the move from downY is far enough in a direction that may be pulled. */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragging = 1;
        } else if (dy < -touchSlop && canPullUp()) {
            dragging = -1;
            if (footer instanceof SwipeTrigger) {
                ((SwipeTrigger) footer).onPrepare();
            }
        }
        return dragging != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging != 0 || startDrag(ev.getY());
            default:
                return dragging != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && !startDrag(ev.getY())) {
                    return true;
                }
                int pulled = (int) ((ev.getY() - downY) / 2);
                setOffset(dragging > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                if (dragging < 0 && footer instanceof SwipeTrigger) {
                    ((SwipeTrigger) footer).onMove(offset, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void release(boolean up) {
        int direction = dragging;
        if (direction < 0 && footer instanceof SwipeTrigger) {
            ((SwipeTrigger) footer).onRelease();
        }
        if (direction > 0 && up && offset >= trigger(header)) {
            setRefreshing(true);
        } else if (direction < 0 && up && -offset >= trigger(footer)) {
            setLoadingMore(true);
        } else {
            setOffset(0);
            if (direction < 0 && footer instanceof SwipeTrigger) {
                ((SwipeTrigger) footer).onReset();
            }
        }
        dragging = 0;
    }

    private int trigger(View edge) {
        return edge != null && edge.getMeasuredHeight() > 0 ? edge.getMeasuredHeight() : defaultTrigger;
    }
}
