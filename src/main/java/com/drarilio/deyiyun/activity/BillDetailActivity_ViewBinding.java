/*
 * Links BillDetailActivity to its layout. The constructor looks up five required views in a source
 * view, assigns them to the activity's bound fields and routes back-image clicks to the activity's
 * onClick; unbind later clears all of it. The one-argument constructor uses the activity window's
 * decor view as the source, so the layout must already be set.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.flyco.tablayout.SlidingTabLayout;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  private View backImgView;

  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view can be
    // reported by name. The view is kept in backImgView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_7, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillDetailActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.vp = null;
    target.mTabLayout = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
