/*
 * Binds the views of the RapidMedicActivity form into that activity's fields and connects nine
 * views to its single onClick method: the back image, the ID card front image, the sex, year,
 * hospital, type, first-office and profession fields, and the confirm button. Text inputs and
 * layout rows are only looked up and stored. Each clickable view is also kept in a field of this
 * binder so that unbind can detach its listener. The constructor must run after the content view
 * is set. unbind may be called only once: it nulls every field it set on the activity and then
 * drops the listeners.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class RapidMedicActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which makes a second unbind fail.
   */
  private RapidMedicActivity target;

  /**
   * This and the eight view fields below exist only so unbind can clear the listeners the
   * constructor added.
   */
  private View backImgView;

  private View idCardFrontView;

  private View sexView;

  private View yearView;

  private View hospitalView;

  private View typeContentView;

  private View oneOfficeView;

  private View professionView;

  private View sureBtnView;

  @UiThread
  public RapidMedicActivity_ViewBinding(RapidMedicActivity target) {
    // Searches from the decor view, so every id below must exist in the layout the activity has
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RapidMedicActivity_ViewBinding(final RapidMedicActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with this description if the id is missing, so a layout change
    // that drops a view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Every listener here is debounced and calls the same target.onClick, which must branch on
    // v.getId() to know which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ID card front image is both stored and clickable, while phoneStatus_img below is only
    // stored.
    view = Utils.findRequiredView(source, R.id.IDCardFront_img, "field 'IDCardFront_img' and method 'onClick'");
    target.IDCardFront_img = Utils.castView(view, R.id.IDCardFront_img, "field 'IDCardFront_img'", ImageView.class);
    idCardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneStatus_img = Utils.findRequiredViewAsType(source, R.id.phoneStatus_img, "field 'phoneStatus_img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.hint_tv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hint_tv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
    // sex_et is cast to TextView, not EditText; castView throws if the layout holds a type that is
    // not assignable.
    view = Utils.findRequiredView(source, R.id.sex_et, "field 'mSexEt' and method 'onClick'");
    target.mSexEt = Utils.castView(view, R.id.sex_et, "field 'mSexEt'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Year, hospital and type views follow the same pattern: look up, cast, remember, attach a
    // click forwarder.
    view = Utils.findRequiredView(source, R.id.year_et, "field 'mYearEt' and method 'onClick'");
    target.mYearEt = Utils.castView(view, R.id.year_et, "field 'mYearEt'", TextView.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hospital_et, "field 'mHospitalEt' and method 'onClick'");
    target.mHospitalEt = Utils.castView(view, R.id.hospital_et, "field 'mHospitalEt'", TextView.class);
    hospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.typeContent_tv, "field 'typeContent_tv' and method 'onClick'");
    target.typeContent_tv = Utils.castView(view, R.id.typeContent_tv, "field 'typeContent_tv'", TextView.class);
    typeContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The first-office view is clickable, whereas the second-office view below is a plain EditText
    // with no listener.
    view = Utils.findRequiredView(source, R.id.oneOffice_tv1, "field 'mOneOfficeTv' and method 'onClick'");
    target.mOneOfficeTv = Utils.castView(view, R.id.oneOffice_tv1, "field 'mOneOfficeTv'", TextView.class);
    oneOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These inputs get no listener, so their text is read by the activity rather than delivered
    // through onClick.
    target.mTwoOfficeEt = Utils.findRequiredViewAsType(source, R.id.twoOffice_et, "field 'mTwoOfficeEt'", EditText.class);
    target.company_et = Utils.findRequiredViewAsType(source, R.id.company_et, "field 'company_et'", EditText.class);
    target.school_et = Utils.findRequiredViewAsType(source, R.id.school_et, "field 'school_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    // profession_et is another TextView that reacts to taps instead of typing.
    view = Utils.findRequiredView(source, R.id.profession_et, "field 'mProfessionEt' and method 'onClick'");
    target.mProfessionEt = Utils.castView(view, R.id.profession_et, "field 'mProfessionEt'", TextView.class);
    professionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The confirm button goes through the same onClick as the field taps, distinguished only by
    // its id.
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Layout rows and the radio group are stored without listeners, leaving the activity free to
    // show, hide or read them.
    target.hospital_rl = Utils.findRequiredViewAsType(source, R.id.hospital_rl, "field 'hospital_rl'", RelativeLayout.class);
    target.oneOffice_rl = Utils.findRequiredViewAsType(source, R.id.oneOffice_rl, "field 'oneOffice_rl'", RelativeLayout.class);
    target.twoOffice_rl = Utils.findRequiredViewAsType(source, R.id.twoOffice_rl, "field 'twoOffice_rl'", RelativeLayout.class);
    target.profession_rl = Utils.findRequiredViewAsType(source, R.id.profession_rl, "field 'profession_rl'", RelativeLayout.class);
    target.school_rl = Utils.findRequiredViewAsType(source, R.id.school_rl, "field 'school_rl'", RelativeLayout.class);
    target.school_type_rl = Utils.findRequiredViewAsType(source, R.id.school_type_rl, "field 'school_type_rl'", RelativeLayout.class);
    target.company_rl = Utils.findRequiredViewAsType(source, R.id.company_rl, "field 'company_rl'", RelativeLayout.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.radio1_rbt = Utils.findRequiredViewAsType(source, R.id.radio1_rbt, "field 'radio1_rbt'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RapidMedicActivity target = this.target;
    // Guards against double unbind; the check happens before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases the views it would otherwise keep after
    // unbinding.
    target.mBackImg = null;
    target.IDCardFront_img = null;
    target.phoneStatus_img = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.hint_tv = null;
    target.mNameEt = null;
    target.mSexEt = null;
    target.mYearEt = null;
    target.mHospitalEt = null;
    target.typeContent_tv = null;
    target.mOneOfficeTv = null;
    target.mTwoOfficeEt = null;
    target.company_et = null;
    target.school_et = null;
    target.phone_et = null;
    target.mProfessionEt = null;
    target.mSureBtn = null;
    target.hospital_rl = null;
    target.oneOffice_rl = null;
    target.twoOffice_rl = null;
    target.profession_rl = null;
    target.school_rl = null;
    target.school_type_rl = null;
    target.company_rl = null;
    target.radiogroup = null;
    target.radio1_rbt = null;

    // Each of the nine remembered views loses its listener, so none can call onClick on an unbound
    // activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    idCardFrontView.setOnClickListener(null);
    idCardFrontView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    yearView.setOnClickListener(null);
    yearView = null;
    hospitalView.setOnClickListener(null);
    hospitalView = null;
    typeContentView.setOnClickListener(null);
    typeContentView = null;
    oneOfficeView.setOnClickListener(null);
    oneOfficeView = null;
    professionView.setOnClickListener(null);
    professionView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
