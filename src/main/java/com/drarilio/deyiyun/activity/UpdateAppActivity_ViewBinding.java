/*
 * Binder for UpdateAppActivity's views. The constructor finds each required view in source, casts
 * it into the activity's fields, and sends clicks on reword_btn and close_view through debouncing
 * listeners to the one target.onClick, which switches on the view id. unbind nulls the fields,
 * detaches both listeners, and throws if called twice.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View viewRewordBtn;

  private View viewCloseView;

  @UiThread
  public UpdateAppActivity_ViewBinding(UpdateAppActivity target) {
    // Binds against the window's decor view, so all ids are looked up in the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAppActivity_ViewBinding(final UpdateAppActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View because it becomes both the button field and the click source.
    view = Utils.findRequiredView(source, R.id.reword_btn, "field 'mRewordBtn' and method 'onClick'");
    target.mRewordBtn = Utils.castView(view, R.id.reword_btn, "field 'mRewordBtn'", Button.class);
    viewRewordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mBgImg'", ImageView.class);
    // Same pattern as the update button; both listeners call the same onClick.
    view = Utils.findRequiredView(source, R.id.close_view, "field 'mCloseView' and method 'onClick'");
    target.mCloseView = Utils.castView(view, R.id.close_view, "field 'mCloseView'", ImageView.class);
    viewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUpdateDetailRv = Utils.findRequiredViewAsType(source, R.id.updateDetail_rv, "field 'mUpdateDetailRv'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAppActivity target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRewordBtn = null;
    target.mBgImg = null;
    target.mCloseView = null;
    target.mUpdateDetailRv = null;
    target.mTitleTv = null;

    viewRewordBtn.setOnClickListener(null);
    viewRewordBtn = null;
    viewCloseView.setOnClickListener(null);
    viewCloseView = null;
  }
}
