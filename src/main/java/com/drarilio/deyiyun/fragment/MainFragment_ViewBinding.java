/*
 * Binds MainFragment's pager, five tab labels and three other clickable views to its fields. A
 * click on any of the eight clickable views goes to the fragment's single onClick, which branches
 * on the view id. Each clickable view is also kept in a private field so unbind can remove its
 * listener. The constructor runs on the UI thread with the fragment's inflated root, and unbind
 * clears everything once and throws if called again.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state serves as the cleared flag.
     */
    private MainFragment target;

    /**
     * References held only for unbind; the fragment's fields are nulled separately, so these keep
     * the views reachable for listener removal.
     */
    private View viewTitle1;
    private View viewTitle2;
    private View viewTitle3;
    private View viewTitle4;
    private View viewTitle5;
    private View viewClickBtn;
    private View viewScanBtn;
    private View viewSearchLl;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        // The pager is bound without a listener; paging events are wired in
        // MainFragment.setupViewPager.
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        // findRequiredView throws when the id is missing, naming the field and method in its
        // message, and castView throws if the view has another type.
        view = Utils.findRequiredView(source, R.id.title1_tv, "field 'title1_tv' and method 'onClick'");
        target.title1_tv = Utils.castView(view, R.id.title1_tv, "field 'title1_tv'", TextView.class);
        viewTitle1 = view;
        // Debounced listener: repeat taps that land before the main thread next runs are dropped,
        // and an accepted tap goes to target.onClick with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title2_tv, "field 'title2_tv' and method 'onClick'");
        target.title2_tv = Utils.castView(view, R.id.title2_tv, "field 'title2_tv'", TextView.class);
        viewTitle2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title3_tv, "field 'title3_tv' and method 'onClick'");
        target.title3_tv = Utils.castView(view, R.id.title3_tv, "field 'title3_tv'", TextView.class);
        viewTitle3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title4_tv, "field 'title4_tv' and method 'onClick'");
        target.title4_tv = Utils.castView(view, R.id.title4_tv, "field 'title4_tv'", TextView.class);
        viewTitle4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title5_tv, "field 'title5_tv' and method 'onClick'");
        target.title5_tv = Utils.castView(view, R.id.title5_tv, "field 'title5_tv'", TextView.class);
        viewTitle5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Apply button; the fragment sets its text and visibility later.
        view = Utils.findRequiredView(source, R.id.click_btn, "field 'mClickBtn' and method 'onClick'");
        target.mClickBtn = Utils.castView(view, R.id.click_btn, "field 'mClickBtn'", Button.class);
        viewClickBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Scan button; the fragment further gates its click with MyUtil.isFastClick.
        view = Utils.findRequiredView(source, R.id.scan_btn, "field 'scan_btn' and method 'onClick'");
        target.scan_btn = Utils.castView(view, R.id.scan_btn, "field 'scan_btn'", Button.class);
        viewScanBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_ll, "field 'search_ll' and method 'onClick'");
        target.search_ll = Utils.castView(view, R.id.search_ll, "field 'search_ll'", RelativeLayout.class);
        viewSearchLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // Reading and clearing target first turns a second unbind into an IllegalStateException
        // instead of a null dereference below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment, which outlives its view, let go of the destroyed
        // hierarchy.
        target.vp = null;
        target.title1_tv = null;
        target.title2_tv = null;
        target.title3_tv = null;
        target.title4_tv = null;
        target.title5_tv = null;
        target.mClickBtn = null;
        target.scan_btn = null;
        target.search_ll = null;

        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // the fragment.
        viewTitle1.setOnClickListener(null);
        viewTitle1 = null;
        viewTitle2.setOnClickListener(null);
        viewTitle2 = null;
        viewTitle3.setOnClickListener(null);
        viewTitle3 = null;
        viewTitle4.setOnClickListener(null);
        viewTitle4 = null;
        viewTitle5.setOnClickListener(null);
        viewTitle5 = null;
        viewClickBtn.setOnClickListener(null);
        viewClickBtn = null;
        viewScanBtn.setOnClickListener(null);
        viewScanBtn = null;
        viewSearchLl.setOnClickListener(null);
        viewSearchLl = null;
    }
}
