/*
 * Connects MineOnGuideActivity's eight view fields to views found under a root view and routes
 * back_img clicks to the activity's onClick. The constructor fills them all at once and throws,
 * naming the field, if any id is missing from the layout. unbind nulls the same fields and
 * detaches the single listener kept in viewBackImg. The one-argument form searches the window's
 * decor view, so it works only after setContentView.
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

public class MineOnGuideActivity_ViewBinding implements Unbinder {
  private MineOnGuideActivity target;

  private View viewBackImg;

  @UiThread
  public MineOnGuideActivity_ViewBinding(MineOnGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineOnGuideActivity_ViewBinding(final MineOnGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    // The RecyclerView is looked up by the swipe_target id, not by an id matching the field's
    // name.
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineOnGuideActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.swipeToLoadLayout = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.mMeetingRv = null;
    target.nothing_rl = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
