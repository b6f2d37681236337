/*
 * Wires the views of CompanyApproveActivity's layout into that activity's fields and sends clicks
 * on eight of them to its single onClick method. The constructor looks each view up by id and
 * assigns it to the activity. For each clickable view it also keeps a private reference and
 * attaches a debouncing listener. unbind later reverses both steps: it clears the activity's
 * fields first, then uses the private references to detach the listeners. Binding must happen
 * before unbind, and unbind can succeed only once.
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

public class CompanyApproveActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and treats that null as the sign that bindings
   * were already released.
   */
  private CompanyApproveActivity target;

  /**
   * Each private View field holds a view that received a click listener, so unbind can still
   * remove that listener after the activity's matching field has been nulled.
   */
  private View viewBackImg;

  private View viewSureBtn;

  private View viewIDCardFrontImg;

  private View viewIDCardNegativeImg;

  private View viewProfessionCardImg;

  private View viewNameEt;

  private View viewSexEt;

  private View viewYearEt;

  /**
   * Binds against the activity's window decor view, so every id is searched across the whole
   * window hierarchy.
   */
  @UiThread
  public CompanyApproveActivity_ViewBinding(CompanyApproveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyApproveActivity_ViewBinding(final CompanyApproveActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, and the quoted description names the field in the message; a layout missing any of
    // these ids therefore fails here, not on first use.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    // A second click that arrives before the main thread re-enables clicks is dropped, so a quick
    // double tap calls target.onClick once; all eight listeners call the same onClick, which must
    // branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are fetched and cast in one call and need no private
    // reference.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    viewSureBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIDCardFrontTv = Utils.findRequiredViewAsType(source, R.id.IDCardFront_tv, "field 'mIDCardFrontTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IDCardFront_img, "field 'mIDCardFrontImg' and method 'onClick'");
    target.mIDCardFrontImg = Utils.castView(view, R.id.IDCardFront_img, "field 'mIDCardFrontImg'", ImageView.class);
    viewIDCardFrontImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIDCardNegativeTv = Utils.findRequiredViewAsType(source, R.id.IDCardNegative_tv, "field 'mIDCardNegativeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IDCardNegative_img, "field 'mIDCardNegativeImg' and method 'onClick'");
    target.mIDCardNegativeImg = Utils.castView(view, R.id.IDCardNegative_img, "field 'mIDCardNegativeImg'", ImageView.class);
    viewIDCardNegativeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProfessionCardTv = Utils.findRequiredViewAsType(source, R.id.professionCard_tv, "field 'mProfessionCardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.professionCard_img, "field 'mProfessionCardImg' and method 'onClick'");
    target.mProfessionCardImg = Utils.castView(view, R.id.professionCard_img, "field 'mProfessionCardImg'", ImageView.class);
    viewProfessionCardImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Although this view is an EditText, it also forwards taps to onClick.
    view = Utils.findRequiredView(source, R.id.name_et, "field 'mNameEt' and method 'onClick'");
    target.mNameEt = Utils.castView(view, R.id.name_et, "field 'mNameEt'", EditText.class);
    viewNameEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.company_et = Utils.findRequiredViewAsType(source, R.id.company_et, "field 'company_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sex_et, "field 'mSexEt' and method 'onClick'");
    target.mSexEt = Utils.castView(view, R.id.sex_et, "field 'mSexEt'", TextView.class);
    viewSexEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_et, "field 'mYearEt' and method 'onClick'");
    target.mYearEt = Utils.castView(view, R.id.year_et, "field 'mYearEt'", TextView.class);
    viewYearEt = view;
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
    CompanyApproveActivity target = this.target;
    // A second unbind throws here instead of nulling fields that are already cleared; target is
    // cleared first so any later call fails the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is dropped so the activity no longer holds views after unbind.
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
    target.company_et = null;
    target.mSexEt = null;
    target.mYearEt = null;

    // Listeners are removed from the kept views so the views stop calling into the activity, and
    // then those references are dropped too.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewSureBtn.setOnClickListener(null);
    viewSureBtn = null;
    viewIDCardFrontImg.setOnClickListener(null);
    viewIDCardFrontImg = null;
    viewIDCardNegativeImg.setOnClickListener(null);
    viewIDCardNegativeImg = null;
    viewProfessionCardImg.setOnClickListener(null);
    viewProfessionCardImg = null;
    viewNameEt.setOnClickListener(null);
    viewNameEt = null;
    viewSexEt.setOnClickListener(null);
    viewSexEt = null;
    viewYearEt.setOnClickListener(null);
    viewYearEt = null;
  }
}
