/*
 * Wires SeekActivity's view fields to views found in a layout and routes clicks on the back image,
 * the share image and the content row to the activity's single onClick handler. The constructor
 * looks up each view by id and casts it where a typed field is needed. It keeps the three
 * clickable views so that unbind can detach their listeners. unbind clears the activity's fields
 * and listeners and may run only once per binding.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.elbenex.seekware.SeekImageView;

public class SeekActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private SeekActivity target;

  private View shareImgView;

  private View backImgView;

  /**
   * Kept only so its listener can be removed later; content_ll has a click handler but no matching
   * field on the activity.
   */
  private View contentLlView;

  @UiThread
  public SeekActivity_ViewBinding(SeekActivity target) {
    // Binds against the window's decor view, so every id must be found in the activity's current
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekActivity_ViewBinding(final SeekActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description when the id is absent, so
    // binding stops here if the layout has no back_img.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled.
    // All three listeners forward to the same onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekPreview = Utils.findRequiredViewAsType(source, R.id.seek_preview, "field 'seekPreview'", SeekImageView.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.seek_rl = Utils.findRequiredViewAsType(source, R.id.seek_rl, "field 'seek_rl'", RelativeLayout.class);
    target.click = Utils.findRequiredViewAsType(source, R.id.click, "field 'click'", Button.class);
    target.good = Utils.findRequiredViewAsType(source, R.id.good, "field 'good'", Button.class);
    target.pattern_tv = Utils.findRequiredViewAsType(source, R.id.pattern_tv, "field 'pattern_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content_ll, "method 'onClick'");
    contentLlView = view;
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
    SeekActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.share_img = null;
    target.seekPreview = null;
    target.ll_2 = null;
    target.ll_1 = null;
    target.seek_rl = null;
    target.click = null;
    target.good = null;
    target.pattern_tv = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners no
    // longer tie these views to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    contentLlView.setOnClickListener(null);
    contentLlView = null;
  }
}
