/*
 * Connects DiscoverVideoDetailActivity's view fields to the views of its layout and sends clicks
 * on two of them to the activity's onClick. The constructor finds each view by id under a root
 * view, casts it to the field's type and stores it in the activity. It also keeps the two
 * clickable views so that unbind can detach their listeners. unbind must come after the
 * constructor and only once; it clears every field the constructor set and removes both listeners.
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
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class DiscoverVideoDetailActivity_ViewBinding implements Unbinder {
  private DiscoverVideoDetailActivity target;

  /**
   * The apply_cb view, kept only so that unbind can remove the click listener set on it.
   */
  private View applyCbView;

  /**
   * The comment_write_rl view, kept for the same reason as applyCbView.
   */
  private View commentWriteRlView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window rather
   * than within one subtree.
   */
  @UiThread
  public DiscoverVideoDetailActivity_ViewBinding(DiscoverVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverVideoDetailActivity_ViewBinding(final DiscoverVideoDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type. A layout missing any of these views therefore stops construction at that
    // lookup.
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    target.left_img = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'left_img'", ImageView.class);
    target.linkRight_rl = Utils.findRequiredViewAsType(source, R.id.linkRight_rl, "field 'linkRight_rl'", RelativeLayout.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.image_rv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'image_rv'", RecyclerView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.mTl7 = Utils.findRequiredViewAsType(source, R.id.tl_7, "field 'mTl7'", SlidingTabLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    target.mLikeCb = Utils.findRequiredViewAsType(source, R.id.like_cb, "field 'mLikeCb'", CheckBox.class);
    // apply_cb is first fetched as a plain View so that the same reference can be cast into the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.apply_cb, "field 'apply_cb' and method 'onClick'");
    target.apply_cb = Utils.castView(view, R.id.apply_cb, "field 'apply_cb'", CheckBox.class);
    applyCbView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onClick once. onClick gets the view and must tell apply_cb from
    // comment_write_rl by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'mLikeTv'", TextView.class);
    target.original_tv = Utils.findRequiredViewAsType(source, R.id.original_tv, "field 'original_tv'", TextView.class);
    target.mLikeLl = Utils.findRequiredViewAsType(source, R.id.like_ll, "field 'mLikeLl'", LinearLayout.class);
    target.from_ll = Utils.findRequiredViewAsType(source, R.id.from_ll, "field 'from_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_write_rl, "field 'comment_write_rl' and method 'onClick'");
    target.comment_write_rl = Utils.castView(view, R.id.comment_write_rl, "field 'comment_write_rl'", RelativeLayout.class);
    commentWriteRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    // mView3 is kept as a plain View, so no type check is made on it.
    target.mView3 = Utils.findRequiredView(source, R.id.view3, "field 'mView3'");
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'mVideoPlayer'", NiceVideoPlayer.class);
    target.mSlRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'mSlRoot'", ScrollableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverVideoDetailActivity target = this.target;
    // A second unbind fails here, because target is cleared before any field is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_img = null;
    target.left_img = null;
    target.linkRight_rl = null;
    target.name_tv = null;
    target.image_rv = null;
    target.vp = null;
    target.mTl7 = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mLikeCb = null;
    target.apply_cb = null;
    target.mLikeTv = null;
    target.original_tv = null;
    target.mLikeLl = null;
    target.from_ll = null;
    target.comment_write_rl = null;
    target.framelayout = null;
    target.mView3 = null;
    target.mVideoPlayer = null;
    target.mSlRoot = null;

    // Removing the listeners drops their captured reference to the activity, which the views would
    // otherwise still hold.
    applyCbView.setOnClickListener(null);
    applyCbView = null;
    commentWriteRlView.setOnClickListener(null);
    commentWriteRlView = null;
  }
}
