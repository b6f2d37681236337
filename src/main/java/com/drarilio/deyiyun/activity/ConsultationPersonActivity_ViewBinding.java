/*
 * Binds ConsultationPersonActivity's layout views to its fields and connects two clickable views,
 * the back image and the suggestion button, to the activity's single onClick. onClick tells them
 * apart by view id. Both listeners debounce taps and are stored so that unbind can remove them.
 * unbind nulls every bound field and throws IllegalStateException if it is called again.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class ConsultationPersonActivity_ViewBinding implements Unbinder {
  private ConsultationPersonActivity target;

  private View viewBackImg;

  private View viewClickBtn;

  @UiThread
  public ConsultationPersonActivity_ViewBinding(ConsultationPersonActivity target) {
    // Searches from the decor view, so any id in the activity's content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultationPersonActivity_ViewBinding(final ConsultationPersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both listeners call the same onClick, which switches on v.getId(), so the two ids must stay
    // distinct.
    view = Utils.findRequiredView(source, R.id.click_btn, "field 'mClickBtn' and method 'onClick'");
    target.mClickBtn = Utils.castView(view, R.id.click_btn, "field 'mClickBtn'", Button.class);
    // Stored separately because the mClickBtn field is nulled before the listener is detached.
    viewClickBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.title1_tv = Utils.findRequiredViewAsType(source, R.id.title1_tv, "field 'title1_tv'", TextView.class);
    target.title2_tv = Utils.findRequiredViewAsType(source, R.id.title2_tv, "field 'title2_tv'", TextView.class);
    target.mRadio1Rbt = Utils.findRequiredViewAsType(source, R.id.radio1_rbt, "field 'mRadio1Rbt'", RadioButton.class);
    target.mRadio2Rbt = Utils.findRequiredViewAsType(source, R.id.radio2_rbt, "field 'mRadio2Rbt'", RadioButton.class);
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadiogroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationPersonActivity target = this.target;
    // Clearing target right after this check makes a later unbind throw, not repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.back_img = null;
    target.mClickBtn = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.title1_tv = null;
    target.title2_tv = null;
    target.mRadio1Rbt = null;
    target.mRadio2Rbt = null;
    target.mRadiogroup = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    // Each stored view loses its listener, which drops the reference to the activity held by the
    // anonymous class.
    viewClickBtn.setOnClickListener(null);
    viewClickBtn = null;
  }
}
