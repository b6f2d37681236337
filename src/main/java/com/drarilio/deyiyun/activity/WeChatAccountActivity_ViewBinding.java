/*
 * Binds WeChatAccountActivity's back image, toolbar title, title bar, money image and click button
 * into its fields, and sends clicks on the back image and the button to the activity's
 * onClick(View). Every lookup is required, so a missing id or a view of the wrong type throws
 * during binding. unbind() clears the activity's fields and both listeners, and throws if it is
 * called a second time.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class WeChatAccountActivity_ViewBinding implements Unbinder {
  private WeChatAccountActivity target;

  /**
   * Only the two clickable views are kept, so that unbind can detach their listeners.
   */
  private View backImgView;
  private View clickBtnView;

  @UiThread
  public WeChatAccountActivity_ViewBinding(WeChatAccountActivity target) {
    // The window's decor view is the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatAccountActivity_ViewBinding(final WeChatAccountActivity target, View source) {
    this.target = target;

    View view;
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
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mMoneyImg = Utils.findRequiredViewAsType(source, R.id.money_img, "field 'mMoneyImg'", ImageView.class);
    // click_btn is cast to Button, so any other widget under that id makes castView throw.
    view = Utils.findRequiredView(source, R.id.click_btn, "field 'mClickBtn' and method 'onClick'");
    target.mClickBtn = Utils.castView(view, R.id.click_btn, "field 'mClickBtn'", Button.class);
    clickBtnView = view;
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
    WeChatAccountActivity target = this.target;
    // this.target is nulled on the next line, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mToolbarTitle = null;
    target.title = null;
    target.mMoneyImg = null;
    target.mClickBtn = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    clickBtnView.setOnClickListener(null);
    clickBtnView = null;
  }
}
