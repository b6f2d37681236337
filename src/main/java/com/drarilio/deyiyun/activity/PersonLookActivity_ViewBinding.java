/*
 * Binds PersonLookActivity's views by id and routes clicks on the back image and the sure button
 * to its onClick; ButterKnife.bind looks up this class by its name. The constructor fills the
 * target's fields and keeps the two clickable views so that unbind can detach their listeners
 * later. unbind clears everything and can run only once.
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

public class PersonLookActivity_ViewBinding implements Unbinder {
  private PersonLookActivity target;

  private View backImgView;
  private View sureBtnView;

  @UiThread
  public PersonLookActivity_ViewBinding(PersonLookActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonLookActivity_ViewBinding(final PersonLookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with a message naming the field and the method, if the layout has
    // no view with this id.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // quick double tap on the sure button does not start two removals.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_user_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_user_item_icon, "field 'iv_user_item_icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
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
    PersonLookActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.iv_user_item_icon = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.content_tv = null;
    target.name_tv = null;
    target.mSureBtn = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
