/*
 * Binds CreateGroupActivity's layout views to its fields and routes taps on the cancel and confirm
 * texts to the activity's one onClick through debouncing listeners. Lookups run in the constructor
 * against the given root view. unbind nulls the nine fields, detaches both listeners and throws
 * IllegalStateException if the binding was already cleared.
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

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  private View viewCancelTv;

  private View viewClickTv;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // The decor view as the source lets the lookups find every view in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // The back image is bound only as a field, with no listener from this class.
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The description names both the field and the method, so a missing cancel_tv id produces an
    // exception that mentions both.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'onClick'");
    target.cancel_tv = Utils.castView(view, R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
    viewCancelTv = view;
    // The debouncing listener passes the tapped view itself, which lets onClick tell the cancel
    // view from click_tv by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_tv, "field 'click_tv' and method 'onClick'");
    target.click_tv = Utils.castView(view, R.id.click_tv, "field 'click_tv'", TextView.class);
    viewClickTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.search2_img = Utils.findRequiredViewAsType(source, R.id.search2_img, "field 'search2_img'", ImageView.class);
    target.searchHint_ll = Utils.findRequiredViewAsType(source, R.id.searchHint_ll, "field 'searchHint_ll'", LinearLayout.class);
    target.allcontent_rv = Utils.findRequiredViewAsType(source, R.id.allcontent_rv, "field 'allcontent_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    // A null target means unbind already ran, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.cancel_tv = null;
    target.click_tv = null;
    target.mSearchEt = null;
    target.search2_img = null;
    target.searchHint_ll = null;
    target.allcontent_rv = null;

    // The listeners are removed through the stored views, because the target's matching fields
    // were nulled above.
    viewCancelTv.setOnClickListener(null);
    viewCancelTv = null;
    viewClickTv.setOnClickListener(null);
    viewClickTv = null;
  }
}
