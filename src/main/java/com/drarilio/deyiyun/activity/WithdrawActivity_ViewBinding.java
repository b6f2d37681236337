/*
 * Binds the withdraw screen's views into fields of a WithdrawActivity and sends clicks on three of
 * them to the activity's onClick. The one-argument constructor uses the window's decor view as the
 * root. The two-argument one looks up each id under that root and fails at once if a required view
 * is missing. It keeps the three clickable views so unbind can detach their listeners. unbind
 * clears everything and can run only once, because a second call finds target null and throws.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  /**
   * Holds the back image so unbind can remove its click listener. The next two fields do the same
   * for the confirm button and the all-withdraw text.
   */
  private View viewBackImg;

  private View viewSureBtn;

  private View viewAllWithdraw;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    // The debouncing listener drops rapid repeat clicks before it calls target.onClick. All three
    // views share that one onClick, which receives the clicked view, so the method must tell them
    // apart by the view it gets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    viewSureBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWithdrawEt = Utils.findRequiredViewAsType(source, R.id.withdraw_et, "field 'mWithdrawEt'", EditText.class);
    target.mLimitWithdrawTv = Utils.findRequiredViewAsType(source, R.id.limitWithdraw_tv, "field 'mLimitWithdrawTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.allWithdraw_tv, "field 'mAllWithdrawTv' and method 'onClick'");
    target.mAllWithdrawTv = Utils.castView(view, R.id.allWithdraw_tv, "field 'mAllWithdrawTv'", TextView.class);
    viewAllWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWithdrawRv = Utils.findRequiredViewAsType(source, R.id.withdraw_rv, "field 'mWithdrawRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind fails here instead of working on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mSureBtn = null;
    target.mWithdrawEt = null;
    target.mLimitWithdrawTv = null;
    target.mAllWithdrawTv = null;
    target.mWithdrawRv = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, which capture
    // target, alive after unbinding.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewSureBtn.setOnClickListener(null);
    viewSureBtn = null;
    viewAllWithdraw.setOnClickListener(null);
    viewAllWithdraw = null;
  }
}
