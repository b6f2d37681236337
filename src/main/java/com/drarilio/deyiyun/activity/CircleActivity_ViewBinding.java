/*
 * Connects a CircleActivity to the views in its layout: the two-argument constructor looks up each
 * required view by id, casts it to the field's type, stores it in the activity's fields, and
 * routes taps on add_img, back_img and more_img to the activity's single onClick. unbind()
 * reverses this once, nulling the fields and detaching the click listeners, and throws if it is
 * called a second time.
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

public class CircleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings are already cleared.
   */
  private CircleActivity target;

  /**
   * The three clickable views are kept here only so unbind() can remove their listeners.
   */
  private View addImgView;
  private View backImgView;
  private View moreImgView;

  @UiThread
  public CircleActivity_ViewBinding(CircleActivity target) {
    // Without an explicit source view, the search covers the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleActivity_ViewBinding(final CircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // missing, so every view bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'onClick'");
    target.add_img = Utils.castView(view, R.id.add_img, "field 'add_img'", ImageView.class);
    addImgView = view;
    // DebouncingOnClickListener forwards the tap to target.onClick; the three image buttons share
    // that one handler, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_img, "field 'more_img' and method 'onClick'");
    target.more_img = Utils.castView(view, R.id.more_img, "field 'more_img'", ImageView.class);
    moreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.circle_content_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'circle_content_rv'", RecyclerView.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_img = null;
    target.mBackImg = null;
    target.mToolbarTitle = null;
    target.more_img = null;
    target.circle_content_rv = null;
    target.nothing_rl = null;
    target.swipeToLoadLayout = null;
    target.title = null;
    target.view = null;

    // Detaching the listeners drops the views' references to the activity through the click
    // callbacks.
    addImgView.setOnClickListener(null);
    addImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
  }
}
