/*
 * Binds the meeting list layout's views to fields of MineMeetingActivity and routes back-image
 * taps to its onClick. The constructor looks up each view under a root view, which by default is
 * the window's decor view. unbind clears every field the constructor set and detaches the click
 * listener. unbind can run only once, because a second call finds target already null and throws.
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

public class MineMeetingActivity_ViewBinding implements Unbinder {
  private MineMeetingActivity target;

  private View backImgView;

  @UiThread
  public MineMeetingActivity_ViewBinding(MineMeetingActivity target) {
    // The decor view is used as the lookup root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMeetingActivity_ViewBinding(final MineMeetingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found, and the quoted text names the field and
    // method in the message. The one view found here serves as both the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Taps go through Butter Knife's debouncing listener, which collapses rapid repeat taps before
    // they reach target.onClick.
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
    // The list is found by the id swipe_target, the id SwipeToLoadLayout uses for its scrolling
    // child, rather than by an id of its own.
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMeetingActivity target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.swipeToLoadLayout = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.mMeetingRv = null;

    // The view is kept in backImgView only so its listener can be detached here. Without this, the
    // anonymous listener would keep holding the target activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
