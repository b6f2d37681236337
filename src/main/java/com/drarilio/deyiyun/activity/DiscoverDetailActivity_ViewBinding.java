/*
 * Fills DiscoverDetailActivity's view fields from a root view and sends taps on six views
 * (back_img, left_img, meeting_img, linkRight_rl, apply_cb and comment_write_rl) to the activity's
 * single onClick through debounced listeners. Each clickable view is also kept in its own field,
 * so unbind can detach its listener after the activity fields are cleared. unbind nulls every
 * field, removes all six listeners and clears target, and a second call throws
 * IllegalStateException. The other views, including the ViewPager, SlidingTabLayout and
 * ScrollableLayout, are bound by type with no listener.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.scrollablelayout.ScrollableLayout;

public class DiscoverDetailActivity_ViewBinding implements Unbinder {
  private DiscoverDetailActivity target;

  private View backImgClick;
  private View leftImgClick;
  private View meetingImgClick;
  private View linkRightClick;
  private View applyCbClick;
  private View commentWriteClick;

  @UiThread
  public DiscoverDetailActivity_ViewBinding(DiscoverDetailActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverDetailActivity_ViewBinding(DiscoverDetailActivity target, View source) {
    this.target = target;

    View view;
    // A clickable view is fetched untyped first, so the same View object can receive the listener.
    // castView then checks its declared type and fails with the field description on a mismatch.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgClick = view;
    // All six listeners forward to the same onClick, which has to tell sources apart by the view
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_img, "field 'left_img' and method 'onClick'");
    target.left_img = Utils.castView(view, R.id.left_img, "field 'left_img'", ImageView.class);
    leftImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_img, "field 'meeting_img' and method 'onClick'");
    target.meeting_img = Utils.castView(view, R.id.meeting_img, "field 'meeting_img'", ImageView.class);
    meetingImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linkRight_rl, "field 'linkRight_rl' and method 'onClick'");
    target.linkRight_rl = Utils.castView(view, R.id.linkRight_rl, "field 'linkRight_rl'", RelativeLayout.class);
    linkRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.image_rv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'image_rv'", RecyclerView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.mTl7 = Utils.findRequiredViewAsType(source, R.id.tl_7, "field 'mTl7'", SlidingTabLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    // mLikeCb is a CheckBox bound without a click listener, unlike apply_cb below, so its taps
    // never reach onClick through this binding.
    target.mLikeCb = Utils.findRequiredViewAsType(source, R.id.like_cb, "field 'mLikeCb'", CheckBox.class);
    // apply_cb is a CheckBox whose taps do go to onClick; its checked state still toggles through
    // the normal CheckBox handling.
    view = Utils.findRequiredView(source, R.id.apply_cb, "field 'apply_cb' and method 'onClick'");
    target.apply_cb = Utils.castView(view, R.id.apply_cb, "field 'apply_cb'", CheckBox.class);
    applyCbClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'mLikeTv'", TextView.class);
    target.linkTitle_tv = Utils.findRequiredViewAsType(source, R.id.linkTitle_tv, "field 'linkTitle_tv'", TextView.class);
    target.linkContent_tv = Utils.findRequiredViewAsType(source, R.id.linkContent_tv, "field 'linkContent_tv'", TextView.class);
    target.original_tv = Utils.findRequiredViewAsType(source, R.id.original_tv, "field 'original_tv'", TextView.class);
    target.mLikeLl = Utils.findRequiredViewAsType(source, R.id.like_ll, "field 'mLikeLl'", LinearLayout.class);
    target.from_ll = Utils.findRequiredViewAsType(source, R.id.from_ll, "field 'from_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_write_rl, "field 'comment_write_rl' and method 'onClick'");
    target.comment_write_rl = Utils.castView(view, R.id.comment_write_rl, "field 'comment_write_rl'", RelativeLayout.class);
    commentWriteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    // Bound as a plain View, so no type check is made for view3.
    target.mView3 = Utils.findRequiredView(source, R.id.view3, "field 'mView3'");
    // The ScrollableLayout from com.scrollablelayout is required like every other view here; a
    // missing sl_root fails binding.
    target.mSlRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'mSlRoot'", ScrollableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverDetailActivity target = this.target;
    // target serves as the bound flag, so unbind works only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.head_img = null;
    target.left_img = null;
    target.meeting_img = null;
    target.title = null;
    target.linkRight_rl = null;
    target.mToolbarTitle = null;
    target.name_tv = null;
    target.image_rv = null;
    target.vp = null;
    target.mTl7 = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mLikeCb = null;
    target.apply_cb = null;
    target.mLikeTv = null;
    target.linkTitle_tv = null;
    target.linkContent_tv = null;
    target.original_tv = null;
    target.mLikeLl = null;
    target.from_ll = null;
    target.comment_write_rl = null;
    target.framelayout = null;
    target.mView3 = null;
    target.mSlRoot = null;

    // The six listeners are removed last, using the saved views, because the matching activity
    // fields were already set to null above.
    backImgClick.setOnClickListener(null);
    backImgClick = null;
    leftImgClick.setOnClickListener(null);
    leftImgClick = null;
    meetingImgClick.setOnClickListener(null);
    meetingImgClick = null;
    linkRightClick.setOnClickListener(null);
    linkRightClick = null;
    applyCbClick.setOnClickListener(null);
    applyCbClick = null;
    commentWriteClick.setOnClickListener(null);
    commentWriteClick = null;
  }
}
