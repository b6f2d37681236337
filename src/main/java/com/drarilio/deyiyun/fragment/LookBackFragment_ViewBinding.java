/*
 * Binds the look-back fragment's two lists, its empty-state image and text, and its swipe-to-load
 * container to the fragment's fields. No click listeners are installed, so unbind only nulls the
 * fields and clears the target reference.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class LookBackFragment_ViewBinding implements Unbinder {
    private LookBackFragment target;

    @UiThread
    public LookBackFragment_ViewBinding(LookBackFragment target, View source) {
        this.target = target;

        // The list lives under id swipe_target inside the swipe-to-load container. Each lookup
        // throws when its id is missing from the layout.
        target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
        target.classify_rv = Utils.findRequiredViewAsType(source, R.id.classify_rv, "field 'classify_rv'", RecyclerView.class);
        target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
        target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LookBackFragment target = this.target;
        // Clearing target first makes a second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMeetingRv = null;
        target.classify_rv = null;
        target.nothing_img = null;
        target.nothing_tv = null;
        // Nulling the fields lets the fragment outlive its view without holding the old hierarchy.
        target.swipeToLoadLayout = null;
    }
}
