/*
 * Connects OrganizeDetailActivity's view fields to the views with the same ids and routes taps on
 * six of them to the activity's onClick. The constructor looks up every view once and throws if
 * any is missing. Each clickable view is also kept in a field of its own so that unbind can later
 * remove its listener. unbind nulls the activity's fields and those listeners, and it may run only
 * once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.ui.MyScrollView;

public class OrganizeDetailActivity_ViewBinding implements Unbinder {
    private OrganizeDetailActivity target;

    /**
     * One field per clickable view. They are needed because the target's fields are cleared first,
     * and layout2_rl has no target field at all.
     */
    private View viewBackImg;
    private View viewMoreImg;
    private View viewNameLl;
    private View viewLayout1Rl;
    private View viewLayout2Rl;
    private View viewMyScanImg;

    @UiThread
    public OrganizeDetailActivity_ViewBinding(OrganizeDetailActivity target) {
        // Uses the window's decor view as the search root, covering the whole layout the activity
        // has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrganizeDetailActivity_ViewBinding(final OrganizeDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source; castView then checks the
        // view's type, and the description string goes into any resulting error.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        viewBackImg = view;
        // Every listener here calls the same target.onClick, which tells the views apart by id;
        // the debouncing wrapper collapses rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_img, "field 'more_img' and method 'onClick'");
        target.more_img = Utils.castView(view, R.id.more_img, "field 'more_img'", ImageView.class);
        viewMoreImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.organize_sv = Utils.findRequiredViewAsType(source, R.id.organize_sv, "field 'organize_sv'", MyScrollView.class);
        view = Utils.findRequiredView(source, R.id.name_ll, "field 'name_ll' and method 'onClick'");
        target.name_ll = Utils.castView(view, R.id.name_ll, "field 'name_ll'", LinearLayout.class);
        viewNameLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout1_rl, "field 'layout1_rl' and method 'onClick'");
        target.layout1_rl = Utils.castView(view, R.id.layout1_rl, "field 'layout1_rl'", RelativeLayout.class);
        viewLayout1Rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTopImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'mTopImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.myScan_img, "field 'myScan_img' and method 'onClick'");
        target.myScan_img = Utils.castView(view, R.id.myScan_img, "field 'myScan_img'", ImageView.class);
        viewMyScanImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mMemberTv = Utils.findRequiredViewAsType(source, R.id.member_tv, "field 'mMemberTv'", TextView.class);
        target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
        // mLayout1Tv is bound but gets no listener; only its row, layout1_rl, is clickable.
        target.mLayout1Tv = Utils.findRequiredViewAsType(source, R.id.layout1_tv, "field 'mLayout1Tv'", TextView.class);
        target.mIntraduceTv = Utils.findRequiredViewAsType(source, R.id.intraduce_tv, "field 'mIntraduceTv'", TextView.class);
        // layout2_rl is needed only for its click, so no target field is set, and the view is held
        // only in viewLayout2Rl.
        view = Utils.findRequiredView(source, R.id.layout2_rl, "method 'onClick'");
        viewLayout2Rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizeDetailActivity target = this.target;
        // Nulling target first makes a repeat call throw here rather than run the clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mBackImg = null;
        target.more_img = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.organize_sv = null;
        target.name_ll = null;
        target.layout1_rl = null;
        target.mTopImg = null;
        target.myScan_img = null;
        target.mNameTv = null;
        target.mMemberTv = null;
        target.mNumberTv = null;
        target.mLayout1Tv = null;
        target.mIntraduceTv = null;

        // Removing the listeners stops these views from holding the anonymous listeners, each of
        // which references the activity.
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewMoreImg.setOnClickListener(null);
        viewMoreImg = null;
        viewNameLl.setOnClickListener(null);
        viewNameLl = null;
        viewLayout1Rl.setOnClickListener(null);
        viewLayout1Rl = null;
        viewMyScanImg.setOnClickListener(null);
        viewMyScanImg = null;
        viewLayout2Rl.setOnClickListener(null);
        viewLayout2Rl = null;
    }
}
