/*
 * Connects ApproveStepThreeActivity's annotated fields to views in its layout. Clicks on back_img
 * and sure_btn are sent to its onClick through debouncing listeners. The constructor looks up each
 * view and fails if one is missing or of the wrong type. It keeps the two clickable views so
 * unbind can later remove their listeners. unbind clears every field and may run only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class ApproveStepThreeActivity_ViewBinding implements Unbinder {
    private ApproveStepThreeActivity target;

    private View backImgView;
    private View sureBtnView;

    @UiThread
    public ApproveStepThreeActivity_ViewBinding(ApproveStepThreeActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApproveStepThreeActivity_ViewBinding(final ApproveStepThreeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backImgView = view;
        // DebouncingOnClickListener hands each accepted click to doClick, which forwards it to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMoneyImg = Utils.findRequiredViewAsType(source, R.id.money_img, "field 'mMoneyImg'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.topLayout_rl = Utils.findRequiredViewAsType(source, R.id.topLayout_rl, "field 'topLayout_rl'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
        target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.reason_tv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'reason_tv'", TextView.class);
        target.result_tv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'result_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApproveStepThreeActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.mMoneyImg = null;
        target.title = null;
        target.topLayout_rl = null;
        target.mToolbarTitle = null;
        target.mSureBtn = null;
        target.reason_tv = null;
        target.result_tv = null;

        // The listeners are removed so these views no longer hold references back to the activity.
        backImgView.setOnClickListener(null);
        backImgView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
    }
}
