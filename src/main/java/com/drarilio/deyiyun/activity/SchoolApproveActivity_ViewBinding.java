/*
 * Binds the views of the school approval screen to the fields of a SchoolApproveActivity and
 * routes clicks to its onClick method. The constructor looks each id up under one root view, fails
 * at once if any is missing or of the wrong class, and stores the results in sixteen activity
 * fields. Eight of those views also get a click listener, and each of them is kept in a private
 * field here. unbind later clears the activity fields and detaches those listeners, and it may
 * succeed only once per binding.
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

public class SchoolApproveActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value is how unbind recognises that the bindings
   * were already cleared.
   */
  private SchoolApproveActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, because unbind nulls
   * those fields before it detaches the listeners and would otherwise lose its handle on the
   * views.
   */
  private View backImgView;

  private View nameEtView;

  private View sureBtnView;

  private View idCardFrontImgView;

  private View idCardNegativeImgView;

  private View sexEtView;

  private View professionCardImgView;

  private View yearEtView;

  @UiThread
  public SchoolApproveActivity_ViewBinding(SchoolApproveActivity target) {
    // The window's decor view is used as the search root, so any id inflated anywhere in the
    // activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolApproveActivity_ViewBinding(final SchoolApproveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with the description string in the message,
    // so a layout that lacks a view fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    // castView checks that the found view is an ImageView and reports the same id and field name
    // if it is not.
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Each listener captures the final target and hands it the clicked view itself, so the
    // activity's single onClick must tell the eight views apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no separate reference here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIDCardFrontTv = Utils.findRequiredViewAsType(source, R.id.IDCardFront_tv, "field 'mIDCardFrontTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IDCardFront_img, "field 'mIDCardFrontImg' and method 'onClick'");
    target.mIDCardFrontImg = Utils.castView(view, R.id.IDCardFront_img, "field 'mIDCardFrontImg'", ImageView.class);
    idCardFrontImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIDCardNegativeTv = Utils.findRequiredViewAsType(source, R.id.IDCardNegative_tv, "field 'mIDCardNegativeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IDCardNegative_img, "field 'mIDCardNegativeImg' and method 'onClick'");
    target.mIDCardNegativeImg = Utils.castView(view, R.id.IDCardNegative_img, "field 'mIDCardNegativeImg'", ImageView.class);
    idCardNegativeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProfessionCardTv = Utils.findRequiredViewAsType(source, R.id.professionCard_tv, "field 'mProfessionCardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.professionCard_img, "field 'mProfessionCardImg' and method 'onClick'");
    target.mProfessionCardImg = Utils.castView(view, R.id.professionCard_img, "field 'mProfessionCardImg'", ImageView.class);
    professionCardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The name field is an EditText yet is still bound to onClick, so taps on it reach the
    // activity as well as the keyboard.
    view = Utils.findRequiredView(source, R.id.name_et, "field 'mNameEt' and method 'onClick'");
    target.mNameEt = Utils.castView(view, R.id.name_et, "field 'mNameEt'", EditText.class);
    nameEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_et, "field 'mSexEt' and method 'onClick'");
    target.mSexEt = Utils.castView(view, R.id.sex_et, "field 'mSexEt'", TextView.class);
    sexEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_et, "field 'mYearEt' and method 'onClick'");
    target.mYearEt = Utils.castView(view, R.id.year_et, "field 'mYearEt'", TextView.class);
    yearEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three views are required but carry no listener, so unbind only has to null their
    // activity fields.
    target.school_et = Utils.findRequiredViewAsType(source, R.id.school_et, "field 'school_et'", TextView.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.radio1_rbt = Utils.findRequiredViewAsType(source, R.id.radio1_rbt, "field 'radio1_rbt'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolApproveActivity target = this.target;
    // A second unbind call, or one after the first has finished, stops here because target was
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work means any later call hits the guard above even
    // if the steps below throw.
    this.target = null;

    // Nulling the activity's fields drops its references to views that belong to a layout being
    // torn down.
    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mSureBtn = null;
    target.mIDCardFrontTv = null;
    target.mIDCardFrontImg = null;
    target.mIDCardNegativeTv = null;
    target.mIDCardNegativeImg = null;
    target.mProfessionCardTv = null;
    target.mProfessionCardImg = null;
    target.mNameEt = null;
    target.mSexEt = null;
    target.mYearEt = null;
    target.school_et = null;
    target.radiogroup = null;
    target.radio1_rbt = null;

    // Each anonymous listener holds the activity, so removing it from the view breaks that link;
    // the view field is then dropped too.
    backImgView.setOnClickListener(null);
    backImgView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    idCardFrontImgView.setOnClickListener(null);
    idCardFrontImgView = null;
    idCardNegativeImgView.setOnClickListener(null);
    idCardNegativeImgView = null;
    professionCardImgView.setOnClickListener(null);
    professionCardImgView = null;
    nameEtView.setOnClickListener(null);
    nameEtView = null;
    sexEtView.setOnClickListener(null);
    sexEtView = null;
    yearEtView.setOnClickListener(null);
    yearEtView = null;
  }
}
