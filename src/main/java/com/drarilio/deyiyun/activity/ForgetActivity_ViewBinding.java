/*
 * Wires ForgetActivity's fields to the views in its layout and routes clicks from five of them to
 * ForgetActivity.onClick. The constructor looks up each required view by id, casts it, stores it
 * on the activity and keeps a reference to the clickable ones. unbind reverses all of that,
 * nulling the fields and detaching the listeners, and may run only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Keeps the activity and the clickable views only so unbind can clear them later.
 */
public class ForgetActivity_ViewBinding implements Unbinder {
    private ForgetActivity activity;

    private View backView;
    private View imgVerifyTvView;
    private View msgVerifyEtView;
    private View msgVerifyTvView;
    private View registBtnView;

    @UiThread
    public ForgetActivity_ViewBinding(ForgetActivity activity) {
        // Without an explicit source, views are looked up from the activity window's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ForgetActivity_ViewBinding(ForgetActivity activity, View source) {
        this.activity = activity;
        View view;
        // findRequiredView fails on a missing id; the description string names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        activity.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener wraps each click listener, and every listener calls the same
        // onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { activity.onClick(v); }
        });
        activity.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        activity.mTopTitleLayout = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTopTitleLayout'", RelativeLayout.class);
        activity.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
        activity.mImgVerifyEt = Utils.findRequiredViewAsType(source, R.id.imgVerify_et, "field 'mImgVerifyEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgVerify_tv, "field 'mImgVerifyTv' and method 'onClick'");
        activity.mImgVerifyTv = Utils.castView(view, R.id.imgVerify_tv, "field 'mImgVerifyTv'", TextView.class);
        imgVerifyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { activity.onClick(v); }
        });
        activity.hint_tv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hint_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.msgVerify_et, "field 'mMsgVerifyEt' and method 'onClick'");
        activity.mMsgVerifyEt = Utils.castView(view, R.id.msgVerify_et, "field 'mMsgVerifyEt'", EditText.class);
        msgVerifyEtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { activity.onClick(v); }
        });
        activity.setPassword_et = Utils.findRequiredViewAsType(source, R.id.setPassword_et, "field 'setPassword_et'", EditText.class);
        activity.confirmPassword_et = Utils.findRequiredViewAsType(source, R.id.confirmPassword_et, "field 'confirmPassword_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.msgVerify_tv, "field 'mMsgVerifyTv' and method 'onClick'");
        activity.mMsgVerifyTv = Utils.castView(view, R.id.msgVerify_tv, "field 'mMsgVerifyTv'", ImageView.class);
        msgVerifyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { activity.onClick(v); }
        });
        view = Utils.findRequiredView(source, R.id.regist_btn, "field 'mRegistBtn' and method 'onClick'");
        activity.mRegistBtn = Utils.castView(view, R.id.regist_btn, "field 'mRegistBtn'", Button.class);
        registBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { activity.onClick(v); }
        });
        activity.imgVerify_ll = Utils.findRequiredViewAsType(source, R.id.imgVerify_ll, "field 'imgVerify_ll'", LinearLayout.class);
        activity.verify_ll = Utils.findRequiredViewAsType(source, R.id.verify_ll, "field 'verify_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetActivity target = activity;
        // A second call throws because activity has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mBackImg = null;
        target.mToolbarTitle = null;
        target.mTopTitleLayout = null;
        target.mNameEt = null;
        target.mImgVerifyEt = null;
        target.mImgVerifyTv = null;
        target.hint_tv = null;
        target.mMsgVerifyEt = null;
        target.setPassword_et = null;
        target.confirmPassword_et = null;
        target.mMsgVerifyTv = null;
        target.mRegistBtn = null;
        target.imgVerify_ll = null;
        target.verify_ll = null;

        // Listeners are removed from the stored views so those views no longer call the activity.
        backView.setOnClickListener(null);
        backView = null;
        imgVerifyTvView.setOnClickListener(null);
        imgVerifyTvView = null;
        msgVerifyEtView.setOnClickListener(null);
        msgVerifyEtView = null;
        msgVerifyTvView.setOnClickListener(null);
        msgVerifyTvView = null;
        registBtnView.setOnClickListener(null);
        registBtnView = null;
    }
}
