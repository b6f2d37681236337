/*
 * Connects MineMsgActivity's fields to views found under a root view and sends clicks on the back
 * arrow, the mine_rl row and the nickname_rl row to the activity's onClick. The constructor fills
 * every field in one pass, and unbind reverses it by nulling the same fields and detaching the
 * three listeners it kept. The one-argument constructor searches the window's decor view, so it
 * must run after the activity's content view is set. unbind works only once.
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
import com.drarilio.deyiyun.ui.CircleImageView;

public class MineMsgActivity_ViewBinding implements Unbinder {
  private MineMsgActivity target;

  /**
   * Clickable views are kept here as well as in the activity's fields, so unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View viewBackImg;

  private View viewNicknameRl;

  private View viewMineRl;

  @UiThread
  public MineMsgActivity_ViewBinding(MineMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMsgActivity_ViewBinding(final MineMsgActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception quoting this description if the layout has no back_img, so a missing id
    // shows up at bind time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    // The debouncing listener drops repeat clicks until the main thread re-enables it, so rapid
    // taps don't run onClick twice for one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mMineTv = Utils.findRequiredViewAsType(source, R.id.mine_tv, "field 'mMineTv'", TextView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", CircleImageView.class);
    target.mMineImg = Utils.findRequiredViewAsType(source, R.id.mine_img, "field 'mMineImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_rl, "field 'mMineRl' and method 'onClick'");
    target.mMineRl = Utils.castView(view, R.id.mine_rl, "field 'mMineRl'", RelativeLayout.class);
    viewMineRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'mNicknameTv'", TextView.class);
    target.mApproveStateTv = Utils.findRequiredViewAsType(source, R.id.approveState_tv, "field 'mApproveStateTv'", TextView.class);
    target.mNicknameImg = Utils.findRequiredViewAsType(source, R.id.nickname_img, "field 'mNicknameImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nickname_rl, "field 'mNicknameRl' and method 'onClick'");
    target.mNicknameRl = Utils.castView(view, R.id.nickname_rl, "field 'mNicknameRl'", RelativeLayout.class);
    viewNicknameRl = view;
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
    MineMsgActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of reaching
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mMineTv = null;
    target.mHeadImg = null;
    target.mMineImg = null;
    target.mMineRl = null;
    target.mNicknameTv = null;
    target.mApproveStateTv = null;
    target.mNicknameImg = null;
    target.mNicknameRl = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewMineRl.setOnClickListener(null);
    viewMineRl = null;
    viewNicknameRl.setOnClickListener(null);
    viewNicknameRl = null;
  }
}
