/*
 * Connects AddressFragment to its layout. It looks up the search box, the search hint container
 * and the search icon by id, writes them into the fragment's fields, and routes icon clicks
 * through a debouncing listener to the fragment's onClick. unbind reverses this by nulling the
 * fields and removing the listener.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewSearch2Img;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search2_img, "field 'search2_img' and method 'onClick'");
    target.search2_img = Utils.castView(view, R.id.search2_img, "field 'search2_img'", ImageView.class);
    viewSearch2Img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchHint_ll = Utils.findRequiredViewAsType(source, R.id.searchHint_ll, "field 'searchHint_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.search2_img = null;
    target.searchHint_ll = null;

    // Removing the listener means the detached view no longer holds a reference to the fragment
    // through the anonymous listener.
    viewSearch2Img.setOnClickListener(null);
    viewSearch2Img = null;
  }
}
