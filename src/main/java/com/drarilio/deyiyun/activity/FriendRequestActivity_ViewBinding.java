/*
 * Connects FriendRequestActivity's annotated fields to the views in its layout and routes back_img
 * clicks to its onClick. The constructor performs every lookup against one root view. unbind
 * clears the fields and the stored click listener, and it may run only once.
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

import com.drarilio.deyiyun.R;

public class FriendRequestActivity_ViewBinding implements Unbinder {
    private FriendRequestActivity target;

    /**
     * Keeps the back_img view so that unbind can detach its click listener.
     */
    private View view2131296355;

    @UiThread
    public FriendRequestActivity_ViewBinding(FriendRequestActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendRequestActivity_ViewBinding(final FriendRequestActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method this view serves, for use in the
        // message raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        view2131296355 = view;
        // DebouncingOnClickListener passes clicks on to target.onClick and drops rapid repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
        target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
        target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendRequestActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.mMeetingRv = null;
        target.nothing_img = null;
        target.nothing_tv = null;

        view2131296355.setOnClickListener(null);
        view2131296355 = null;
    }
}
