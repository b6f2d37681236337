package com.scrollablelayout;

import android.view.View;

/**
 * Stand-in for the ScrollableLayout library's helper (com.scrollablelayout, not served by a
 * registry), written from the app's callers: it holds the container whose view currently scrolls
 * inside a ScrollableLayout (the fragment of the selected page) and tells whether that view is at
 * its top.
 */
public class ScrollableHelper {

    private ScrollableContainer container;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no inner scrolling view or it cannot scroll further up. */
    boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /** Hands a fling that the layout could not use on to the inner view. */
    void fling(int velocityY) {
        View view = container == null ? null : container.getScrollableView();
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ((androidx.recyclerview.widget.RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).fling(velocityY);
        } else if (view instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) view).fling(velocityY);
        }
    }
}
