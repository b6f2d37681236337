/*
 * Binds the views of a CircleClassifyActivity to its fields and later releases them. The
 * constructor finds each required view by id in the source view, casts it and stores it on the
 * activity, and sends the back image's clicks to the activity's onClick. unbind undoes all of this
 * and may run only once for each binding.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class CircleClassifyActivity_ViewBinding implements Unbinder {
  private CircleClassifyActivity target;

  /**
   * Kept so unbind can remove the back image's click listener after the activity's own field has
   * been cleared.
   */
  private View backImgView;

  @UiThread
  public CircleClassifyActivity_ViewBinding(CircleClassifyActivity target) {
    // With no explicit source, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleClassifyActivity_ViewBinding(final CircleClassifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Clicks pass through a debouncing listener, which drops rapid repeat clicks, before reaching
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.more_img = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'more_img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    // This recycler field is filled from the view with id swipe_target, not from an id named after
    // the field.
    target.circle_content_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'circle_content_rv'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleClassifyActivity target = this.target;
    // Because target is cleared first, a second unbind fails at once instead of touching views
    // that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.more_img = null;
    target.title = null;
    target.circle_content_rv = null;
    target.mToolbarTitle = null;
    target.swipeToLoadLayout = null;
    target.nothing_rl = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
