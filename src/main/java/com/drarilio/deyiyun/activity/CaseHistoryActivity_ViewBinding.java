/*
 * Binds CaseHistoryActivity's title bar, swipe layout, list and empty-state views to its fields
 * and sends back-image clicks to its onClick; unbind reverses this and may run only once. Binding
 * must follow setContentView, because each lookup is required and throws when its id is missing.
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

public class CaseHistoryActivity_ViewBinding implements Unbinder {
  private CaseHistoryActivity target;

  /**
   * Held so unbind can remove the click listener set on the back image.
   */
  private View backImgView;

  @UiThread
  public CaseHistoryActivity_ViewBinding(CaseHistoryActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseHistoryActivity_ViewBinding(final CaseHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Debounced, so rapid repeated taps on back reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    // The RecyclerView is looked up by the swipe_target id rather than an id named after the
    // field.
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseHistoryActivity target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.swipeToLoadLayout = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.mMeetingRv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
