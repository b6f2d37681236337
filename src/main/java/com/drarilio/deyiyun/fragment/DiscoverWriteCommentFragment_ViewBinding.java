/*
 * Wires DiscoverWriteCommentFragment's six view fields to the views in its inflated layout, and
 * sends taps on send and hide to the fragment's onClick. ButterKnife.bind in onCreateView creates
 * it, and the fragment's onDestroyView calls unbind, which reverses every assignment.
 */
package com.drarilio.deyiyun.fragment;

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

public class DiscoverWriteCommentFragment_ViewBinding implements Unbinder {
  private DiscoverWriteCommentFragment target;

  private View sendView;

  private View hideView;

  @UiThread
  public DiscoverWriteCommentFragment_ViewBinding(final DiscoverWriteCommentFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTextsizeTv = Utils.findRequiredViewAsType(source, R.id.textsize_tv, "field 'mTextsizeTv'", TextView.class);
    // If the layout has no view with this id, a required lookup throws; the description string
    // names the missing field and method in the error.
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'send_tv' and method 'onClick'");
    target.send_tv = Utils.castView(view, R.id.send_tv, "field 'send_tv'", TextView.class);
    sendView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before the previous tap has
    // been processed, so a quick double tap on send calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.all_rl = Utils.findRequiredViewAsType(source, R.id.all_rl, "field 'all_rl'", RelativeLayout.class);
    target.comment_write_title_tv = Utils.findRequiredViewAsType(source, R.id.comment_write_title_tv, "field 'comment_write_title_tv'", TextView.class);
    target.comment_write_et = Utils.findRequiredViewAsType(source, R.id.comment_write_et, "field 'comment_write_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wHide_img, "field 'wHide_img' and method 'onClick'");
    target.wHide_img = Utils.castView(view, R.id.wHide_img, "field 'wHide_img'", ImageView.class);
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverWriteCommentFragment target = this.target;
    // A second unbind throws. The fragment calls it once per bind, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextsizeTv = null;
    target.send_tv = null;
    target.all_rl = null;
    target.comment_write_title_tv = null;
    target.comment_write_et = null;
    target.wHide_img = null;

    // The listeners are removed and both view references are dropped, so the binding no longer
    // holds the views or the fragment.
    sendView.setOnClickListener(null);
    sendView = null;
    hideView.setOnClickListener(null);
    hideView = null;
  }
}
