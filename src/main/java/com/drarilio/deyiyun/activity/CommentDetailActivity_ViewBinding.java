/*
 * Connects CommentDetailActivity's fields to views found by id under a root view, and sends clicks
 * on back_img and top_rl to the activity's onClick through debouncing listeners. unbind reverses
 * all of this and may run only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also makes it the marker that the bindings are already cleared.
   */
  private CommentDetailActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View backImgView;

  private View topRlView;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // Searches the window's decor view, so it finds the views only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with a message naming both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_rl, "field 'top_rl' and method 'onClick'");
    target.top_rl = Utils.castView(view, R.id.top_rl, "field 'top_rl'", RelativeLayout.class);
    topRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    // The layout id swipe_target maps to the field mMeetingRv.
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.top_rl = null;
    target.mToolbarTitle = null;
    target.nothing_img = null;
    target.head_img = null;
    target.nothing_tv = null;
    target.name_tv = null;
    target.content_tv = null;
    target.time_tv = null;
    target.mMeetingRv = null;
    target.framelayout = null;

    // Removing the listeners stops these views from holding on to the activity through the
    // anonymous click classes.
    backImgView.setOnClickListener(null);
    backImgView = null;
    topRlView.setOnClickListener(null);
    topRlView = null;
  }
}
