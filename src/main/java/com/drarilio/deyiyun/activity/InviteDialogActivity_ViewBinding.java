/*
 * Connects InviteDialogActivity to its layout. Each bound view is looked up by id under a root
 * view and stored in the matching activity field. The reword button and the close view get
 * debounced click listeners that forward to the activity's onClick. unbind nulls every field and
 * removes both listeners.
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

public class InviteDialogActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A second unbind call sees null and throws.
   */
  private InviteDialogActivity target;

  /**
   * Kept apart from the activity fields so unbind can still detach the listener after those fields
   * are cleared.
   */
  private View rewordView;
  private View closeView;

  @UiThread
  public InviteDialogActivity_ViewBinding(InviteDialogActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteDialogActivity_ViewBinding(final InviteDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, so the layout must contain every bound view.
    view = Utils.findRequiredView(source, R.id.reword_btn, "field 'mRewordBtn' and method 'onClick'");
    target.mRewordBtn = Utils.castView(view, R.id.reword_btn, "field 'mRewordBtn'", Button.class);
    rewordView = view;
    // The debouncing listener ignores rapid repeat taps, which limits duplicate invite-code
    // requests from one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCode1Et = Utils.findRequiredViewAsType(source, R.id.code1_et, "field 'mCode1Et'", TextView.class);
    target.mCode2Et = Utils.findRequiredViewAsType(source, R.id.code2_et, "field 'mCode2Et'", TextView.class);
    target.mCode3Et = Utils.findRequiredViewAsType(source, R.id.code3_et, "field 'mCode3Et'", TextView.class);
    target.mCode4Et = Utils.findRequiredViewAsType(source, R.id.code4_et, "field 'mCode4Et'", TextView.class);
    target.mCode5Et = Utils.findRequiredViewAsType(source, R.id.code5_et, "field 'mCode5Et'", TextView.class);
    target.mCode6Et = Utils.findRequiredViewAsType(source, R.id.code6_et, "field 'mCode6Et'", TextView.class);
    target.edit_et = Utils.findRequiredViewAsType(source, R.id.edit_et, "field 'edit_et'", EditText.class);
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mBgImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_view, "field 'mCloseView' and method 'onClick'");
    target.mCloseView = view;
    closeView = view;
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
    InviteDialogActivity target = this.target;
    // Clears the target first, so repeated unbinding fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRewordBtn = null;
    target.mCode1Et = null;
    target.mCode2Et = null;
    target.mCode3Et = null;
    target.mCode4Et = null;
    target.mCode5Et = null;
    target.mCode6Et = null;
    target.edit_et = null;
    target.mBgImg = null;
    target.mCloseView = null;

    rewordView.setOnClickListener(null);
    rewordView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
