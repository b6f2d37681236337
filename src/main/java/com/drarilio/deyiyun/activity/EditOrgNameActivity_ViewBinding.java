/*
 * Binds EditOrgNameActivity's toolbar title, its name field and two clickable texts by id. Clicks
 * on cancel_tv and click_tv go to the activity's onClick, which branches on the view id. unbind
 * must be called once, after the constructor; it clears the four fields and detaches both
 * listeners.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class EditOrgNameActivity_ViewBinding implements Unbinder {
  private EditOrgNameActivity target;

  /**
   * The cancel_tv and click_tv views are held here only so that unbind can remove their listeners.
   */
  private View cancelTvView;

  private View clickTvView;

  @UiThread
  public EditOrgNameActivity_ViewBinding(EditOrgNameActivity target) {
    // Looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditOrgNameActivity_ViewBinding(final EditOrgNameActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field's name when its id is missing or the view has another
    // type.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'onClick'");
    target.cancel_tv = Utils.castView(view, R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_tv, "field 'click_tv' and method 'onClick'");
    target.click_tv = Utils.castView(view, R.id.click_tv, "field 'click_tv'", TextView.class);
    clickTvView = view;
    // Because of debouncing, a fast double tap on save sends one rename request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.search_tv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'search_tv'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditOrgNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.cancel_tv = null;
    target.click_tv = null;
    target.search_tv = null;

    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    clickTvView.setOnClickListener(null);
    clickTvView = null;
  }
}
