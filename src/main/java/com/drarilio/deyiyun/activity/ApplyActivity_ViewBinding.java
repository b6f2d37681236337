/*
 * Binds ApplyActivity's views to its fields by id. Clicks on back_img, cancel_img, apply_btn,
 * msg_cb and setting_img are routed to target.onClick through ButterKnife debouncing listeners.
 * Every lookup is required, so a missing id or a view of the wrong type throws, naming the field.
 * unbind clears the fields and detaches the listeners, and it can succeed only once because it
 * nulls target.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class ApplyActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as already cleared.
   */
  private ApplyActivity target;

  /**
   * The five clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View backImgView;
  private View cancelImgView;
  private View applyBtnView;
  private View msgCbView;
  private View settingImgView;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // Binds against the window's decor view, so it must be called after setContentView has
    // inflated activity_apply.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a lookup failure identifies
    // every use of this id.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // The debouncing wrapper suppresses rapid repeat clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_img, "field 'cancel_img' and method 'onClick'");
    target.cancel_img = Utils.castView(view, R.id.cancel_img, "field 'cancel_img'", ImageView.class);
    cancelImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // Fields declared as plain View need no cast.
    target.mApplyTopDivider = Utils.findRequiredView(source, R.id.view1, "field 'mApplyTopDivider'");
    target.mApplyLl = Utils.findRequiredViewAsType(source, R.id.apply_ll, "field 'mApplyLl'", RelativeLayout.class);
    target.mApplyBottomDivider = Utils.findRequiredView(source, R.id.view2, "field 'mApplyBottomDivider'");
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tvRefresh, "field 'mTvRefresh'", TextView.class);
    target.apply_tv = Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'apply_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apply_btn, "field 'apply_btn' and method 'onClick'");
    target.apply_btn = Utils.castView(view, R.id.apply_btn, "field 'apply_btn'", Button.class);
    applyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.msg_cb, "field 'msg_cb' and method 'onClick'");
    target.msg_cb = Utils.castView(view, R.id.msg_cb, "field 'msg_cb'", CheckBox.class);
    msgCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_img, "field 'setting_img' and method 'onClick'");
    target.setting_img = Utils.castView(view, R.id.setting_img, "field 'setting_img'", ImageView.class);
    settingImgView = view;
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
    ApplyActivity target = this.target;
    // A second unbind fails fast rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds its views.
    target.mBackImg = null;
    target.cancel_img = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mApplyTopDivider = null;
    target.mApplyLl = null;
    target.mApplyBottomDivider = null;
    target.mTvRefresh = null;
    target.apply_tv = null;
    target.apply_btn = null;
    target.mMeetingRv = null;
    target.swipeToLoadLayout = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.msg_cb = null;
    target.setting_img = null;

    // Each anonymous listener refers to target, so it is removed before the view reference is
    // dropped.
    backImgView.setOnClickListener(null);
    backImgView = null;
    cancelImgView.setOnClickListener(null);
    cancelImgView = null;
    applyBtnView.setOnClickListener(null);
    applyBtnView = null;
    msgCbView.setOnClickListener(null);
    msgCbView = null;
    settingImgView.setOnClickListener(null);
    settingImgView = null;
  }
}
