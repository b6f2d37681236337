/*
 * Binds the views of an inflated layout to the fields of a MeFragment and routes their clicks to
 * it, then releases both on request. The constructor looks up each view by id in the given root,
 * checks its type, stores it in a target field, and for clickable views keeps its own reference
 * and installs a listener that forwards to target.onClick. unbind() undoes this: it nulls every
 * target field, then detaches the listeners through the references kept here. Construct once after
 * the layout exists, and call unbind() exactly once when the views are torn down.
 */
package com.drarilio.deyiyun.fragment;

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
import com.drarilio.deyiyun.ui.CircleImageView;

/**
 * Holds the only link between the bound fragment and the listeners it installed. That link lets
 * unbind() reverse the constructor's work, and makes a second unbind() detectable.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses null here to mean the bindings were
   * already cleared.
   */
  private MeFragment fragment;

  /**
   * The seventeen fields from here down each keep a clickable view so unbind() can remove its
   * listener. Three of them (applySomeButtonView, scanLlView, helpRlView) have no matching
   * fragment field, so this is the only place those views are held.
   */
  private View msgImgView;

  private View moneyLlView;

  private View meetingLlView;

  private View minemsgRlView;

  private View seeRecordLlView;

  private View approveLlView;

  private View rapidRlView;

  private View feedbackLlView;

  private View shareAppLlView;

  private View guideLlView;

  private View myScanImgView;

  private View systemImgView;

  private View setLlView;

  private View facilityRlView;

  private View applySomeButtonView;

  private View scanLlView;

  private View helpRlView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.fragment = target;

    // Reused temporary for each clickable view: it is found, cast into the target field, saved in
    // a field of this class, and then given its listener.
    View view;
    // The description string only feeds the error message if the lookup fails. It names both the
    // field and the click method that rely on this id.
    view = Utils.findRequiredView(source, R.id.msg_img, "field 'mMsgImg' and method 'onClick'");
    target.mMsgImg = Utils.castView(view, R.id.msg_img, "field 'mMsgImg'", ImageView.class);
    msgImgView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not call onClick twice. The anonymous class captures
    // target, so the view holds the fragment until unbind() clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share this single handler. The fragment has to tell them apart by
        // v.getId().
        target.onClick(v);
      }
    });
    // Views that are only displayed are bound in one step, with no listener and no reference kept
    // here. Their cleanup is just the field reset in unbind().
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", CircleImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mIdentificationTv = Utils.findRequiredViewAsType(source, R.id.identification_tv, "field 'mIdentificationTv'", TextView.class);
    target.mTopRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'mTopRl'", RelativeLayout.class);
    target.mIconMoneyImg = Utils.findRequiredViewAsType(source, R.id.iconMoney_img, "field 'mIconMoneyImg'", ImageView.class);
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'mMoneyTv'", TextView.class);
    target.mNextImg = Utils.findRequiredViewAsType(source, R.id.next_img, "field 'mNextImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.money_ll, "field 'mMoneyLl' and method 'onClick'");
    target.mMoneyLl = Utils.castView(view, R.id.money_ll, "field 'mMoneyLl'", RelativeLayout.class);
    moneyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any widget class under this id is accepted.
    target.mView1 = Utils.findRequiredView(source, R.id.view1, "field 'mView1'");
    target.mIconMeetingImg = Utils.findRequiredViewAsType(source, R.id.iconMeeting_img, "field 'mIconMeetingImg'", ImageView.class);
    target.mMeetingTv = Utils.findRequiredViewAsType(source, R.id.meeting_tv, "field 'mMeetingTv'", TextView.class);
    target.mMeetingImg = Utils.findRequiredViewAsType(source, R.id.meeting_img, "field 'mMeetingImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.meeting_ll, "field 'mMeetingLl' and method 'onClick'");
    target.mMeetingLl = Utils.castView(view, R.id.meeting_ll, "field 'mMeetingLl'", RelativeLayout.class);
    meetingLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as the views above. The field name used in the error text matches the fragment
    // field exactly, e.g. minemsg_rl, so a failure message points straight at it.
    view = Utils.findRequiredView(source, R.id.minemsg_rl, "field 'minemsg_rl' and method 'onClick'");
    target.minemsg_rl = Utils.castView(view, R.id.minemsg_rl, "field 'minemsg_rl'", RelativeLayout.class);
    minemsgRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
    target.mIconSeeRecordImg = Utils.findRequiredViewAsType(source, R.id.iconSeeRecord_img, "field 'mIconSeeRecordImg'", ImageView.class);
    target.mSeeRecordTv = Utils.findRequiredViewAsType(source, R.id.seeRecord_tv, "field 'mSeeRecordTv'", TextView.class);
    target.mSeeRecordImg = Utils.findRequiredViewAsType(source, R.id.seeRecord_img, "field 'mSeeRecordImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.seeRecord_ll, "field 'mSeeRecordLl' and method 'onClick'");
    target.mSeeRecordLl = Utils.castView(view, R.id.seeRecord_ll, "field 'mSeeRecordLl'", RelativeLayout.class);
    seeRecordLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mView3 = Utils.findRequiredView(source, R.id.view3, "field 'mView3'");
    target.mIconApproveImg = Utils.findRequiredViewAsType(source, R.id.iconApprove_img, "field 'mIconApproveImg'", ImageView.class);
    target.mApproveTv = Utils.findRequiredViewAsType(source, R.id.approve_tv, "field 'mApproveTv'", TextView.class);
    target.mApproveStateTv = Utils.findRequiredViewAsType(source, R.id.approveState_tv, "field 'mApproveStateTv'", TextView.class);
    target.mApproveImg = Utils.findRequiredViewAsType(source, R.id.approve_img, "field 'mApproveImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.approve_ll, "field 'mApproveLl' and method 'onClick'");
    target.mApproveLl = Utils.castView(view, R.id.approve_ll, "field 'mApproveLl'", RelativeLayout.class);
    approveLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rapid_rl, "field 'rapid_rl' and method 'onClick'");
    target.rapid_rl = Utils.castView(view, R.id.rapid_rl, "field 'rapid_rl'", RelativeLayout.class);
    rapidRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mView4 = Utils.findRequiredView(source, R.id.view4, "field 'mView4'");
    target.mIconFeedbackImg = Utils.findRequiredViewAsType(source, R.id.iconFeedback_img, "field 'mIconFeedbackImg'", ImageView.class);
    target.mFeedbackTv = Utils.findRequiredViewAsType(source, R.id.feedback_tv, "field 'mFeedbackTv'", TextView.class);
    target.mFeedbackImg = Utils.findRequiredViewAsType(source, R.id.feedback_img, "field 'mFeedbackImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.feedback_ll, "field 'mFeedbackLl' and method 'onClick'");
    target.mFeedbackLl = Utils.castView(view, R.id.feedback_ll, "field 'mFeedbackLl'", RelativeLayout.class);
    feedbackLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareApp_ll, "field 'shareApp_ll' and method 'onClick'");
    target.shareApp_ll = Utils.castView(view, R.id.shareApp_ll, "field 'shareApp_ll'", RelativeLayout.class);
    shareAppLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_ll, "field 'guide_ll' and method 'onClick'");
    target.guide_ll = Utils.castView(view, R.id.guide_ll, "field 'guide_ll'", RelativeLayout.class);
    guideLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mView5 = Utils.findRequiredView(source, R.id.view5, "field 'mView5'");
    target.mIconSetImg = Utils.findRequiredViewAsType(source, R.id.iconSet_img, "field 'mIconSetImg'", ImageView.class);
    target.mSetTv = Utils.findRequiredViewAsType(source, R.id.set_tv, "field 'mSetTv'", TextView.class);
    target.mSetImg = Utils.findRequiredViewAsType(source, R.id.set_img, "field 'mSetImg'", ImageView.class);
    // Both this image and system_img below are clickable ImageViews rather than layouts. The cast
    // checks ImageView, so changing either one to another widget type would throw here.
    view = Utils.findRequiredView(source, R.id.myScan_img, "field 'myScan_img' and method 'onClick'");
    target.myScan_img = Utils.castView(view, R.id.myScan_img, "field 'myScan_img'", ImageView.class);
    myScanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_img, "field 'system_img' and method 'onClick'");
    target.system_img = Utils.castView(view, R.id.system_img, "field 'system_img'", ImageView.class);
    systemImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two images are bound without listeners. Whatever shows or hides them lives in the
    // fragment.
    target.meeting_red = Utils.findRequiredViewAsType(source, R.id.meeting_red, "field 'meeting_red'", ImageView.class);
    target.feedback_red = Utils.findRequiredViewAsType(source, R.id.feedback_red, "field 'feedback_red'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.set_ll, "field 'mSetLl' and method 'onClick'");
    target.mSetLl = Utils.castView(view, R.id.set_ll, "field 'mSetLl'", RelativeLayout.class);
    setLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facility_rl, "field 'facility_rl' and method 'onClick'");
    target.facility_rl = Utils.castView(view, R.id.facility_rl, "field 'facility_rl'", RelativeLayout.class);
    facilityRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mView6 = Utils.findRequiredView(source, R.id.view6, "field 'mView6'");
    // This view and the next two are looked up only to attach the click handler. The fragment gets
    // no field for them, which is why the description string mentions just the method.
    view = Utils.findRequiredView(source, R.id.applySomeButton_tv, "method 'onClick'");
    applySomeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Lookup order has no effect on the result. Each id is resolved on its own against source.
    view = Utils.findRequiredView(source, R.id.scan_ll, "method 'onClick'");
    scanLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding. If this lookup throws, the listeners already installed above stay attached,
    // because unbind() cannot be reached without a constructed instance.
    view = Utils.findRequiredView(source, R.id.help_rl, "method 'onClick'");
    helpRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the views and listeners so the fragment and this binder stop holding references to a
   * view tree that is going away. Subclasses that override it must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.fragment;
    // A second call finds fragment already null and throws, so double unbinding shows up at once
    // instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, a repeat call still reports
    // the bindings as cleared.
    this.fragment = null;

    // Nulls all forty-five fragment fields set in the constructor. After this, fragment code that
    // touches any of them gets a NullPointerException rather than a stale view.
    target.mMsgImg = null;
    target.mHeadImg = null;
    target.mNameTv = null;
    target.mIdentificationTv = null;
    target.mTopRl = null;
    target.mIconMoneyImg = null;
    target.mMoneyTv = null;
    target.mNextImg = null;
    target.mMoneyLl = null;
    target.mView1 = null;
    target.mIconMeetingImg = null;
    target.mMeetingTv = null;
    target.mMeetingImg = null;
    target.mMeetingLl = null;
    target.minemsg_rl = null;
    target.mView2 = null;
    target.mIconSeeRecordImg = null;
    target.mSeeRecordTv = null;
    target.mSeeRecordImg = null;
    target.mSeeRecordLl = null;
    target.mView3 = null;
    target.mIconApproveImg = null;
    target.mApproveTv = null;
    target.mApproveStateTv = null;
    target.mApproveImg = null;
    target.mApproveLl = null;
    target.rapid_rl = null;
    target.mView4 = null;
    target.mIconFeedbackImg = null;
    target.mFeedbackTv = null;
    target.mFeedbackImg = null;
    target.mFeedbackLl = null;
    target.shareApp_ll = null;
    target.guide_ll = null;
    target.mView5 = null;
    target.mIconSetImg = null;
    target.mSetTv = null;
    target.mSetImg = null;
    target.myScan_img = null;
    target.system_img = null;
    target.meeting_red = null;
    target.feedback_red = null;
    target.mSetLl = null;
    target.facility_rl = null;
    target.mView6 = null;

    // Removing each listener drops the view's hold on the fragment through the captured target.
    // Nulling the field afterwards drops this binder's hold on the view.
    msgImgView.setOnClickListener(null);
    msgImgView = null;
    moneyLlView.setOnClickListener(null);
    moneyLlView = null;
    meetingLlView.setOnClickListener(null);
    meetingLlView = null;
    minemsgRlView.setOnClickListener(null);
    minemsgRlView = null;
    seeRecordLlView.setOnClickListener(null);
    seeRecordLlView = null;
    approveLlView.setOnClickListener(null);
    approveLlView = null;
    rapidRlView.setOnClickListener(null);
    rapidRlView = null;
    feedbackLlView.setOnClickListener(null);
    feedbackLlView = null;
    shareAppLlView.setOnClickListener(null);
    shareAppLlView = null;
    guideLlView.setOnClickListener(null);
    guideLlView = null;
    myScanImgView.setOnClickListener(null);
    myScanImgView = null;
    systemImgView.setOnClickListener(null);
    systemImgView = null;
    setLlView.setOnClickListener(null);
    setLlView = null;
    facilityRlView.setOnClickListener(null);
    facilityRlView = null;
    // These last three views exist only through this binder. Skipping their cleanup would leave
    // them forwarding clicks to a fragment whose fields are already null.
    applySomeButtonView.setOnClickListener(null);
    applySomeButtonView = null;
    scanLlView.setOnClickListener(null);
    scanLlView = null;
    helpRlView.setOnClickListener(null);
    helpRlView = null;
  }
}
