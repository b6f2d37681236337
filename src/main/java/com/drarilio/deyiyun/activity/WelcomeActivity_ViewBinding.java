/*
 * Connects WelcomeActivity's time_tv view to its mTimeTv field and its onClick method, and undoes
 * both on unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor does the lookup, the cast and the click wiring, and keeps the view so unbind can
 * remove its listener.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View timeTvView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if time_tv is missing from source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.time_tv, "field 'mTimeTv' and method 'onClick'");
    target.mTimeTv = Utils.castView(view, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    timeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, since target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;

    timeTvView.setOnClickListener(null);
    timeTvView = null;
  }
}
