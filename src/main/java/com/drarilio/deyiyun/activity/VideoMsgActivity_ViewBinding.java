/*
 * Attaches VideoMsgActivity's toolbar views, message list, swipe layout and empty-state views to
 * the activity's fields, and sends taps on the back image to onClick. unbind releases all of them.
 * Each lookup fails with the quoted field description when the layout lacks that id, so the
 * activity's layout must contain every id listed here.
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

public class VideoMsgActivity_ViewBinding implements Unbinder {
  private VideoMsgActivity target;

  private View viewBackImg;

  @UiThread
  public VideoMsgActivity_ViewBinding(VideoMsgActivity target) {
    // Searches the whole window, so the activity must have called setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoMsgActivity_ViewBinding(final VideoMsgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    // Taps go through Butterknife's debouncing listener before reaching the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The list is found under the swipe_target id, whose name does not match the field
    // discover_msg_rv.
    target.discover_msg_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'discover_msg_rv'", RecyclerView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMsgActivity target = this.target;
    // A second call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, which is the case
    // setEmptyViewVisibility checks for.
    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.discover_msg_rv = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.swipeToLoadLayout = null;

    // The listener references the activity, so it is detached before the view field is dropped.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
