/*
 * Connects SuggestEditActivity's annotated fields to its layout and routes clicks on both back_img
 * and click_tv to the activity's single onClick, which tells them apart by id. The constructor
 * finds and casts each required view and keeps the two clickable views so that unbind can later
 * remove their listeners. unbind nulls every field and may run only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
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

public class SuggestEditActivity_ViewBinding implements Unbinder {
  private SuggestEditActivity target;

  private View backImgView;

  private View clickTvView;

  @UiThread
  public SuggestEditActivity_ViewBinding(SuggestEditActivity target) {
    // With only the activity given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestEditActivity_ViewBinding(final SuggestEditActivity target, View source) {
    this.target = target;

    View view;
    // A missing back_img makes findRequiredView throw with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Clicks pass through DebouncingOnClickListener, which drops further clicks on bound views
    // until its posted re-enable has run, so one quick double tap on save sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mFeedbackTv = Utils.findRequiredViewAsType(source, R.id.feedback_tv, "field 'mFeedbackTv'", EditText.class);
    target.mTextsizeTv = Utils.findRequiredViewAsType(source, R.id.textsize_tv, "field 'mTextsizeTv'", TextView.class);
    // click_tv is looked up like back_img and kept in clickTvView, because it also needs its
    // listener removed in unbind.
    view = Utils.findRequiredView(source, R.id.click_tv, "field 'click_tv' and method 'onClick'");
    target.click_tv = Utils.castView(view, R.id.click_tv, "field 'click_tv'", TextView.class);
    clickTvView = view;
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
    SuggestEditActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mFeedbackTv = null;
    target.mTextsizeTv = null;
    target.click_tv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    clickTvView.setOnClickListener(null);
    clickTvView = null;
  }
}
