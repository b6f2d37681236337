/*
 * Binds the views of the real-name screen into a RealNameActivity and connects four of them to its
 * onClick method: the back image and the hospital, company and school rows. The constructor
 * searches under a root view, checks each view's type, stores it on the activity, and keeps the
 * four clickable views here. unbind may run only once: it nulls the activity's eight view fields
 * and removes the four listeners, after which the views no longer reach the activity.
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

public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; null after unbind, which makes a repeated call throw.
   */
  private RealNameActivity target;

  /**
   * This and the next three fields hold the clickable views only so their listeners can be removed
   * in unbind.
   */
  private View backImgView;

  private View hospitalRlView;

  private View companyRlView;

  private View schoolRlView;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // Root is the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if back_img is missing, naming both the field and the onClick
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // The tap is debounced and then passed to RealNameActivity.onClick, which finishes the
    // activity for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // title, result_tv and mMoneyImg are stored only; taps on them are not forwarded.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.result_tv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'result_tv'", TextView.class);
    target.mMoneyImg = Utils.findRequiredViewAsType(source, R.id.money_img, "field 'mMoneyImg'", ImageView.class);
    // The hospital row forwards to onClick, where the approval status decides whether anything
    // opens.
    view = Utils.findRequiredView(source, R.id.hospital_rl, "field 'mHospitalRl' and method 'onClick'");
    target.mHospitalRl = Utils.castView(view, R.id.hospital_rl, "field 'mHospitalRl'", RelativeLayout.class);
    hospitalRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The company and school rows follow the same forward-to-onClick pattern as the hospital row.
    view = Utils.findRequiredView(source, R.id.company_rl, "field 'mCompanyRl' and method 'onClick'");
    target.mCompanyRl = Utils.castView(view, R.id.company_rl, "field 'mCompanyRl'", RelativeLayout.class);
    companyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_rl, "field 'mSchoolRl' and method 'onClick'");
    target.mSchoolRl = Utils.castView(view, R.id.school_rl, "field 'mSchoolRl'", RelativeLayout.class);
    schoolRlView = view;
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
    RealNameActivity target = this.target;
    // The check runs before any field is changed, so a second call leaves nothing half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.result_tv = null;
    target.mMoneyImg = null;
    target.mHospitalRl = null;
    target.mCompanyRl = null;
    target.mSchoolRl = null;

    // Detaching listeners keeps the remembered views from calling onClick on an activity whose
    // fields are now null.
    backImgView.setOnClickListener(null);
    backImgView = null;
    hospitalRlView.setOnClickListener(null);
    hospitalRlView = null;
    companyRlView.setOnClickListener(null);
    companyRlView = null;
    schoolRlView.setOnClickListener(null);
    schoolRlView = null;
  }
}
