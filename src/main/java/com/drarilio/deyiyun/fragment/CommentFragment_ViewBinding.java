/*
 * Attaches a CommentFragment to its inflated layout: the constructor looks up the list and the two
 * empty-state views in source and stores them in the fragment's fields, and unbind releases them.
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

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  /**
   * Each lookup throws, naming the field, when the id is absent from source or the view has
   * another type.
   */
  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    target.comment_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'comment_rv'", RecyclerView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // Nulling this.target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_rv = null;
    target.nothing_img = null;
    target.nothing_tv = null;
  }
}
