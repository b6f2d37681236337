/*
 * Connects OrganizeDialogActivity's annotated fields to views found in its content and routes taps
 * on view1 to the activity's onClick. The constructor does the setup, and unbind reverses it; a
 * second unbind call throws.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class OrganizeDialogActivity_ViewBinding implements Unbinder {
  private OrganizeDialogActivity target;

  private View view1Source;

  @UiThread
  public OrganizeDialogActivity_ViewBinding(OrganizeDialogActivity target) {
    // Uses the window's decor view as the search root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizeDialogActivity_ViewBinding(final OrganizeDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or has another type, so a layout change
    // fails at bind time instead of leaving a null field.
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.member_tv = Utils.findRequiredViewAsType(source, R.id.member_tv, "field 'member_tv'", TextView.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.intraduce_tv = Utils.findRequiredViewAsType(source, R.id.intraduce_tv, "field 'intraduce_tv'", TextView.class);
    target.apply_cb = Utils.findRequiredViewAsType(source, R.id.apply_cb, "field 'apply_cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.view1, "field 'view1' and method 'onClick'");
    target.view1 = view;
    view1Source = view;
    // The debouncing listener drops clicks that arrive right after one, so rapid taps on view1
    // call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizeDialogActivity target = this.target;
    // target is nulled just below, so this check makes a repeated unbind fail instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_img = null;
    target.name_tv = null;
    target.member_tv = null;
    target.number_tv = null;
    target.intraduce_tv = null;
    target.apply_cb = null;
    target.view1 = null;

    // Removing the listener stops view1 from keeping a reference to this binding and its target.
    view1Source.setOnClickListener(null);
    view1Source = null;
  }
}
