/*
 * Binds the wallet screen's views to WalletActivity's fields and sends clicks on five of them
 * (back_img, click_tv, drawout_rl, accountMsg_rl, paySet_ll) to the activity's single onClick,
 * which tells them apart by view id. The constructor finds and type-checks each view and attaches
 * a debouncing click listener where one is needed. unbind undoes this by clearing the fields and
 * removing the listeners, and it can be called only once.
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

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and a second unbind call uses
   * that null to fail.
   */
  private WalletActivity target;

  /**
   * The clickable views are also kept here so that unbind can still reach them and remove their
   * listeners after the activity's fields are cleared.
   */
  private View backImgView;

  private View clickTvView;

  private View drawoutRlView;

  private View accountMsgRlView;

  private View paySetLlView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // With no root view given, the window's decor view is used, so ids are looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is missing from the layout. The
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Each listener holds a reference to target. Every clickable view calls the same
    // target.onClick, so the activity must switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that have no click handler are found and cast in one step, and that step fails the
    // same way if the view is missing or of the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_tv, "field 'mClickTv' and method 'onClick'");
    target.mClickTv = Utils.castView(view, R.id.click_tv, "field 'mClickTv'", TextView.class);
    clickTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.totalMoney_tv = Utils.findRequiredViewAsType(source, R.id.totalMoney_tv, "field 'totalMoney_tv'", TextView.class);
    target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
    target.people_tv = Utils.findRequiredViewAsType(source, R.id.people_tv, "field 'people_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.drawout_rl, "field 'mDrawoutRl' and method 'onClick'");
    target.mDrawoutRl = Utils.castView(view, R.id.drawout_rl, "field 'mDrawoutRl'", RelativeLayout.class);
    drawoutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountMsg_rl, "field 'mAccountMsgRl' and method 'onClick'");
    target.mAccountMsgRl = Utils.castView(view, R.id.accountMsg_rl, "field 'mAccountMsgRl'", RelativeLayout.class);
    accountMsgRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.paySet_ll, "field 'mPaySetLl' and method 'onClick'");
    target.mPaySetLl = Utils.castView(view, R.id.paySet_ll, "field 'mPaySetLl'", RelativeLayout.class);
    paySetLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a repeated unbind throws instead of clearing
    // twice.
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mClickTv = null;
    target.totalMoney_tv = null;
    target.money_tv = null;
    target.people_tv = null;
    target.mDrawoutRl = null;
    target.mAccountMsgRl = null;
    target.mPaySetLl = null;

    // Removing each listener drops its captured reference to the activity. Setting the view
    // reference to null then releases the view itself.
    backImgView.setOnClickListener(null);
    backImgView = null;
    clickTvView.setOnClickListener(null);
    clickTvView = null;
    drawoutRlView.setOnClickListener(null);
    drawoutRlView = null;
    accountMsgRlView.setOnClickListener(null);
    accountMsgRlView = null;
    paySetLlView.setOnClickListener(null);
    paySetLlView = null;
  }
}
