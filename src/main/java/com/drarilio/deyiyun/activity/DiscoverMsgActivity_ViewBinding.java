/*
 * Connects DiscoverMsgActivity to its layout. Each annotated field is looked up by id, checked for
 * its expected view type and stored in the activity, and back_img clicks go through a debouncing
 * listener to onClick. unbind reverses this: it nulls every field and detaches the click listener,
 * and calling it a second time throws.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class DiscoverMsgActivity_ViewBinding implements Unbinder {
  private DiscoverMsgActivity target;

  private View backImgView;

  @UiThread
  public DiscoverMsgActivity_ViewBinding(DiscoverMsgActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view, which
    // holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverMsgActivity_ViewBinding(final DiscoverMsgActivity target, View source) {
    this.target = target;

    View view;
    // back_img is looked up as a plain View first, because the same view serves as both the
    // mBackImg field and the click source.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener passes a click to onClick only when no other click was handled
    // just before it, so rapid double taps trigger finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.discover_msg_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'discover_msg_rv'", RecyclerView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverMsgActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.discover_msg_rv = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.swipeToLoadLayout = null;

    // The stored backImgView lets unbind remove the click listener even after the activity's
    // mBackImg field has been cleared.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
