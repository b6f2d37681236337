/*
 * Connects LeadActivity to its layout. It finds viewpager and pointView_ll under the given root,
 * which is the window's decor view by default, and assigns them to the activity. unbind nulls both
 * fields and throws if the bindings were already cleared.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class LeadActivity_ViewBinding implements Unbinder {
  private LeadActivity target;

  @UiThread
  public LeadActivity_ViewBinding(LeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadActivity_ViewBinding(LeadActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.pointView_ll = Utils.findRequiredViewAsType(source, R.id.pointView_ll, "field 'pointView_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.pointView_ll = null;
  }
}
