/*
 * Connects ApplySomeActivity's bound fields to views in its layout and sends back_img clicks to
 * the activity's onClick; unbind undoes both.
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

public class ApplySomeActivity_ViewBinding implements Unbinder {
    private ApplySomeActivity target;

    private View backImgView;

    @UiThread
    public ApplySomeActivity_ViewBinding(ApplySomeActivity target) {
        // Without an explicit source view, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplySomeActivity_ViewBinding(final ApplySomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, with a message naming the field and
        // method.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backImgView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
        target.people_tv = Utils.findRequiredViewAsType(source, R.id.people_tv, "field 'people_tv'", TextView.class);
        target.meetingDetail_ll = Utils.findRequiredViewAsType(source, R.id.meetingDetail_ll, "field 'meetingDetail_ll'", LinearLayout.class);
        target.center_ll = Utils.findRequiredViewAsType(source, R.id.center_ll, "field 'center_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplySomeActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.money_tv = null;
        target.people_tv = null;
        target.meetingDetail_ll = null;
        target.center_ll = null;

        // backImgView is kept only so its listener, which holds the activity, can be removed here.
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
