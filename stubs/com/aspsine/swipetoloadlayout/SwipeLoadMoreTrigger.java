package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's footer trigger (com.aspsine.swipetoloadlayout): told when
 * loading more starts.
 */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
