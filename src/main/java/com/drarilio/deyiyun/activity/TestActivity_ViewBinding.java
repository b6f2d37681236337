/*
 * Binder for TestActivity's views. The two-argument constructor looks up each required view in
 * source, casts it, and stores it in the activity's fields; it also routes back_img clicks through
 * a debouncing listener to target.onClick. unbind reverses this by nulling every field and
 * detaching that listener, and works only once. The one-argument form binds against the activity
 * window's decor view.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been nulled.
   */
  private View viewBackImg;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the whole window's decor view as the lookup root, so every id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of another type fails the bind instead of
    // leaving a null field.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    // Looked up as a plain View first, because the same view serves as the field, the stored
    // listener source and the click target.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bg_img = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bg_img'", RelativeLayout.class);
    target.title_top_tv = Utils.findRequiredViewAsType(source, R.id.title_top_tv, "field 'title_top_tv'", TextView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", TXCloudVideoView.class);
    target.surfaceView_rl = Utils.findRequiredViewAsType(source, R.id.surfaceView_rl, "field 'surfaceView_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mTitleRl = null;
    target.mProgressbar = null;
    target.mBackImg = null;
    target.bg_img = null;
    target.title_top_tv = null;
    target.mPlayerView = null;
    target.surfaceView_rl = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
