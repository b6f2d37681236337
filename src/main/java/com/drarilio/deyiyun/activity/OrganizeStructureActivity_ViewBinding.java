/*
 * Connects OrganizeStructureActivity's annotated fields to the views in its layout and routes
 * back_img clicks to the activity's onClick; unbind reverses every assignment. Each lookup is
 * required, so a missing id or a wrong view type throws during binding instead of leaving a field
 * null.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class OrganizeStructureActivity_ViewBinding implements Unbinder {
  private OrganizeStructureActivity target;

  private View viewBackImg;

  /**
   * Binds against the activity's decor view, which contains the whole content layout.
   */
  @UiThread
  public OrganizeStructureActivity_ViewBinding(OrganizeStructureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizeStructureActivity_ViewBinding(final OrganizeStructureActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.searchHint_ll = Utils.findRequiredViewAsType(source, R.id.searchHint_ll, "field 'searchHint_ll'", LinearLayout.class);
    target.index_rv = Utils.findRequiredViewAsType(source, R.id.index_rv, "field 'index_rv'", RecyclerView.class);
    target.content_rv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'content_rv'", RecyclerView.class);
    target.contentDetail_rv = Utils.findRequiredViewAsType(source, R.id.contentDetail_rv, "field 'contentDetail_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizeStructureActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mSearchEt = null;
    target.searchHint_ll = null;
    target.index_rv = null;
    target.content_rv = null;
    target.contentDetail_rv = null;

    // The click listener is removed so the view no longer holds a reference to the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
