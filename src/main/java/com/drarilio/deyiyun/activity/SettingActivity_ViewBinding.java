/*
 * Binds SettingActivity's views from its layout into the activity's fields. Clicks on eight of
 * them go to the activity's onClick(View), which must tell them apart by view id: the back image
 * and the message, account, advance, language, clear-cache, about-us and exit-account rows. The
 * remaining views (title bar, toolbar title, head image, name and cache texts) are only looked up.
 * Binding needs the content view to exist already, because each lookup is required. unbind() may
 * run only once; it nulls the activity's view fields and strips the eight listeners.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.ui.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these holds a view that got a click listener. It is kept only so that unbind can
   * detach that listener, and unbind sets it to null.
   */
  private View backImgView;
  private View minemsgRlView;
  private View accountRlView;
  private View clearCacheRlView;
  private View aboutUsRlView;
  private View exitAccountRlView;
  private View advanceRlView;
  private View languageRlView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searching from the window's decor view lets any id in the activity layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // If back_img is missing, findRequiredView throws IllegalStateException using the quoted text.
    // castView also throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // All eight handlers follow one path: the debouncing wrapper ignores extra clicks that arrive
    // before the main loop has handled the last one, then forwards the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // title is looked up as a RelativeLayout, so a layout that gives this id another type makes
    // this line throw.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // mHeadImg must be a CircleImageView; findRequiredViewAsType fails when the id is missing or
    // belongs to a view of another class.
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", CircleImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.minemsg_rl, "field 'mMinemsgRl' and method 'onClick'");
    target.mMinemsgRl = Utils.castView(view, R.id.minemsg_rl, "field 'mMinemsgRl'", RelativeLayout.class);
    minemsgRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_rl, "field 'mAccountRl' and method 'onClick'");
    target.mAccountRl = Utils.castView(view, R.id.account_rl, "field 'mAccountRl'", RelativeLayout.class);
    accountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.advance_rl, "field 'advance_rl' and method 'onClick'");
    target.advance_rl = Utils.castView(view, R.id.advance_rl, "field 'advance_rl'", RelativeLayout.class);
    advanceRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_rl, "field 'language_rl' and method 'onClick'");
    target.language_rl = Utils.castView(view, R.id.language_rl, "field 'language_rl'", RelativeLayout.class);
    languageRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearCache_rl, "field 'mClearCacheRl' and method 'onClick'");
    target.mClearCacheRl = Utils.castView(view, R.id.clearCache_rl, "field 'mClearCacheRl'", RelativeLayout.class);
    clearCacheRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCacheTv = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'mCacheTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aboutUs_rl, "field 'mAboutUsRl' and method 'onClick'");
    target.mAboutUsRl = Utils.castView(view, R.id.aboutUs_rl, "field 'mAboutUsRl'", RelativeLayout.class);
    aboutUsRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exitAccount_rl, "field 'mExitAccountRl' and method 'onClick'");
    target.mExitAccountRl = Utils.castView(view, R.id.exitAccount_rl, "field 'mExitAccountRl'", RelativeLayout.class);
    exitAccountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The target is copied into a local and the field is nulled before any clearing, so a repeated
    // unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mHeadImg = null;
    target.mNameTv = null;
    target.mMinemsgRl = null;
    target.mAccountRl = null;
    target.advance_rl = null;
    target.language_rl = null;
    target.mClearCacheRl = null;
    target.mCacheTv = null;
    target.mAboutUsRl = null;
    target.mExitAccountRl = null;

    // Listeners are removed after the activity's fields are cleared. That order works because the
    // clickable views are read from this class's own fields, not from the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    minemsgRlView.setOnClickListener(null);
    minemsgRlView = null;
    accountRlView.setOnClickListener(null);
    accountRlView = null;
    clearCacheRlView.setOnClickListener(null);
    clearCacheRlView = null;
    aboutUsRlView.setOnClickListener(null);
    aboutUsRlView = null;
    exitAccountRlView.setOnClickListener(null);
    exitAccountRlView = null;
    advanceRlView.setOnClickListener(null);
    advanceRlView = null;
    languageRlView.setOnClickListener(null);
    languageRlView = null;
  }
}
