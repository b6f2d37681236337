/*
 * Connects HospitalSelectActivity's fields to views in its layout and routes clicks on back_img
 * and nickname_img to its onClick. The constructor looks up each view by id and casts it to the
 * field's type, and it fails if a view is missing or has the wrong type. unbind reverses this and
 * may run only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class HospitalSelectActivity_ViewBinding implements Unbinder {
  private HospitalSelectActivity target;

  private View backImgView;

  private View nicknameImgView;

  @UiThread
  public HospitalSelectActivity_ViewBinding(HospitalSelectActivity target) {
    // When only the activity is given, the window's decor view is the root searched for the ids,
    // so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HospitalSelectActivity_ViewBinding(final HospitalSelectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    // The view is kept so unbind can detach its listener.
    backImgView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mHospitalRv = Utils.findRequiredViewAsType(source, R.id.hospital_rv, "field 'mHospitalRv'", RecyclerView.class);
    target.mSearchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'mSearchImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nickname_img, "field 'nickname_img' and method 'onClick'");
    target.nickname_img = Utils.castView(view, R.id.nickname_img, "field 'nickname_img'", ImageView.class);
    nicknameImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalSelectActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mHospitalRv = null;
    target.mSearchImg = null;
    target.nickname_img = null;
    target.mSearchEt = null;
    target.mSearchLl = null;

    // The listeners are removed so the views no longer reach the activity through the click
    // handlers.
    backImgView.setOnClickListener(null);
    backImgView = null;
    nicknameImgView.setOnClickListener(null);
    nicknameImgView = null;
  }
}
