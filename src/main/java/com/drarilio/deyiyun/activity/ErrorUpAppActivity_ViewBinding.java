/*
 * Binds ErrorUpAppActivity's single LinearLayout field by id, looking under the window's decor
 * view or under a given root, and clears it on unbind.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class ErrorUpAppActivity_ViewBinding implements Unbinder {
  private ErrorUpAppActivity target;

  @UiThread
  public ErrorUpAppActivity_ViewBinding(ErrorUpAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorUpAppActivity_ViewBinding(ErrorUpAppActivity target, View source) {
    this.target = target;

    target.mErrorupappLl = Utils.findRequiredViewAsType(source, R.id.errorupapp_ll, "field 'mErrorupappLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorUpAppActivity target = this.target;
    // Throws on a second call, because the first call clears target before it resets the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorupappLl = null;
  }
}
