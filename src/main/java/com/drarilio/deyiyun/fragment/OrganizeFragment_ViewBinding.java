/*
 * Assigns the search text, pager and tab layout of OrganizeFragment from its inflated layout and
 * routes taps on the search text to its onClick. unbind clears the three fields, detaches the
 * click listener, and throws IllegalStateException if called twice.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.flyco.tablayout.SlidingTabLayout;

public class OrganizeFragment_ViewBinding implements Unbinder {
  private OrganizeFragment target;

  private View searchTvView;

  @UiThread
  public OrganizeFragment_ViewBinding(final OrganizeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'mSearchTV' and method 'onClick'");
    target.mSearchTV = Utils.castView(view, R.id.search_tv, "field 'mSearchTV'", TextView.class);
    // The view is kept in a field so unbind can remove the listener after the target's fields are
    // cleared.
    searchTvView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap does not forward two clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.mTl7 = Utils.findRequiredViewAsType(source, R.id.tl_7, "field 'mTl7'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTV = null;
    target.vp = null;
    target.mTl7 = null;

    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}
