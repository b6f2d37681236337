/*
 * Connects AppointmentActivity's bound fields to views in its layout and attaches click listeners
 * to ten of them, all calling the activity's single onClick, which tells them apart by view id.
 * The constructor looks up each view in a source view, the decor view by default. It fails at once
 * if a required view is missing or of the wrong type. unbind nulls every bound field on the
 * activity and removes the ten listeners, after which the binding cannot be used again.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public class AppointmentActivity_ViewBinding implements Unbinder {
    private AppointmentActivity target;

    /**
     * Each of these keeps a view whose click listener was set, so unbind can remove it. Plain
     * display fields need no such reference.
     */
    private View topbgImgView;
    private View backImgView;
    private View clickImgView;
    private View centerLlView;
    private View orderCbView;
    private View meetingIntroduceTvView;
    private View compereIntroduceTvView;
    private View upImageLlView;
    private View titleContentRlView;
    private View copyLinkView;

    @UiThread
    public AppointmentActivity_ViewBinding(AppointmentActivity target) {
        // The default source is the window's decor view, so all ids must exist in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointmentActivity_ViewBinding(final AppointmentActivity target, View source) {
        this.target = target;

        View view;
        // For clickable views the raw view is fetched first, then cast into the field, stored for
        // unbind, and given a listener. A missing id throws with a message naming both the field
        // and onClick.
        view = Utils.findRequiredView(source, R.id.topbg_img, "field 'mTopbgImg' and method 'onClick'");
        target.mTopbgImg = Utils.castView(view, R.id.topbg_img, "field 'mTopbgImg'", ImageView.class);
        topbgImgView = view;
        // DebouncingOnClickListener filters rapid repeated taps. Every listener here calls the
        // same target.onClick, so the routing lives in the activity's switch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Non-clickable views use findRequiredViewAsType, which throws if the id is missing or the
        // view is not a TextView.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mNodeDesc = Utils.findRequiredViewAsType(source, R.id.nodeDesc, "field 'mNodeDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.click_img, "field 'mClickImg' and method 'onClick'");
        target.mClickImg = Utils.castView(view, R.id.click_img, "field 'mClickImg'", ImageView.class);
        clickImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mTimeDescribeTv = Utils.findRequiredViewAsType(source, R.id.timeDescribe_tv, "field 'mTimeDescribeTv'", TextView.class);
        target.mHourTv = Utils.findRequiredViewAsType(source, R.id.hour_tv, "field 'mHourTv'", TextView.class);
        target.mHourDescribeTv = Utils.findRequiredViewAsType(source, R.id.hourDescribe_tv, "field 'mHourDescribeTv'", TextView.class);
        target.mMinuteTv = Utils.findRequiredViewAsType(source, R.id.minute_tv, "field 'mMinuteTv'", TextView.class);
        target.mMinuteDescribeTv = Utils.findRequiredViewAsType(source, R.id.minuteDescribe_tv, "field 'mMinuteDescribeTv'", TextView.class);
        target.mSecondTv = Utils.findRequiredViewAsType(source, R.id.second_tv, "field 'mSecondTv'", TextView.class);
        target.mSecondDescribeTv = Utils.findRequiredViewAsType(source, R.id.secondDescribe_tv, "field 'mSecondDescribeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.center_ll, "field 'mCenterLl' and method 'onClick'");
        target.mCenterLl = Utils.castView(view, R.id.center_ll, "field 'mCenterLl'", LinearLayout.class);
        centerLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A CheckBox toggles its checked state in performClick before the click listener runs, so
        // onClick sees the new state.
        view = Utils.findRequiredView(source, R.id.order_cb, "field 'order_cb' and method 'onClick'");
        target.order_cb = Utils.castView(view, R.id.order_cb, "field 'order_cb'", CheckBox.class);
        orderCbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.meetingIntroduce_tv, "field 'mMeetingIntroduceTv' and method 'onClick'");
        target.mMeetingIntroduceTv = Utils.castView(view, R.id.meetingIntroduce_tv, "field 'mMeetingIntroduceTv'", TextView.class);
        meetingIntroduceTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain View fields need no cast, so findRequiredView is assigned directly.
        target.mMeetingIntroduceView = Utils.findRequiredView(source, R.id.meetingIntroduce_view, "field 'mMeetingIntroduceView'");
        view = Utils.findRequiredView(source, R.id.compereIntroduce_tv, "field 'mCompereIntroduceTv' and method 'onClick'");
        target.mCompereIntroduceTv = Utils.castView(view, R.id.compereIntroduce_tv, "field 'mCompereIntroduceTv'", TextView.class);
        compereIntroduceTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCompereIntroduceView = Utils.findRequiredView(source, R.id.compereIntroduce_view, "field 'mCompereIntroduceView'");
        target.mCenterTitleLl = Utils.findRequiredViewAsType(source, R.id.centerTitle_ll, "field 'mCenterTitleLl'", LinearLayout.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.meetingDetail_ll = Utils.findRequiredViewAsType(source, R.id.meetingDetail_ll, "field 'meetingDetail_ll'", LinearLayout.class);
        target.document_fl = Utils.findRequiredViewAsType(source, R.id.document_fl, "field 'document_fl'", FrameLayout.class);
        // The upImage_ll container is clickable as a whole, not just a child inside it.
        view = Utils.findRequiredView(source, R.id.upImage_ll, "field 'upImage_ll' and method 'onClick'");
        target.upImage_ll = Utils.castView(view, R.id.upImage_ll, "field 'upImage_ll'", LinearLayout.class);
        upImageLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.titleContent_rl, "field 'titleContent_rl' and method 'onClick'");
        target.titleContent_rl = Utils.castView(view, R.id.titleContent_rl, "field 'titleContent_rl'", RelativeLayout.class);
        titleContentRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // copy_link is cast to Button; a different view type with this id would fail at bind time.
        view = Utils.findRequiredView(source, R.id.copy_link, "field 'copy_link' and method 'onClick'");
        target.copy_link = Utils.castView(view, R.id.copy_link, "field 'copy_link'", Button.class);
        copyLinkView = view;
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
        // target is read and cleared before the fields are touched, so a repeated unbind throws
        // instead of clearing fields twice.
        AppointmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree once it is unbound.
        target.mTopbgImg = null;
        target.mBackImg = null;
        target.mToolbarTitle = null;
        target.mNodeDesc = null;
        target.mClickImg = null;
        target.mTitleRl = null;
        target.mTitleTv = null;
        target.mNameTv = null;
        target.mTimeDescribeTv = null;
        target.mHourTv = null;
        target.mHourDescribeTv = null;
        target.mMinuteTv = null;
        target.mMinuteDescribeTv = null;
        target.mSecondTv = null;
        target.mSecondDescribeTv = null;
        target.mCenterLl = null;
        target.order_cb = null;
        target.mMeetingIntroduceTv = null;
        target.mMeetingIntroduceView = null;
        target.mCompereIntroduceTv = null;
        target.mCompereIntroduceView = null;
        target.mCenterTitleLl = null;
        target.mContentTv = null;
        target.meetingDetail_ll = null;
        target.document_fl = null;
        target.upImage_ll = null;
        target.titleContent_rl = null;
        target.copy_link = null;

        // Removing each stored listener breaks the link from the views back to the activity, since
        // every listener captures target. Nulling the stored view then releases the binding's own
        // reference.
        topbgImgView.setOnClickListener(null);
        topbgImgView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        clickImgView.setOnClickListener(null);
        clickImgView = null;
        centerLlView.setOnClickListener(null);
        centerLlView = null;
        orderCbView.setOnClickListener(null);
        orderCbView = null;
        meetingIntroduceTvView.setOnClickListener(null);
        meetingIntroduceTvView = null;
        compereIntroduceTvView.setOnClickListener(null);
        compereIntroduceTvView = null;
        upImageLlView.setOnClickListener(null);
        upImageLlView = null;
        titleContentRlView.setOnClickListener(null);
        titleContentRlView = null;
        copyLinkView.setOnClickListener(null);
        copyLinkView = null;
    }
}
