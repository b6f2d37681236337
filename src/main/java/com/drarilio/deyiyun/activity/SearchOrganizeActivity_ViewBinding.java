/*
 * Connects SearchOrganizeActivity's view fields and its click handler to the views of a layout,
 * and later undoes that. The constructor finds each id under the source view, casts it to the
 * field's type and stores it in the activity; the three clickable views also get a listener that
 * forwards to target.onClick. unbind clears the activity's fields and the listeners and can
 * succeed only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class SearchOrganizeActivity_ViewBinding implements Unbinder {
  private SearchOrganizeActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View backTvView;

  private View nicknameImgView;

  private View searchImgView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * window.
   */
  @UiThread
  public SearchOrganizeActivity_ViewBinding(SearchOrganizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOrganizeActivity_ViewBinding(final SearchOrganizeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.hospitalSearch_rv = Utils.findRequiredViewAsType(source, R.id.hospitalSearch_rv, "field 'hospitalSearch_rv'", RecyclerView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.nickname_img, "field 'nickname_img' and method 'onClick'");
    target.nickname_img = Utils.castView(view, R.id.nickname_img, "field 'nickname_img'", ImageView.class);
    nicknameImgView = view;
    // The debouncing listener filters rapid repeated clicks before calling onClick, which switches
    // on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'onClick'");
    target.search_img = Utils.castView(view, R.id.search_img, "field 'search_img'", ImageView.class);
    searchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back_tv, "field 'back_tv'", TextView.class);
    backTvView = view;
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
    SearchOrganizeActivity target = this.target;
    // A second call finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hospitalSearch_rv = null;
    target.mSearchEt = null;
    target.mSearchLl = null;
    target.nickname_img = null;
    target.search_img = null;
    target.back_tv = null;

    nicknameImgView.setOnClickListener(null);
    nicknameImgView = null;
    searchImgView.setOnClickListener(null);
    searchImgView = null;
    backTvView.setOnClickListener(null);
    backTvView = null;
  }
}
