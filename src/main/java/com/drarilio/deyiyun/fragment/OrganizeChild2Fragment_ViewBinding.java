/*
 * Assigns OrganizeChild2Fragment's list and empty-state views by id, with R.id.swipe_target going
 * to comment_rv; unbind nulls them. Any missing id or wrong view type makes the constructor throw.
 * The bindings are meant to be cleared once, when the fragment's view is destroyed.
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

public class OrganizeChild2Fragment_ViewBinding implements Unbinder {
  private OrganizeChild2Fragment target;

  @UiThread
  public OrganizeChild2Fragment_ViewBinding(OrganizeChild2Fragment target, View source) {
    this.target = target;

    target.comment_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'comment_rv'", RecyclerView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizeChild2Fragment target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_rv = null;
    target.nothing_img = null;
    target.nothing_tv = null;
  }
}
