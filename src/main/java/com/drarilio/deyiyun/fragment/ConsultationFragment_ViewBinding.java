/*
 * Connects ConsultationFragment to its layout: it finds each required view in source by id, casts
 * it, and assigns it to the matching fragment field. Clicks on back_img and click_btn go to the
 * fragment's onClick through a debouncing listener. unbind undoes this once: it nulls the fields
 * and removes the listeners, and a second call throws.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class ConsultationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats a null value as meaning the bindings were already
   * cleared.
   */
  private ConsultationFragment target;

  /**
   * Kept so that unbind can detach the click listener from back_img.
   */
  private View viewBackImg;

  private View viewClickBtn;

  @UiThread
  public ConsultationFragment_ViewBinding(final ConsultationFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_btn, "field 'mClickBtn' and method 'onClick'");
    target.mClickBtn = Utils.castView(view, R.id.click_btn, "field 'mClickBtn'", Button.class);
    viewClickBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationFragment target = this.target;
    // A second unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.back_img = null;
    target.mClickBtn = null;
    target.mMeetingRv = null;
    target.swipeToLoadLayout = null;
    target.nothing_img = null;
    target.nothing_tv = null;

    // Removing the listeners means these views no longer hold a reference to the fragment once it
    // is unbound.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewClickBtn.setOnClickListener(null);
    viewClickBtn = null;
  }
}
