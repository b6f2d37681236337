/*
 * Wires NicknameActivity's bound fields and its onClick handler to views in its layout;
 * ButterKnife.bind(this) in onCreate instantiates this class. The constructor looks up each id in
 * the source view, assigns the target's fields and attaches click listeners that all call
 * target.onClick, and unbind reverses that. Only one unbind is allowed per instance: the first
 * call clears target, and a second call throws.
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

public class NicknameActivity_ViewBinding implements Unbinder {
  private NicknameActivity target;

  /**
   * Kept only so unbind can remove the click listener; nicknameImgView and sureBtnView serve the
   * same purpose.
   */
  private View backImgView;

  private View nicknameImgView;

  private View sureBtnView;

  @UiThread
  public NicknameActivity_ViewBinding(NicknameActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NicknameActivity_ViewBinding(final NicknameActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description text names the field and method in the
    // error message.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been processed, so one tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'mNicknameTv'", TextView.class);
    target.mApproveStateTv = Utils.findRequiredViewAsType(source, R.id.approveState_tv, "field 'mApproveStateTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nickname_img, "field 'mNicknameImg' and method 'onClick'");
    target.mNicknameImg = Utils.castView(view, R.id.nickname_img, "field 'mNicknameImg'", ImageView.class);
    nicknameImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNicknameRl = Utils.findRequiredViewAsType(source, R.id.nickname_rl, "field 'mNicknameRl'", RelativeLayout.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sure_btn' and method 'onClick'");
    target.sure_btn = Utils.castView(view, R.id.sure_btn, "field 'sure_btn'", Button.class);
    sureBtnView = view;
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
    NicknameActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mNicknameTv = null;
    target.mApproveStateTv = null;
    target.mNicknameImg = null;
    target.mNicknameRl = null;
    target.mHintTv = null;
    target.sure_btn = null;

    // Removing the listeners drops their references to the activity, and clearing the fields lets
    // the views be released.
    backImgView.setOnClickListener(null);
    backImgView = null;
    nicknameImgView.setOnClickListener(null);
    nicknameImgView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
