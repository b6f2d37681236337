/*
 * Binds the QR code screen's views into the fields of a QRCodeActivity and routes taps on the back
 * and share images to its onClick method. The constructor looks each view up under a root view,
 * checks its type, stores it on the activity, and keeps the two clickable views in its own fields.
 * unbind must be called exactly once: it nulls the activity's view fields and detaches the two
 * listeners.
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

public class QRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private QRCodeActivity target;

  /**
   * Held only so unbind can remove the click listener it attached.
   */
  private View backImgView;

  private View shareImgView;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    // castView also throws, here if the found view is not an ImageView.
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Repeated taps are debounced before reaching onClick, which receives the tapped view so it
    // can tell back from share by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.qrcode_img = Utils.findRequiredViewAsType(source, R.id.qrcode_img, "field 'qrcode_img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    // Share forwards to the same onClick as back, so that method must switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.all_rl = Utils.findRequiredViewAsType(source, R.id.all_rl, "field 'all_rl'", RelativeLayout.class);
    target.mBottomHospitalTv = Utils.findRequiredViewAsType(source, R.id.bottom_hospital_tv, "field 'mBottomHospitalTv'", TextView.class);
    target.title2_tv = Utils.findRequiredViewAsType(source, R.id.title2_tv, "field 'title2_tv'", TextView.class);
    target.mBottomDutyLeftTv = Utils.findRequiredViewAsType(source, R.id.bottom_duty_left_tv, "field 'mBottomDutyLeftTv'", TextView.class);
    target.mBottomDutyRightTv = Utils.findRequiredViewAsType(source, R.id.bottom_duty_right_tv, "field 'mBottomDutyRightTv'", TextView.class);
    target.mBottomNameTv = Utils.findRequiredViewAsType(source, R.id.bottom_name_tv, "field 'mBottomNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    // Calling unbind twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.qrcode_img = null;
    target.title = null;
    target.share_img = null;
    target.mToolbarTitle = null;
    target.all_rl = null;
    target.mBottomHospitalTv = null;
    target.title2_tv = null;
    target.mBottomDutyLeftTv = null;
    target.mBottomDutyRightTv = null;
    target.mBottomNameTv = null;

    // Removing the listeners stops these views from keeping the activity reachable after
    // unbinding.
    backImgView.setOnClickListener(null);
    backImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
  }
}
