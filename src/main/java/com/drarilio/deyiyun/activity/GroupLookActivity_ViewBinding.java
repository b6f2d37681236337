/*
 * Binds GroupLookActivity's views for ButterKnife: the constructor finds each view under the given
 * root and stores it in the activity's field, and routes clicks on back_img, edit_img and sure_btn
 * to the activity's onClick. unbind reverses this. The three clickable views are kept in fields of
 * their own so that unbind can remove their listeners.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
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

public class GroupLookActivity_ViewBinding implements Unbinder {
  private GroupLookActivity target;

  private View backImgView;
  private View editImgView;
  private View sureBtnView;

  @UiThread
  public GroupLookActivity_ViewBinding(GroupLookActivity target) {
    // Uses the window's decor view as the root, so every bound id must be in the activity's view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupLookActivity_ViewBinding(final GroupLookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, when the id is absent, so a layout
    // missing any of these views fails here.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_img, "field 'edit_img' and method 'onClick'");
    target.edit_img = Utils.castView(view, R.id.edit_img, "field 'edit_img'", ImageView.class);
    editImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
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
    target.group_rv = Utils.findRequiredViewAsType(source, R.id.group_rv, "field 'group_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupLookActivity target = this.target;
    // A second unbind throws here, because this.target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.edit_img = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.name_tv = null;
    target.mSureBtn = null;
    target.group_rv = null;

    // The listeners are detached before the view references are dropped, so the views stop holding
    // a reference to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    editImgView.setOnClickListener(null);
    editImgView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
