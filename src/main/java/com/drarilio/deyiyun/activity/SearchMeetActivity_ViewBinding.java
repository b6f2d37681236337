/*
 * Binds SearchMeetActivity's views by id into the activity's fields and sends clicks on four of
 * them (back text, search field, search image, nickname image) to the activity's single
 * onClick(View). Binding has to happen after the content view is set, because every lookup is
 * required and throws when an id is missing or the view has the wrong type. unbind() undoes the
 * work once: it clears the activity's fields, then detaches the four listeners whose views this
 * class keeps.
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
import com.drarilio.deyiyun.utils.FlowLayout;

public class SearchMeetActivity_ViewBinding implements Unbinder {
  private SearchMeetActivity target;

  private View searchImgView;
  private View searchEtView;
  private View backTvView;
  private View nicknameImgView;

  @UiThread
  public SearchMeetActivity_ViewBinding(SearchMeetActivity target) {
    // The window's decor view is the root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMeetActivity_ViewBinding(final SearchMeetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the quoted text
    // names the field and method in that error. The view is kept in backTvView only so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back_tv, "field 'back_tv'", TextView.class);
    backTvView = view;
    // The debouncing wrapper ignores clicks that arrive before the main loop has handled the
    // previous one. It then passes the view to onClick, which must tell the four sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The search field is an EditText, yet it gets a click listener, so tapping it also reaches
    // onClick.
    view = Utils.findRequiredView(source, R.id.search_et, "field 'mSearchEt' and method 'onClick'");
    target.mSearchEt = Utils.castView(view, R.id.search_et, "field 'mSearchEt'", EditText.class);
    searchEtView = view;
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
    // These views take no click handler, so a typed lookup is enough and no reference is kept
    // here.
    target.hospitalSearch_rv = Utils.findRequiredViewAsType(source, R.id.hospitalSearch_rv, "field 'hospitalSearch_rv'", RecyclerView.class);
    target.hospitalhot_rv = Utils.findRequiredViewAsType(source, R.id.hospitalhot_rv, "field 'hospitalhot_rv'", RecyclerView.class);
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", RelativeLayout.class);
    target.hotFlowLayout = Utils.findRequiredViewAsType(source, R.id.hot_flowLayout, "field 'hotFlowLayout'", FlowLayout.class);
    target.hotDesk_ll = Utils.findRequiredViewAsType(source, R.id.hotDesk_ll, "field 'hotDesk_ll'", LinearLayout.class);
    target.hotHospital_ll = Utils.findRequiredViewAsType(source, R.id.hotHospital_ll, "field 'hotHospital_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.nickname_img, "field 'nickname_img' and method 'onClick'");
    target.nickname_img = Utils.castView(view, R.id.nickname_img, "field 'nickname_img'", ImageView.class);
    nicknameImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hot_rl = Utils.findRequiredViewAsType(source, R.id.hot_rl, "field 'hot_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMeetActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_tv = null;
    target.mSearchEt = null;
    target.search_img = null;
    target.hospitalSearch_rv = null;
    target.hospitalhot_rv = null;
    target.mSearchLl = null;
    target.hotFlowLayout = null;
    target.hotDesk_ll = null;
    target.hotHospital_ll = null;
    target.nickname_img = null;
    target.hot_rl = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity, from the
    // views.
    searchImgView.setOnClickListener(null);
    searchImgView = null;
    searchEtView.setOnClickListener(null);
    searchEtView = null;
    backTvView.setOnClickListener(null);
    backTvView = null;
    nicknameImgView.setOnClickListener(null);
    nicknameImgView = null;
  }
}
