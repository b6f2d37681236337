/*
 * Binds MineGuideActivity's views for ButterKnife: it looks up each required view in a source
 * view, assigns it to the activity's package-visible field, and routes back_img clicks to onClick;
 * unbind reverses this.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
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

public class MineGuideActivity_ViewBinding implements Unbinder {
  private MineGuideActivity target;

  private View backImgView;

  @UiThread
  public MineGuideActivity_ViewBinding(MineGuideActivity target) {
    // Uses the window's decor view as the search root, so every id must be present in the content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineGuideActivity_ViewBinding(final MineGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message includes the description
    // string; the view is kept in backImgView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGuideActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.swipeToLoadLayout = null;
    target.mMeetingRv = null;
    target.nothing_rl = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
