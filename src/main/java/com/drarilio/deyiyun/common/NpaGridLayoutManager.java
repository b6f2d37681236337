/*
 * Changes one flag: with false, RecyclerView skips the pre-layout pass of predictive animations
 * and uses simple ones, while spans and sizing stay GridLayoutManager's.
 */
package com.drarilio.deyiyun.common;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager without predictive item animations, so the home list can change its items
 * between layouts without the "inconsistency detected" crash.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
