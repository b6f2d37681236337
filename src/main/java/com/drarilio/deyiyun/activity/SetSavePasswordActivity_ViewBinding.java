/*
 * Connects SetSavePasswordActivity to its layout. Each required view, including the six boxes, the
 * EditText and the KeyboardView, is looked up by id under the root, checked against the field's
 * type and written into the activity. The back image also gets a click listener that forwards to
 * target.onClick. unbind clears every bound field and that listener, and throws if it runs again.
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
import com.drarilio.deyiyun.utils.KeyboardView;

public class SetSavePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private SetSavePasswordActivity target;

  /**
   * Retained so unbind can detach the back image's listener.
   */
  private View backImgView;

  @UiThread
  public SetSavePasswordActivity_ViewBinding(SetSavePasswordActivity target) {
    // Roots the lookup at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetSavePasswordActivity_ViewBinding(final SetSavePasswordActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and onClick, so a missing back_img view reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mNumber1 = Utils.findRequiredViewAsType(source, R.id.number1, "field 'mNumber1'", TextView.class);
    target.mNumber2 = Utils.findRequiredViewAsType(source, R.id.number2, "field 'mNumber2'", TextView.class);
    target.mNumber3 = Utils.findRequiredViewAsType(source, R.id.number3, "field 'mNumber3'", TextView.class);
    target.mNumber4 = Utils.findRequiredViewAsType(source, R.id.number4, "field 'mNumber4'", TextView.class);
    target.mNumber5 = Utils.findRequiredViewAsType(source, R.id.number5, "field 'mNumber5'", TextView.class);
    target.mNumber6 = Utils.findRequiredViewAsType(source, R.id.number6, "field 'mNumber6'", TextView.class);
    target.setTitle_tv = Utils.findRequiredViewAsType(source, R.id.setTitle_tv, "field 'setTitle_tv'", TextView.class);
    target.mEditEt = Utils.findRequiredViewAsType(source, R.id.edit_et, "field 'mEditEt'", EditText.class);
    // The keyboard_view view in the layout must be a KeyboardView, or the typed lookup throws.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetSavePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mNumber1 = null;
    target.mNumber2 = null;
    target.mNumber3 = null;
    target.mNumber4 = null;
    target.mNumber5 = null;
    target.mNumber6 = null;
    target.setTitle_tv = null;
    target.mEditEt = null;
    target.keyboardView = null;

    // Removing the listener keeps a later click from calling onClick on an activity whose fields
    // are now null.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
