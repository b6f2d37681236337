/*
 * Connects RealnamePositionActivity's annotated fields to the views with matching ids under a root
 * view, and wires the back button to the activity's onClick through a debouncing listener. unbind
 * nulls each field and removes that listener. It may run only once: a second call finds target
 * already cleared and throws.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class RealnamePositionActivity_ViewBinding implements Unbinder {
  private RealnamePositionActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back button.
   */
  private View backClickView;

  @UiThread
  public RealnamePositionActivity_ViewBinding(RealnamePositionActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealnamePositionActivity_ViewBinding(final RealnamePositionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops repeat clicks that come in quick succession before forwarding
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.xuanfaText = Utils.findRequiredViewAsType(source, R.id.top_char, "field 'xuanfaText'", TextView.class);
    target.xuanfuLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'xuanfuLayout'", LinearLayout.class);
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.country_lvcountry, "field 'sortListView'", ListView.class);
    target.city_rv = Utils.findRequiredViewAsType(source, R.id.city_rv, "field 'city_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealnamePositionActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.xuanfaText = null;
    target.xuanfuLayout = null;
    target.sortListView = null;
    target.city_rv = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
