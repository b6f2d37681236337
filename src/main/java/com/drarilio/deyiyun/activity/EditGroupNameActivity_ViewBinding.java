/*
 * Binds EditGroupNameActivity's six view fields by id and sends clicks on back_img and click_tv to
 * its onClick, which tells them apart by view id. The constructor must run before any of those
 * fields is used. unbind undoes this once, clearing the fields and both listeners.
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

public class EditGroupNameActivity_ViewBinding implements Unbinder {
  private EditGroupNameActivity target;

  /**
   * The back_img view, kept so that unbind can detach its listener; clickTvView serves click_tv in
   * the same way.
   */
  private View backImgView;

  private View clickTvView;

  /**
   * Searches the whole window through its decor view.
   */
  @UiThread
  public EditGroupNameActivity_ViewBinding(EditGroupNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupNameActivity_ViewBinding(final EditGroupNameActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, raises an exception naming the field, so setup
    // fails at this lookup.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Debouncing drops a repeated tap that comes before the listener re-enables, so one tap on
    // save starts one rename.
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
    EditGroupNameActivity target = this.target;
    // Fails on a second call, because the first call clears target.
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
