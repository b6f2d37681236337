/*
 * Connects the four view fields of AppointmentFragment to views in its layout and later clears
 * them. The constructor looks up each view by id in the given root and casts it, throwing if a
 * view is missing or has another type. unbind nulls the same fields and can run only once per
 * binding.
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

public class AppointmentFragment_ViewBinding implements Unbinder {
    private AppointmentFragment target;

    @UiThread
    public AppointmentFragment_ViewBinding(com.drarilio.deyiyun.fragment.AppointmentFragment target, View source) {
        this.target = target;

        target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
        target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
        target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.drarilio.deyiyun.fragment.AppointmentFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMeetingRv = null;
        target.nothing_img = null;
        target.nothing_tv = null;
        target.swipeToLoadLayout = null;
    }
}
