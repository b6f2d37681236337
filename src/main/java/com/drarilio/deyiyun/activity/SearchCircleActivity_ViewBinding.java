/*
 * Connects the views of the circle search screen to a SearchCircleActivity and forwards taps on
 * five of them to the activity's onClick. The constructor finds twelve required views under a root
 * view and assigns them to activity fields, throwing if an id is missing or its class does not
 * match. The five clickable views are also remembered here so that unbind can strip their
 * listeners after the activity fields are nulled. unbind may run only once per binding.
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

public class SearchCircleActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; while it is non-null the bindings are live.
   */
  private SearchCircleActivity target;

  /**
   * References used only by unbind to call setOnClickListener(null) on the same views that
   * received listeners below.
   */
  private View searchEtView;

  private View nicknameImgView;

  private View searchImgView;

  private View deleteHistoryImgView;

  private View backTvView;

  @UiThread
  public SearchCircleActivity_ViewBinding(SearchCircleActivity target) {
    // Without an explicit root, the activity's whole window, reached through its decor view, is
    // searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCircleActivity_ViewBinding(final SearchCircleActivity target, View source) {
    this.target = target;

    View view;
    // The two RecyclerViews are only located and typed here; adapters and layout managers are not
    // set in this class.
    target.hospitalSearch_rv = Utils.findRequiredViewAsType(source, R.id.hospitalSearch_rv, "field 'hospitalSearch_rv'", RecyclerView.class);
    target.circlehot_rv = Utils.findRequiredViewAsType(source, R.id.circlehot_rv, "field 'circlehot_rv'", RecyclerView.class);
    // The search box is an EditText that is also bound to onClick, so a tap on it is reported to
    // the activity through the same handler as the icons.
    view = Utils.findRequiredView(source, R.id.search_et, "field 'mSearchEt' and method 'onClick'");
    target.mSearchEt = Utils.castView(view, R.id.search_et, "field 'mSearchEt'", EditText.class);
    searchEtView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before passing
    // the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.nickname_img, "field 'nickname_img' and method 'onClick'");
    target.nickname_img = Utils.castView(view, R.id.nickname_img, "field 'nickname_img'", ImageView.class);
    nicknameImgView = view;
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
    view = Utils.findRequiredView(source, R.id.deleteHistory_img, "field 'deleteHistory_img' and method 'onClick'");
    target.deleteHistory_img = Utils.castView(view, R.id.deleteHistory_img, "field 'deleteHistory_img'", ImageView.class);
    deleteHistoryImgView = view;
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
    // FlowLayout is the app's own layout class, and findRequiredViewAsType checks the view against
    // it like any platform type.
    target.hotFlowLayout = Utils.findRequiredViewAsType(source, R.id.hot_flowLayout, "field 'hotFlowLayout'", FlowLayout.class);
    target.hotCircle_ll = Utils.findRequiredViewAsType(source, R.id.hotCircle_ll, "field 'hotCircle_ll'", LinearLayout.class);
    target.history_ll = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'history_ll'", LinearLayout.class);
    target.hot_rl = Utils.findRequiredViewAsType(source, R.id.hot_rl, "field 'hot_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCircleActivity target = this.target;
    // Throws on a repeated call, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity field set in the constructor is nulled here, twelve in all, so a stale view
    // cannot be used after unbinding.
    target.hospitalSearch_rv = null;
    target.circlehot_rv = null;
    target.mSearchEt = null;
    target.mSearchLl = null;
    target.nickname_img = null;
    target.search_img = null;
    target.deleteHistory_img = null;
    target.back_tv = null;
    target.hotFlowLayout = null;
    target.hotCircle_ll = null;
    target.history_ll = null;
    target.hot_rl = null;

    // Detaching the listeners removes the views' references to the activity that each anonymous
    // listener captured.
    searchEtView.setOnClickListener(null);
    searchEtView = null;
    nicknameImgView.setOnClickListener(null);
    nicknameImgView = null;
    searchImgView.setOnClickListener(null);
    searchImgView = null;
    deleteHistoryImgView.setOnClickListener(null);
    deleteHistoryImgView = null;
    backTvView.setOnClickListener(null);
    backTvView = null;
  }
}
