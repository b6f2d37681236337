/*
 * Connects HelpDocumentActivity's view fields to views in its layout and sends clicks on the back
 * image to the activity's onClick, then releases all of these on unbind. The constructor looks up
 * each view by id as a required view and casts it to the field's type before assigning it. unbind
 * clears every field, removes the click listener, and can be called only once.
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

public class HelpDocumentActivity_ViewBinding implements Unbinder {
  private HelpDocumentActivity target;

  private View backView;

  @UiThread
  public HelpDocumentActivity_ViewBinding(HelpDocumentActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpDocumentActivity_ViewBinding(HelpDocumentActivity target, View source) {
    this.target = target;

    View view;
    // The description text is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backView = view;
    // The debouncing listener ignores very rapid repeat clicks before passing the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpDocumentActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.swipeToLoadLayout = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.mMeetingRv = null;

    // backView is kept only so its listener can be removed here.
    backView.setOnClickListener(null);
    backView = null;
  }
}
