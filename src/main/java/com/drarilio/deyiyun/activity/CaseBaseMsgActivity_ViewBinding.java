/*
 * Wires the views of CaseBaseMsgActivity's layout into that activity's fields and sends back-image
 * clicks to its onClick, then undoes all of it in unbind. The constructor must run after the
 * activity's content view is set, because every lookup is required and throws when its id is
 * absent. unbind may be called only once, since it clears the stored target and a second call
 * finds it null.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class CaseBaseMsgActivity_ViewBinding implements Unbinder {
  private CaseBaseMsgActivity target;

  /**
   * Kept only so unbind can detach the click listener installed on the back image.
   */
  private View backImgView;

  @UiThread
  public CaseBaseMsgActivity_ViewBinding(CaseBaseMsgActivity target) {
    // With no explicit source view, every lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseBaseMsgActivity_ViewBinding(final CaseBaseMsgActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when the id is missing
    // from the source, naming the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too closely, so a quick
    // double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mNameInputTv = Utils.findRequiredViewAsType(source, R.id.name_input_tv, "field 'mNameInputTv'", TextView.class);
    target.mSexInputTv = Utils.findRequiredViewAsType(source, R.id.sex_input_tv, "field 'mSexInputTv'", TextView.class);
    target.mAgeInputTv = Utils.findRequiredViewAsType(source, R.id.age_input_tv, "field 'mAgeInputTv'", TextView.class);
    target.mMarriageInputTv = Utils.findRequiredViewAsType(source, R.id.marriage_input_tv, "field 'mMarriageInputTv'", TextView.class);
    target.mBirthStatusInputTv = Utils.findRequiredViewAsType(source, R.id.birthStatus_input_tv, "field 'mBirthStatusInputTv'", TextView.class);
    target.mFamilyHistoryInputTv = Utils.findRequiredViewAsType(source, R.id.familyHistory_input_tv, "field 'mFamilyHistoryInputTv'", TextView.class);
    target.mMedicineAllergyInputTv = Utils.findRequiredViewAsType(source, R.id.medicineAllergy_input_tv, "field 'mMedicineAllergyInputTv'", TextView.class);
    target.mFoodAllergyInputTv = Utils.findRequiredViewAsType(source, R.id.foodAllergy_input_tv, "field 'mFoodAllergyInputTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseBaseMsgActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail here rather than repeat
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mNameInputTv = null;
    target.mSexInputTv = null;
    target.mAgeInputTv = null;
    target.mMarriageInputTv = null;
    target.mBirthStatusInputTv = null;
    target.mFamilyHistoryInputTv = null;
    target.mMedicineAllergyInputTv = null;
    target.mFoodAllergyInputTv = null;

    // Removing the listener stops the back view from holding the anonymous listener, which
    // references the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
