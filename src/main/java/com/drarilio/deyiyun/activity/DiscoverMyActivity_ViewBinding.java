/*
 * Connects a DiscoverMyActivity to its layout: the two-argument constructor looks up six required
 * views by id, casts them into the activity's fields, and routes taps on back_img to the
 * activity's onClick. unbind() clears those fields and that listener once, and throws if it is
 * called again.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.view.MyRecyclerView;

public class DiscoverMyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that is how a repeated unbind() is detected.
   */
  private DiscoverMyActivity target;

  /**
   * Kept only so unbind() can remove its click listener; it is the one clickable view bound here.
   */
  private View backImgView;

  @UiThread
  public DiscoverMyActivity_ViewBinding(DiscoverMyActivity target) {
    // Searches the activity window's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverMyActivity_ViewBinding(final DiscoverMyActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    // A missing back_img fails here with the description naming both the field and the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverMyActivity target = this.target;
    // Calling unbind() twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mBackImg = null;
    target.toolbar_title = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.recyclerview = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
