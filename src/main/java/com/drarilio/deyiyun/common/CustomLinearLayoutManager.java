/*
 * Catches only IndexOutOfBoundsException and only in onLayoutChildren; other exceptions, and other
 * work such as scrolling, behave as in LinearLayoutManager.
 */
package com.drarilio.deyiyun.common;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for a list whose data is replaced while it lays out: the layout pass that
 * meets the stale positions is skipped instead of crashing, and the next pass shows the new data.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The error is logged, not rethrown, and the pass ends with whatever children it had
            // already laid out.
            Log.e("CustomLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
