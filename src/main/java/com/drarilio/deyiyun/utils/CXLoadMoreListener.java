/*
 * Runs a load-more action when a vertical list stops scrolling at its very end. onScrolled records
 * the last visible position from the layout manager. When scrolling goes idle, the action runs
 * only if that position is the adapter's final item and the scroll has reached the end of its
 * range.
 */
package com.drarilio.deyiyun.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public  class CXLoadMoreListener extends RecyclerView.OnScrollListener{

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Runnable loadMoreAction;
    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;

    public CXLoadMoreListener(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter,LinearLayoutManager layoutManager, Runnable loadMoreAction) {
        this.adapter = adapter;
        this.loadMoreAction = loadMoreAction;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // With 20 items, lastVisiblePosition must be 19; it stays 0 until the first onScrolled
        // call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
            boolean isBottom = isAtBottom(recyclerView);
            if (!isBottom) {
                return;
            }
            if (loadMoreAction != null) {
                loadMoreAction.run();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null)
            return false;
        // True when visible extent plus offset covers the whole range, so nothing is left below; a
        // null view counts as not at the bottom.
        return (recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }
}
