/*
 * Looks up a DiscoverFragment's list, bound under the id swipe_target, and its nothing_rl layout,
 * then assigns them to the fragment's fields. unbind nulls both fields and throws if it is called
 * a second time. The lookups fail at once if either id is missing from the layout.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.discover_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'discover_rv'", RecyclerView.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // Clearing target first makes any repeated unbind fail instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discover_rv = null;
    target.nothing_rl = null;
  }
}
