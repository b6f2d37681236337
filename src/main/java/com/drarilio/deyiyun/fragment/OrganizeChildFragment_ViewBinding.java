/*
 * Connects OrganizeChildFragment's three @BindView fields to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class OrganizeChildFragment_ViewBinding implements Unbinder {
  private OrganizeChildFragment target;

  @UiThread
  public OrganizeChildFragment_ViewBinding(OrganizeChildFragment target, View source) {
    this.target = target;

    // Each lookup is required and type-checked; ButterKnife throws IllegalStateException naming
    // the field if the id is missing or the view has another type.
    target.comment_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'comment_rv'", RecyclerView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizeChildFragment target = this.target;
    // Nulling target first makes a second unbind fail loudly instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_rv = null;
    target.nothing_img = null;
    target.nothing_tv = null;
  }
}
