/*
 * Assigns five view fields of OrganizeNewFragment from its inflated layout and wires two of them,
 * msg_cb and search_ll, to the fragment's onClick. Both clickable views go through debouncing
 * listeners to the same target.onClick, which receives the tapped view as its argument. unbind
 * clears all fields, detaches both listeners, and throws IllegalStateException on a second call.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class OrganizeNewFragment_ViewBinding implements Unbinder {
  private OrganizeNewFragment target;

  /**
   * msgCbView and searchLlView hold the clickable views only so unbind can detach their listeners
   * once the target's fields are null.
   */
  private View msgCbView;

  private View searchLlView;

  @UiThread
  public OrganizeNewFragment_ViewBinding(final OrganizeNewFragment target, View source) {
    this.target = target;

    View view;
    // content_rv is looked up under R.id.swipe_target, the same id OrganizeChildFragment uses for
    // its list.
    target.content_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'content_rv'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.msg_cb, "field 'msg_cb' and method 'onClick'");
    // Lookup and cast are split because the same view also receives a click listener; both steps
    // throw IllegalStateException naming the field if the id is missing or the type differs.
    target.msg_cb = Utils.castView(view, R.id.msg_cb, "field 'msg_cb'", CheckBox.class);
    msgCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll, "field 'search_ll' and method 'onClick'");
    target.search_ll = Utils.castView(view, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
    searchLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizeNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_rv = null;
    target.swipeToLoadLayout = null;
    target.nothing_rl = null;
    target.msg_cb = null;
    target.search_ll = null;

    // The saved views are used here because the target's fields were already set to null above.
    msgCbView.setOnClickListener(null);
    msgCbView = null;
    searchLlView.setOnClickListener(null);
    searchLlView = null;
  }
}
