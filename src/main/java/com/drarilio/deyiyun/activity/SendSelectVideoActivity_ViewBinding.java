/*
 * Connects SendSelectVideoActivity to its layout. The constructor finds each required view by id
 * under a root view, casts it to the field's type and stores it in the activity. It also gives the
 * back image a click listener that forwards to target.onClick. unbind reverses this by nulling the
 * fields and detaching the listener, and it may run only once per binding.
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

public class SendSelectVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private SendSelectVideoActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back image.
   */
  private View backImgView;

  @UiThread
  public SendSelectVideoActivity_ViewBinding(SendSelectVideoActivity target) {
    // Uses the window's decor view as the root, so the activity must have set its content view
    // before this runs or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendSelectVideoActivity_ViewBinding(final SendSelectVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.group_rv = Utils.findRequiredViewAsType(source, R.id.group_rv, "field 'group_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendSelectVideoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.nothing_img = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.nothing_tv = null;
    target.group_rv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
