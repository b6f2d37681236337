/*
 * Finds the activity's view fields by id under a root view and sends back_img clicks to the
 * activity's onClick. unbind nulls those fields and removes the listener. The one-argument
 * constructor uses the window's decor view as that root. The findRequired helpers throw when an id
 * is missing or has the wrong type, so the layout must hold all six ids.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class OrganizeRequestActivity_ViewBinding implements Unbinder {
  private OrganizeRequestActivity target;

  /**
   * Kept so unbind can clear the click listener after the field on the target has been nulled.
   */
  private View backImgView;

  @UiThread
  public OrganizeRequestActivity_ViewBinding(OrganizeRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizeRequestActivity_ViewBinding(final OrganizeRequestActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizeRequestActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mMeetingRv = null;
    target.nothing_img = null;
    target.nothing_tv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
