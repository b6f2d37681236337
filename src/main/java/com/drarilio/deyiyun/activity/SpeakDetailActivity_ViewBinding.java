/*
 * Connects SpeakDetailActivity's annotated fields to the views in its layout and routes clicks on
 * back_img to the activity's onClick. The constructor looks up each required view by id, casts it
 * and stores it in the activity. unbind reverses this by nulling every field and removing the
 * click listener, and it may run only once.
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

public class SpeakDetailActivity_ViewBinding implements Unbinder {
    private SpeakDetailActivity target;

    private View backImgView;

    @UiThread
    public SpeakDetailActivity_ViewBinding(SpeakDetailActivity target) {
        // With only the activity given, the lookup root is the window's decor view, so views
        // anywhere in the content layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpeakDetailActivity_ViewBinding(final SpeakDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, if the layout lacks back_img; the
        // view is also kept in backImgView so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backImgView = view;
        // DebouncingOnClickListener drops further clicks on bound views until a re-enable it posts
        // to the main thread has run, then forwards the click to the activity.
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
        SpeakDetailActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.money_tv = null;
        target.people_tv = null;
        target.meetingDetail_ll = null;
        target.center_ll = null;

        // Removing the listener stops clicks from reaching an activity whose fields are already
        // nulled.
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
