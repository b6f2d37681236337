/*
 * Binds the live-meeting fragment's views to its fields and routes clicks on the search area and
 * the action button to the fragment's onClick. The constructor looks up each required view in the
 * given root, casts it and stores it on the target. It also keeps the two clickable views so
 * unbind can detach their listeners. unbind may run only once, and afterwards the target's view
 * fields are null again.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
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

public class LiveMeetingFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private LiveMeetingFragment target;

    /**
     * Kept only so unbind can remove the click listener installed on it.
     */
    private View viewSearchLl;
    private View viewClickBtn;

    @UiThread
    public LiveMeetingFragment_ViewBinding(final LiveMeetingFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent from the layout, so a layout that drops search_ll fails
        // here at bind time rather than later on first use.
        view = Utils.findRequiredView(source, R.id.search_ll, "field 'search_ll' and method 'onClick'");
        target.search_ll = Utils.castView(view, R.id.search_ll, "field 'search_ll'", RelativeLayout.class);
        viewSearchLl = view;
        // The debounced listener hands the tapped view to target.onClick, the same method the
        // action button uses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_btn, "field 'mClickBtn' and method 'onClick'");
        target.mClickBtn = Utils.castView(view, R.id.click_btn, "field 'mClickBtn'", Button.class);
        viewClickBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
        target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
        target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveMeetingFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search_ll = null;
        target.mClickBtn = null;
        target.mMeetingRv = null;
        target.nothing_img = null;
        target.nothing_tv = null;

        viewSearchLl.setOnClickListener(null);
        viewSearchLl = null;
        viewClickBtn.setOnClickListener(null);
        viewClickBtn = null;
    }
}
