/*
 * Wires RegistActivity's annotated fields and click handler to the views of its layout. The
 * constructor finds each required view by id, casts it to the field's type and assigns it. The six
 * clickable views also get a debouncing listener that calls target.onClick. Those views are kept
 * in fields so that unbind can remove the listeners and clear every reference; unbind may run only
 * once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

/**
 * RegistActivity 视图和成员之间的绑定。
 */
public class RegistActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a second unbind call is detected.
     */
    private RegistActivity target;

    /**
     * Each clickable view is kept only so that unbind can remove its listener; the non-clickable
     * views are stored on the target alone.
     */
    private View backImgView;

    private View imgVerifyView;

    private View msgVerifyView;

    private View agreeImgView;

    private View agree2View;

    private View registBtnView;

    /**
     * Binds against the window's decor view, so the content view has to be set first, as onCreate
     * does before ButterKnife.bind.
     */
    @UiThread
    public RegistActivity_ViewBinding(RegistActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * All lookups are required: a missing id or a view of the wrong type throws and stops binding,
     * with a message that names the field and method.
     */
    @UiThread
    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backImgView = view;
        // DebouncingOnClickListener passes one of several rapid taps on to doClick, so a double
        // tap on the register or code label calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are only assigned and get no listener, which matches their absence from the
        // activity's @OnClick list.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mTopTitleLayout = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTopTitleLayout'", RelativeLayout.class);
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
        target.mImgVerifyEt = Utils.findRequiredViewAsType(source, R.id.imgVerify_et, "field 'mImgVerifyEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgVerify_tv, "field 'mImgVerifyTv' and method 'onClick'");
        target.mImgVerifyTv = Utils.castView(view, R.id.imgVerify_tv, "field 'mImgVerifyTv'", TextView.class);
        imgVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.msgVerify_et, "field 'mMsgVerifyEt' and method 'onClick'");
        target.mMsgVerifyEt = Utils.castView(view, R.id.msgVerify_et, "field 'mMsgVerifyEt'", EditText.class);
        msgVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_img, "field 'mAgreeImg' and method 'onClick'");
        target.mAgreeImg = Utils.castView(view, R.id.agree_img, "field 'mAgreeImg'", ImageView.class);
        agreeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAgree1Tv = Utils.findRequiredViewAsType(source, R.id.agree1_tv, "field 'mAgree1Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.agree2_tv, "field 'mAgree2Tv' and method 'onClick'");
        target.mAgree2Tv = Utils.castView(view, R.id.agree2_tv, "field 'mAgree2Tv'", TextView.class);
        agree2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.regist_btn, "field 'mRegistBtn' and method 'onClick'");
        target.mRegistBtn = Utils.castView(view, R.id.regist_btn, "field 'mRegistBtn'", Button.class);
        registBtnView = view;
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
        RegistActivity target = this.target;
        // Calling unbind a second time fails here, because the first call has already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.mToolbarTitle = null;
        target.mTopTitleLayout = null;
        target.mNameEt = null;
        target.mImgVerifyEt = null;
        target.mImgVerifyTv = null;
        target.mMsgVerifyEt = null;
        target.mAgreeImg = null;
        target.mAgree1Tv = null;
        target.mAgree2Tv = null;
        target.mHintTv = null;
        target.mRegistBtn = null;

        // Listeners are removed before the references are dropped, so a view that outlives the
        // binding no longer calls into the activity.
        backImgView.setOnClickListener(null);
        backImgView = null;
        imgVerifyView.setOnClickListener(null);
        imgVerifyView = null;
        msgVerifyView.setOnClickListener(null);
        msgVerifyView = null;
        agreeImgView.setOnClickListener(null);
        agreeImgView = null;
        agree2View.setOnClickListener(null);
        agree2View = null;
        registBtnView.setOnClickListener(null);
        registBtnView = null;
    }
}
