/*
 * Connects OrganizeAndMsgFragment's annotated fields and click handler to views under a given
 * root. The constructor finds each required view by id and stores it on target, and it routes
 * clicks on add_img and addFdMsg_img through debounced listeners to target.onClick. unbind nulls
 * those fields and detaches the listeners.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class OrganizeAndMsgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind clears it, so a second unbind throws.
   */
  private OrganizeAndMsgFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View addImgView;

  private View addFdMsgImgView;

  @UiThread
  public OrganizeAndMsgFragment_ViewBinding(final OrganizeAndMsgFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type.
    target.mRadio1Rbt = Utils.findRequiredViewAsType(source, R.id.radio1_rbt, "field 'mRadio1Rbt'", RadioButton.class);
    target.mRadio2Rbt = Utils.findRequiredViewAsType(source, R.id.radio2_rbt, "field 'mRadio2Rbt'", RadioButton.class);
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadiogroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'onClick'");
    target.add_img = Utils.castView(view, R.id.add_img, "field 'add_img'", ImageView.class);
    addImgView = view;
    // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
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
    OrganizeAndMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadio1Rbt = null;
    target.mRadio2Rbt = null;
    target.mRadiogroup = null;
    target.add_img = null;
    target.addFdMsg_img = null;

    // Detaching the listeners stops the closures from calling target after unbind.
    addImgView.setOnClickListener(null);
    addImgView = null;
    addFdMsgImgView.setOnClickListener(null);
    addFdMsgImgView = null;
  }
}
