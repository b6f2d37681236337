/*
 * Connects CaseReportActivity's annotated fields to views found under a layout root and sends
 * clicks on the back icon to the activity's onClick. The constructor fills the toolbar views, the
 * report text and the six patient and visit labels; unbind nulls each of them and removes the
 * click listener, and it may run only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class CaseReportActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind can be detected and rejected.
     */
    private CaseReportActivity target;

    /**
     * The back icon is kept here so unbind can detach its listener.
     */
    private View clickView;

    @UiThread
    public CaseReportActivity_ViewBinding(CaseReportActivity target) {
        // With no explicit root, every id is searched for under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaseReportActivity_ViewBinding(final CaseReportActivity target, View source) {
        this.target = target;

        View view;
        // The back icon is looked up once and then used both as the field value and as the click
        // source, which is why it is not fetched with findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        clickView = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeats before
        // calling onClick.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change shows up when the activity binds.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.suggest_input_tv = Utils.findRequiredViewAsType(source, R.id.suggest_input_tv, "field 'suggest_input_tv'", TextView.class);
        target.mNameInputTv = Utils.findRequiredViewAsType(source, R.id.name_input_tv, "field 'mNameInputTv'", TextView.class);
        target.mAgeInputTv = Utils.findRequiredViewAsType(source, R.id.age_input_tv, "field 'mAgeInputTv'", TextView.class);
        target.mSexInputTv = Utils.findRequiredViewAsType(source, R.id.sex_input_tv, "field 'mSexInputTv'", TextView.class);
        target.mDeskInputTv = Utils.findRequiredViewAsType(source, R.id.desk_input_tv, "field 'mDeskInputTv'", TextView.class);
        target.mDoctorInputTv = Utils.findRequiredViewAsType(source, R.id.doctor_input_tv, "field 'mDoctorInputTv'", TextView.class);
        target.mDateInputTv = Utils.findRequiredViewAsType(source, R.id.date_input_tv, "field 'mDateInputTv'", TextView.class);
        target.chapter_tv = Utils.findRequiredViewAsType(source, R.id.chapter_tv, "field 'chapter_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaseReportActivity target = this.target;
        // Calling unbind twice throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is cleared here, so the activity holds no view
        // references afterwards.
        target.mBackImg = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.suggest_input_tv = null;
        target.mNameInputTv = null;
        target.mAgeInputTv = null;
        target.mSexInputTv = null;
        target.mDeskInputTv = null;
        target.mDoctorInputTv = null;
        target.mDateInputTv = null;
        target.chapter_tv = null;

        // Removing the listener stops the back icon from keeping a reference to the activity.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
