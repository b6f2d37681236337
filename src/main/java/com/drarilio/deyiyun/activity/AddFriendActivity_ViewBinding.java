/*
 * Binds AddFriendActivity's five view fields to the layout and forwards clicks on the back image
 * and click_tv to the activity's onClick, which branches on view id. Lookups throw when an id is
 * missing or a view is of another class. The two clickable views are kept here so unbind can
 * detach their listeners after it nulls the target's fields. A second unbind call throws because
 * target is already null.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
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

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View viewBackImg;

  private View viewClickTv;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // Starts the search at the decor view, so the activity must have called setContentView first,
    // as AddFriendActivity does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_tv, "field 'click_tv' and method 'onClick'");
    target.click_tv = Utils.castView(view, R.id.click_tv, "field 'click_tv'", TextView.class);
    viewClickTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentRemark_tv = Utils.findRequiredViewAsType(source, R.id.contentRemark_tv, "field 'contentRemark_tv'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.click_tv = null;
    target.contentRemark_tv = null;

    // Only the two clickable views need their listeners removed; the other fields are just nulled.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewClickTv.setOnClickListener(null);
    viewClickTv = null;
  }
}
