/*
 * Binds and clears the three views ButterKnife injects into HandpickFragment: the constructor
 * finds each by id in the inflated layout with a required type check, and unbind sets them back to
 * null.
 */
package com.drarilio.deyiyun.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class HandpickFragment_ViewBinding implements Unbinder {
    private HandpickFragment target;


    @UiThread
    public HandpickFragment_ViewBinding(HandpickFragment target, View source) {
        this.target = target;

        target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
        target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
        target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        HandpickFragment target = this.target;
        // target is cleared by the first unbind, so a second call fails here instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mMeetingRv = null;
        target.nothing_img = null;
        target.nothing_tv = null;
    }
}
