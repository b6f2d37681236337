/*
 * Connects AddressBookFragment's view fields and click handler to the views of its layout, and
 * later undoes that. The constructor looks up each required view by id, casts it to the field's
 * type and sends clicks on add_img and addFdMsg_img to the fragment's onClick through a debouncing
 * listener. It keeps those two views so unbind can detach their listeners.
 */
package com.drarilio.deyiyun.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class AddressBookFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private AddressBookFragment target;

  private View addImgView;

  private View addFdMsgImgView;

  @UiThread
  public AddressBookFragment_ViewBinding(final AddressBookFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws here, naming the field in the message.
    target.mRadio1Rbt = Utils.findRequiredViewAsType(source, R.id.radio1_rbt, "field 'mRadio1Rbt'", RadioButton.class);
    target.mRadio2Rbt = Utils.findRequiredViewAsType(source, R.id.radio2_rbt, "field 'mRadio2Rbt'", RadioButton.class);
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadiogroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'onClick'");
    target.add_img = Utils.castView(view, R.id.add_img, "field 'add_img'", ImageView.class);
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addFdMsg_img, "field 'addFdMsg_img' and method 'onClick'");
    target.addFdMsg_img = Utils.castView(view, R.id.addFdMsg_img, "field 'addFdMsg_img'", ImageView.class);
    addFdMsgImgView = view;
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
    AddressBookFragment target = this.target;
    // A second unbind throws, so unbind must run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadio1Rbt = null;
    target.mRadio2Rbt = null;
    target.mRadiogroup = null;
    target.add_img = null;
    target.addFdMsg_img = null;

    addImgView.setOnClickListener(null);
    addImgView = null;
    addFdMsgImgView.setOnClickListener(null);
    addFdMsgImgView = null;
  }
}
