/*
 * Connects ChangePwdActivity's annotated fields to the views of its layout by id, and routes
 * clicks on the back image, the confirm button and the image-verify text to the activity's
 * onClick. Every view is required: a missing id or a view of another type throws while binding.
 * unbind nulls the fields and removes the three click listeners, and may be called only once.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is what makes a second unbind throw.
   */
  private ChangePwdActivity target;

  /**
   * The click-bound views are kept only so that unbind can remove their listeners.
   */
  private View backImgView;
  private View imgVerifyTvView;
  private View sureBtnView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // Searches the window's decor view, so this must run after setContentView has put the layout
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread has
    // finished with the previous one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgVerify_tv, "field 'mImgVerifyTv' and method 'onClick'");
    target.mImgVerifyTv = Utils.castView(view, R.id.imgVerify_tv, "field 'mImgVerifyTv'", TextView.class);
    imgVerifyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.newPwd_et, "field 'mNewPwdEt'", EditText.class);
    target.account_tv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'account_tv'", TextView.class);
    target.mMsgVerifyEt = Utils.findRequiredViewAsType(source, R.id.msgVerify_et, "field 'mMsgVerifyEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mSureBtn = null;
    target.mImgVerifyTv = null;
    target.mNewPwdEt = null;
    target.account_tv = null;
    target.mMsgVerifyEt = null;

    // Removing each listener drops its reference to the activity, which the view would otherwise
    // keep.
    backImgView.setOnClickListener(null);
    backImgView = null;
    imgVerifyTvView.setOnClickListener(null);
    imgVerifyTvView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
