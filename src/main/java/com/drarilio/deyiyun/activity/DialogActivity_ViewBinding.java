/*
 * Wires DialogActivity's annotated fields to views found in its window. Clicks on the tip button,
 * the close view and the three preset texts go to the activity's onClick through debouncing
 * listeners. The constructor must run before those fields are used, and unbind clears every field
 * and listener it set, only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;

  /**
   * The five clickable views are kept here so unbind can detach their listeners after nulling the
   * activity's fields.
   */
  private View closeViewView;

  private View rewordBtnView;

  private View centerTvView;

  private View leftTvView;

  private View rightTvView;

  @UiThread
  public DialogActivity_ViewBinding(DialogActivity target) {
    // Looks the views up from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogActivity_ViewBinding(final DialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout;
    // castView fails when the view is not of the declared type.
    view = Utils.findRequiredView(source, R.id.reword_btn, "field 'mRewordBtn' and method 'onClick'");
    target.mRewordBtn = Utils.castView(view, R.id.reword_btn, "field 'mRewordBtn'", Button.class);
    rewordBtnView = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a fast double tap
    // on the tip button runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The image and the amount field only get fields, with no click handling.
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mBgImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_view, "field 'mCloseView' and method 'onClick'");
    target.mCloseView = view;
    closeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_tv, "field 'mLeftTv' and method 'onClick'");
    target.mLeftTv = Utils.castView(view, R.id.left_tv, "field 'mLeftTv'", TextView.class);
    leftTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_tv, "field 'mCenterTv' and method 'onClick'");
    target.mCenterTv = Utils.castView(view, R.id.center_tv, "field 'mCenterTv'", TextView.class);
    centerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'mRightTv' and method 'onClick'");
    target.mRightTv = Utils.castView(view, R.id.right_tv, "field 'mRightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMoneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'mMoneyEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRewordBtn = null;
    target.mBgImg = null;
    target.mCloseView = null;
    target.mLeftTv = null;
    target.mCenterTv = null;
    target.mRightTv = null;
    target.mMoneyEt = null;

    // Detaching the listeners releases the anonymous classes that hold a reference to the
    // activity.
    rewordBtnView.setOnClickListener(null);
    rewordBtnView = null;
    closeViewView.setOnClickListener(null);
    closeViewView = null;
    leftTvView.setOnClickListener(null);
    leftTvView = null;
    centerTvView.setOnClickListener(null);
    centerTvView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
