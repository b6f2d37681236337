package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's load-more callback (com.aspsine.swipetoloadlayout), written
 * from this app's callers: called when the layout starts loading more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
