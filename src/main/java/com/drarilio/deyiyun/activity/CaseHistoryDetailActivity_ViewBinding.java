/*
 * Connects CaseHistoryDetailActivity's annotated fields to views found in a layout root and sends
 * clicks on the back icon to the activity's onClick. unbind reverses both steps and can run only
 * once per binding.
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

public class CaseHistoryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CaseHistoryDetailActivity target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View clickView;

    @UiThread
    public CaseHistoryDetailActivity_ViewBinding(CaseHistoryDetailActivity target) {
        // With no explicit root, the window's decor view is searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaseHistoryDetailActivity_ViewBinding(final CaseHistoryDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout; the description string is used
        // in that error message.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        clickView = view;
        // ButterKnife's debouncing listener filters out rapid repeat clicks before they reach
        // onClick.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Each lookup both finds the view and casts it, and fails if the view is missing or has
        // another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
        target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
        target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaseHistoryDetailActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.swipeToLoadLayout = null;
        target.nothing_img = null;
        target.nothing_tv = null;
        target.mMeetingRv = null;

        // The listener is removed so the view no longer keeps a reference to the activity.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
