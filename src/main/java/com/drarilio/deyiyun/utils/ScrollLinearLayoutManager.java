/*
 * Gates vertical scrolling on a flag that defaults to on; everything else is the stock vertical
 * layout.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager whose own scrolling can be switched off, for a list inside a page
 * that scrolls as a whole.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // RecyclerView checks this before scrolling, so with the flag off the list stops scrolling
        // by itself.
        return scrollEnabled && super.canScrollVertically();
    }
}
