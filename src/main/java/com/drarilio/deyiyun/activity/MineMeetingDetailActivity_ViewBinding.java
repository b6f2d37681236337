/*
 * Binds the meeting detail layout's views to MineMeetingDetailActivity's fields and routes
 * back-image taps to its onClick. Lookups run under a root view, by default the decor view, and
 * throw with the field's name when a required id is missing. unbind reverses the binding once by
 * clearing each field and the click listener, and it throws if called again.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class MineMeetingDetailActivity_ViewBinding implements Unbinder {
  private MineMeetingDetailActivity target;

  private View backImgView;

  @UiThread
  public MineMeetingDetailActivity_ViewBinding(MineMeetingDetailActivity target) {
    // With the decor view as root, the activity's content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMeetingDetailActivity_ViewBinding(final MineMeetingDetailActivity target, View source) {
    this.target = target;

    View view;
    // The single view found here backs both the mBackImg field and the click listener, so the
    // quoted text names both.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener collapses rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
    target.people_tv = Utils.findRequiredViewAsType(source, R.id.people_tv, "field 'people_tv'", TextView.class);
    target.meetingDetail_ll = Utils.findRequiredViewAsType(source, R.id.meetingDetail_ll, "field 'meetingDetail_ll'", LinearLayout.class);
    // Each findRequiredViewAsType call throws if its id is missing or the view is not of the given
    // class.
    target.center_ll = Utils.findRequiredViewAsType(source, R.id.center_ll, "field 'center_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMeetingDetailActivity target = this.target;
    // A null target marks this binder as spent, so a repeated unbind throws instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.money_tv = null;
    target.people_tv = null;
    target.meetingDetail_ll = null;
    target.center_ll = null;

    // Detaching the listener drops the anonymous class's hold on the target activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
