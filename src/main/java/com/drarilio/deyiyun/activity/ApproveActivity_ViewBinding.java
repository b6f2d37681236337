/*
 * Connects ApproveActivity's annotated fields to views in its layout and routes clicks on seven of
 * them to its single onClick method. The constructor looks up each required view by id and casts
 * it to the field's type, keeping the clickable views so unbind can later detach their listeners.
 * unbind clears every field and listener, and the binding may be cleared only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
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

public class ApproveActivity_ViewBinding implements Unbinder {
  private ApproveActivity target;

  /**
   * Clickable views kept here so unbind can remove their listeners after the target's fields are
   * nulled.
   */
  private View backImgView;
  private View sexView;
  private View yearView;
  private View hospitalView;
  private View oneOfficeView;
  private View professionView;
  private View sureView;

  @UiThread
  public ApproveActivity_ViewBinding(ApproveActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApproveActivity_ViewBinding(final ApproveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout missing
    // any bound id stops binding at that point.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Passes clicks to the activity's shared onClick, which switches on the view id; the
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handlers are looked up and cast in one step, and no reference to them is
    // kept here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTextsizeTv = Utils.findRequiredViewAsType(source, R.id.textsize_tv, "field 'mTextsizeTv'", TextView.class);
    target.expertise_et = Utils.findRequiredViewAsType(source, R.id.expertise_et, "field 'expertise_et'", EditText.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sex_et, "field 'mSexEt' and method 'onClick'");
    target.mSexEt = Utils.castView(view, R.id.sex_et, "field 'mSexEt'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_et, "field 'mYearEt' and method 'onClick'");
    target.mYearEt = Utils.castView(view, R.id.year_et, "field 'mYearEt'", TextView.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hospital_et, "field 'mHospitalEt' and method 'onClick'");
    target.mHospitalEt = Utils.castView(view, R.id.hospital_et, "field 'mHospitalEt'", TextView.class);
    hospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneOffice_tv1, "field 'mOneOfficeTv' and method 'onClick'");
    target.mOneOfficeTv = Utils.castView(view, R.id.oneOffice_tv1, "field 'mOneOfficeTv'", TextView.class);
    oneOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTwoOfficeEt = Utils.findRequiredViewAsType(source, R.id.twoOffice_et, "field 'mTwoOfficeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.profession_et, "field 'mProfessionEt' and method 'onClick'");
    target.mProfessionEt = Utils.castView(view, R.id.profession_et, "field 'mProfessionEt'", TextView.class);
    professionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureView = view;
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
    ApproveActivity target = this.target;
    // target is nulled on the first call, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mTextsizeTv = null;
    target.expertise_et = null;
    target.mNameEt = null;
    target.mSexEt = null;
    target.mYearEt = null;
    target.mHospitalEt = null;
    target.mOneOfficeTv = null;
    target.mTwoOfficeEt = null;
    target.mProfessionEt = null;
    target.mSureBtn = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    backImgView.setOnClickListener(null);
    backImgView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    yearView.setOnClickListener(null);
    yearView = null;
    hospitalView.setOnClickListener(null);
    hospitalView = null;
    oneOfficeView.setOnClickListener(null);
    oneOfficeView = null;
    professionView.setOnClickListener(null);
    professionView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
