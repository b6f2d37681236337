/*
 * Binds OrganizeCircleActivity's view fields to the views with matching ids under a root view, and
 * sends taps on the back image to the activity's onClick. The constructor does every lookup at
 * once. unbind then clears each field and the one click listener it set, and it may run only once
 * per binding.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class OrganizeCircleActivity_ViewBinding implements Unbinder {
    private OrganizeCircleActivity target;

    /**
     * Holds the back image view so that unbind can remove its click listener after the target's
     * field has been nulled.
     */
    private View viewBackImg;

    @UiThread
    public OrganizeCircleActivity_ViewBinding(OrganizeCircleActivity target) {
        // When only the activity is given, the window's decor view is the search root, so ids
        // anywhere in the activity's layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrganizeCircleActivity_ViewBinding(final OrganizeCircleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source; the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        viewBackImg = view;
        // ButterKnife's debouncing listener collapses rapid repeated taps, so a double tap
        // normally reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        // This RecyclerView field is filled from the view with id swipe_target, not from an id
        // matching its own name.
        target.discover_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'discover_rv'", RecyclerView.class);
        target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizeCircleActivity target = this.target;
        // Clearing target first makes a second unbind throw here instead of touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mBackImg = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.discover_rv = null;
        target.nothing_rl = null;
        target.swipeToLoadLayout = null;

        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
    }
}
