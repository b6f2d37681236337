/*
 * Assigns BindingDialogActivity's three bound fields from the given source view, or from the
 * window's decor view in the one-argument constructor, and clears them again in unbind. No click
 * listeners are set, so unbind only nulls the fields.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class BindingDialogActivity_ViewBinding implements Unbinder {
  private BindingDialogActivity target;

  @UiThread
  public BindingDialogActivity_ViewBinding(BindingDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingDialogActivity_ViewBinding(BindingDialogActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the field's type, and the field is named in the
    // description used for the error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingDialogActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.title_tv = null;
    target.nothing_rl = null;
  }
}
