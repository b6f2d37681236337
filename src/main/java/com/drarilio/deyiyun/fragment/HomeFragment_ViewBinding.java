/*
 * Attaches the HomeFragment's list, empty-state layout, swipe-to-load container and load-more
 * footer to its view fields, and detaches them again in unbind. Each lookup in the constructor
 * fails at once if its id is missing from the view or holds another view type.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.view.ClassicLoadMoreFooterView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipe_load_more_footer = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipe_load_more_footer'", ClassicLoadMoreFooterView.class);
  }

  /**
   * Clearing the target first makes a second unbind throw instead of silently nulling fields
   * again; the fragment must not touch these views after this call.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMeetingRv = null;
    target.nothing_rl = null;
    target.swipeToLoadLayout = null;
    target.swipe_load_more_footer = null;
  }
}
