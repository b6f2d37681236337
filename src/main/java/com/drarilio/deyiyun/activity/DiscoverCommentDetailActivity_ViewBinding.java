/*
 * Fills DiscoverCommentDetailActivity's annotated view fields from a root view and sends taps on
 * back_img and top_rl to the activity's onClick through debounced listeners. The constructor
 * assigns every field. unbind undoes this by nulling the fields, removing both listeners and
 * clearing target, so a second unbind throws IllegalStateException.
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

public class DiscoverCommentDetailActivity_ViewBinding implements Unbinder {
  private DiscoverCommentDetailActivity target;

  private View backImgClick;
  private View topRlClick;

  @UiThread
  public DiscoverCommentDetailActivity_ViewBinding(DiscoverCommentDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverCommentDetailActivity_ViewBinding(DiscoverCommentDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, so every bound id must
    // exist in the layout being bound.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    // The clickable view is kept here so unbind can still remove its listener after the activity
    // field is nulled.
    backImgClick = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to onClick, which tells
    // the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_rl, "field 'top_rl' and method 'onClick'");
    target.top_rl = Utils.castView(view, R.id.top_rl, "field 'top_rl'", RelativeLayout.class);
    topRlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverCommentDetailActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind.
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

    // Listeners are removed last, through the saved views, because the activity fields were
    // already nulled above.
    backImgClick.setOnClickListener(null);
    backImgClick = null;
    topRlClick.setOnClickListener(null);
    topRlClick = null;
  }
}
