/*
 * Connects ApproveStepTwoActivity to its layout. For each annotated field, it looks up the
 * required view by id, casts it and assigns it to the activity. Each clickable view gets a
 * debouncing listener that forwards to the activity's onClick. unbind reverses this by nulling the
 * activity's fields, removing every listener and dropping the target; a second call throws.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class ApproveStepTwoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the bindings as cleared.
   */
  private ApproveStepTwoActivity target;

  /**
   * The clickable views are kept separately so that unbind can detach their listeners even after
   * the activity's fields are set to null.
   */
  private View backImgView;

  private View nameEtView;

  private View sureBtnView;

  private View idCardFrontImgView;

  private View idCardNegativeImgView;

  private View professionCardImgView;

  @UiThread
  public ApproveStepTwoActivity_ViewBinding(ApproveStepTwoActivity target) {
    // Binds against the window's decor view, so any id in the activity's content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApproveStepTwoActivity_ViewBinding(final ApproveStepTwoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; castView then checks the view
    // type, and the description strings name the field and method in those errors.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops rapid repeat taps before doClick runs, on top of the
    // activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title and mToolbarTitle carry no click handler, so they are fetched and cast in one step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_et, "field 'name_et' and method 'onClick'");
    target.name_et = Utils.castView(view, R.id.name_et, "field 'name_et'", TextView.class);
    nameEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIDCardFrontTv = Utils.findRequiredViewAsType(source, R.id.IDCardFront_tv, "field 'mIDCardFrontTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IDCardFront_img, "field 'mIDCardFrontImg' and method 'onClick'");
    target.mIDCardFrontImg = Utils.castView(view, R.id.IDCardFront_img, "field 'mIDCardFrontImg'", ImageView.class);
    idCardFrontImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIDCardNegativeTv = Utils.findRequiredViewAsType(source, R.id.IDCardNegative_tv, "field 'mIDCardNegativeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IDCardNegative_img, "field 'mIDCardNegativeImg' and method 'onClick'");
    target.mIDCardNegativeImg = Utils.castView(view, R.id.IDCardNegative_img, "field 'mIDCardNegativeImg'", ImageView.class);
    idCardNegativeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProfessionCardTv = Utils.findRequiredViewAsType(source, R.id.professionCard_tv, "field 'mProfessionCardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.professionCard_img, "field 'mProfessionCardImg' and method 'onClick'");
    target.mProfessionCardImg = Utils.castView(view, R.id.professionCard_img, "field 'mProfessionCardImg'", ImageView.class);
    professionCardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApproveStepTwoActivity target = this.target;
    // A second unbind call reaches this check and throws, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.name_et = null;
    target.mSureBtn = null;
    target.mIDCardFrontTv = null;
    target.mIDCardFrontImg = null;
    target.mIDCardNegativeTv = null;
    target.mIDCardNegativeImg = null;
    target.mProfessionCardTv = null;
    target.mProfessionCardImg = null;

    // Detaching the listeners removes the anonymous listeners' references to the activity from
    // views that may outlive it.
    backImgView.setOnClickListener(null);
    backImgView = null;
    nameEtView.setOnClickListener(null);
    nameEtView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    idCardFrontImgView.setOnClickListener(null);
    idCardFrontImgView = null;
    idCardNegativeImgView.setOnClickListener(null);
    idCardNegativeImgView = null;
    professionCardImgView.setOnClickListener(null);
    professionCardImgView = null;
  }
}
