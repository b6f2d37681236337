/*
 * Binds AccountMsgActivity's annotated view fields to views found in a layout, and routes clicks
 * on the back image and the sure_rl layout to the activity's onClick. The constructor looks up
 * every view and throws if a required id is missing or the view has the wrong class. It keeps the
 * two clickable views so that unbind can detach their listeners. unbind may run only once: it
 * clears the target reference first, nulls each bound field, then removes the listeners.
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

public class AccountMsgActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here is how a second unbind call is detected.
   */
  private AccountMsgActivity target;

  private View viewBackImg;

  private View viewSureRl;

  @UiThread
  public AccountMsgActivity_ViewBinding(AccountMsgActivity target) {
    // The search starts at the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountMsgActivity_ViewBinding(final AccountMsgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_rl, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_rl, "field 'mSureBtn'", RelativeLayout.class);
    viewSureRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWithdrawRv = Utils.findRequiredViewAsType(source, R.id.withdraw_rv, "field 'mWithdrawRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mSureBtn = null;
    target.mWithdrawRv = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewSureRl.setOnClickListener(null);
    viewSureRl = null;
  }
}
