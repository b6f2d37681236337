package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's refresh callback (com.aspsine.swipetoloadlayout), written from
 * this app's callers: called when the layout starts refreshing.
 */
public interface OnRefreshListener {
    void onRefresh();
}
