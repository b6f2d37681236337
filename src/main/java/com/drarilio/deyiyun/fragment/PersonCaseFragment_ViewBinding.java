/*
 * Connects the views of an inflated fragment layout to fields on a PersonCaseFragment and routes
 * clicks on six of them to that fragment's single onClick handler. The constructor does all the
 * lookups and listener wiring against a root view, and unbind later clears every field and
 * listener it set. The object is meant to be built once per layout and unbound once; the target
 * reference is the shared state that tells unbind whether the bindings are still live.
 */
package com.drarilio.deyiyun.fragment;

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

public class PersonCaseFragment_ViewBinding implements Unbinder {
  private PersonCaseFragment target;

  /**
   * The six View fields hold the clickable views themselves, apart from the fragment's fields, so
   * unbind can still detach their listeners after it has nulled the fragment's references.
   */
  private View lookBaseMsgView;

  private View lookImageView;

  private View suggestEditView;

  private View suggestView;

  private View caseView;

  private View sureBtnView;

  /**
   * Must run on the UI thread, with source as the root of the inflated layout. Each required
   * lookup fails with an exception carrying its quoted field description if the id is absent, or
   * if the view is not of the expected class.
   */
  @UiThread
  public PersonCaseFragment_ViewBinding(final PersonCaseFragment target, View source) {
    this.target = target;

    // A single local is reused for each clickable view: it is found untyped, cast into the
    // fragment field, kept in a binding field, and then given the listener.
    View view;
    target.mNameInputTv = Utils.findRequiredViewAsType(source, R.id.name_input_tv, "field 'mNameInputTv'", TextView.class);
    target.mSexInputTv = Utils.findRequiredViewAsType(source, R.id.sex_input_tv, "field 'mSexInputTv'", TextView.class);
    target.mAgeInputTv = Utils.findRequiredViewAsType(source, R.id.age_input_tv, "field 'mAgeInputTv'", TextView.class);
    target.mDiseaseNameInputTv = Utils.findRequiredViewAsType(source, R.id.diseaseName_input_tv, "field 'mDiseaseNameInputTv'", TextView.class);
    target.suggestTime_tv = Utils.findRequiredViewAsType(source, R.id.suggestTime_tv, "field 'suggestTime_tv'", TextView.class);
    // The description names both the field and onClick, so a missing id reports that the click
    // handler could not be attached as well.
    view = Utils.findRequiredView(source, R.id.lookBaseMsg_ll, "field 'lookBaseMsg_ll' and method 'onClick'");
    target.lookBaseMsg_ll = Utils.castView(view, R.id.lookBaseMsg_ll, "field 'lookBaseMsg_ll'", LinearLayout.class);
    lookBaseMsgView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has
    // finished its current pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same target.onClick(v), so onClick has to tell the views
        // apart by v's id. The anonymous class captures the final constructor parameter, not the
        // target field.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookImage_ll, "field 'lookImage_ll' and method 'onClick'");
    target.lookImage_ll = Utils.castView(view, R.id.lookImage_ll, "field 'lookImage_ll'", LinearLayout.class);
    lookImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestEdit_ll, "field 'suggestEdit_ll' and method 'onClick'");
    target.suggestEdit_ll = Utils.castView(view, R.id.suggestEdit_ll, "field 'suggestEdit_ll'", LinearLayout.class);
    suggestEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest_rl, "field 'suggest_rl' and method 'onClick'");
    target.suggest_rl = Utils.castView(view, R.id.suggest_rl, "field 'suggest_rl'", RelativeLayout.class);
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBaseMsgRl = Utils.findRequiredViewAsType(source, R.id.baseMsg_rl, "field 'mBaseMsgRl'", RelativeLayout.class);
    // mView1 is bound as a plain View, so no cast is done and any view type under that id is
    // accepted.
    target.mView1 = Utils.findRequiredView(source, R.id.view1, "field 'mView1'");
    target.mDiseaseNameTv = Utils.findRequiredViewAsType(source, R.id.diseaseName_tv, "field 'mDiseaseNameTv'", TextView.class);
    target.mMonthDayTv = Utils.findRequiredViewAsType(source, R.id.monthDay_tv, "field 'mMonthDayTv'", TextView.class);
    target.mYearTv = Utils.findRequiredViewAsType(source, R.id.year_tv, "field 'mYearTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'mTypeTv'", TextView.class);
    target.mLeftRl = Utils.findRequiredViewAsType(source, R.id.left_rl, "field 'mLeftRl'", RelativeLayout.class);
    target.mDiseaseName1Tv = Utils.findRequiredViewAsType(source, R.id.diseaseName1_tv, "field 'mDiseaseName1Tv'", TextView.class);
    target.mDiseaseImg = Utils.findRequiredViewAsType(source, R.id.disease_img, "field 'mDiseaseImg'", ImageView.class);
    target.mDiseaseName1InputTv = Utils.findRequiredViewAsType(source, R.id.diseaseName1_input_tv, "field 'mDiseaseName1InputTv'", TextView.class);
    target.mDisease2Img = Utils.findRequiredViewAsType(source, R.id.disease2_img, "field 'mDisease2Img'", ImageView.class);
    target.mDiseaseName2InputTv = Utils.findRequiredViewAsType(source, R.id.diseaseName2_input_tv, "field 'mDiseaseName2InputTv'", TextView.class);
    target.mLookImage1Ll = Utils.findRequiredViewAsType(source, R.id.lookImage1_ll, "field 'mLookImage1Ll'", LinearLayout.class);
    target.mDiseaseImageRl = Utils.findRequiredViewAsType(source, R.id.diseaseImage_rl, "field 'mDiseaseImageRl'", RelativeLayout.class);
    // case_rl follows the same find, cast, store and listen sequence as the four clickable views
    // above it.
    view = Utils.findRequiredView(source, R.id.case_rl, "field 'case_rl' and method 'onClick'");
    target.case_rl = Utils.castView(view, R.id.case_rl, "field 'case_rl'", RelativeLayout.class);
    caseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mView3 = Utils.findRequiredView(source, R.id.view3, "field 'mView3'");
    target.mSuggestTv = Utils.findRequiredViewAsType(source, R.id.suggest_tv, "field 'mSuggestTv'", TextView.class);
    target.mPointImg = Utils.findRequiredViewAsType(source, R.id.point_img, "field 'mPointImg'", ImageView.class);
    target.noEditSuggest_rl = Utils.findRequiredViewAsType(source, R.id.noEditSuggest_rl, "field 'noEditSuggest_rl'", RelativeLayout.class);
    target.time_ll = Utils.findRequiredViewAsType(source, R.id.time_ll, "field 'time_ll'", RelativeLayout.class);
    // sure_btn is the only clickable view bound as a Button; the others are layout containers.
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sure_btn' and method 'onClick'");
    target.sure_btn = Utils.castView(view, R.id.sure_btn, "field 'sure_btn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mSuggestInputTv is bound last, after the button, so a missing suggest_input_tv id fails only
    // once every earlier binding has already been made.
    target.mSuggestInputTv = Utils.findRequiredViewAsType(source, R.id.suggest_input_tv, "field 'mSuggestInputTv'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation, or the fragment's fields and
   * the click listeners stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field is nulled before any cleanup, so a second unbind
    // call hits the null check and throws instead of clearing again.
    PersonCaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to views of a layout that is being
    // discarded; using any of these fields after unbind yields null.
    target.mNameInputTv = null;
    target.mSexInputTv = null;
    target.mAgeInputTv = null;
    target.mDiseaseNameInputTv = null;
    target.suggestTime_tv = null;
    target.lookBaseMsg_ll = null;
    target.lookImage_ll = null;
    target.suggestEdit_ll = null;
    target.suggest_rl = null;
    target.mBaseMsgRl = null;
    target.mView1 = null;
    target.mDiseaseNameTv = null;
    target.mMonthDayTv = null;
    target.mYearTv = null;
    target.mTypeTv = null;
    target.mLeftRl = null;
    target.mDiseaseName1Tv = null;
    target.mDiseaseImg = null;
    target.mDiseaseName1InputTv = null;
    target.mDisease2Img = null;
    target.mDiseaseName2InputTv = null;
    target.mLookImage1Ll = null;
    target.mDiseaseImageRl = null;
    target.case_rl = null;
    target.mView3 = null;
    target.mSuggestTv = null;
    target.mPointImg = null;
    target.noEditSuggest_rl = null;
    target.time_ll = null;
    target.sure_btn = null;
    target.mSuggestInputTv = null;

    // Removing each listener breaks the link from the views to the anonymous listeners that
    // capture the fragment. Nulling the stored views then releases the binding's own references.
    lookBaseMsgView.setOnClickListener(null);
    lookBaseMsgView = null;
    lookImageView.setOnClickListener(null);
    lookImageView = null;
    suggestEditView.setOnClickListener(null);
    suggestEditView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    caseView.setOnClickListener(null);
    caseView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
