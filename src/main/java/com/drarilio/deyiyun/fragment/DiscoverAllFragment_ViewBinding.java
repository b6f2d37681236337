/*
 * Looks up the views of DiscoverAllFragment's layout by id and assigns them to its fields. Seven
 * of them also get a click listener that forwards to target.onClick. unbind reverses both steps:
 * it nulls the fragment's fields and detaches the listeners from the kept views. The constructor
 * must run before the fragment uses any bound field, and unbind may run only once.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.ui.CircleImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scrollablelayout.ScrollableLayout;

public class DiscoverAllFragment_ViewBinding implements Unbinder {
  private DiscoverAllFragment target;

  /**
   * Each view with a click listener is kept in its own field so unbind can detach the listener
   * after the target's fields are nulled.
   */
  private View addImgView;

  private View searchView;

  private View msgView;

  private View headImgView;

  private View totalMycircleView;

  private View clickBtnView;

  private View addCircleView;

  /**
   * Each lookup fails at once with the quoted description if the id is missing or the view has the
   * wrong type. A layout change that drops one of these ids therefore breaks binding, not a later
   * click.
   */
  @UiThread
  public DiscoverAllFragment_ViewBinding(final DiscoverAllFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'onClick'");
    target.add_img = Utils.castView(view, R.id.add_img, "field 'add_img'", ImageView.class);
    addImgView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a double tap does
    // not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll, "field 'search_ll' and method 'onClick'");
    target.search_ll = Utils.castView(view, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_cb, "field 'msg_cb' and method 'onClick'");
    target.msg_cb = Utils.castView(view, R.id.msg_cb, "field 'msg_cb'", CheckBox.class);
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'onClick'");
    target.head_img = Utils.castView(view, R.id.head_img, "field 'head_img'", CircleImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in one step, and no reference to them is
    // kept here.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.mTl7 = Utils.findRequiredViewAsType(source, R.id.tl_7, "field 'mTl7'", SlidingTabLayout.class);
    target.circle_rv = Utils.findRequiredViewAsType(source, R.id.circle_rv, "field 'circle_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.totalMycircle_ll, "field 'totalMycircle_ll' and method 'onClick'");
    target.totalMycircle_ll = Utils.castView(view, R.id.totalMycircle_ll, "field 'totalMycircle_ll'", LinearLayout.class);
    totalMycircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSlRoot = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mSlRoot'", ScrollableLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.discover_circle = Utils.findRequiredViewAsType(source, R.id.discover_circle, "field 'discover_circle'", RelativeLayout.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
    target.realNameLeader_rl = Utils.findRequiredViewAsType(source, R.id.realNameLeader_rl, "field 'realNameLeader_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.click_btn, "field 'click_btn' and method 'onClick'");
    target.click_btn = Utils.castView(view, R.id.click_btn, "field 'click_btn'", Button.class);
    clickBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addCircle_btn, "field 'addCircle_btn' and method 'onClick'");
    target.addCircle_btn = Utils.castView(view, R.id.addCircle_btn, "field 'addCircle_btn'", Button.class);
    addCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws, because target is cleared first. Nulling the fields releases the views
   * from the fragment. Detaching the listeners drops the anonymous listeners that hold the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    DiscoverAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_img = null;
    target.search_ll = null;
    target.msg_cb = null;
    target.head_img = null;
    target.vp = null;
    target.mTl7 = null;
    target.circle_rv = null;
    target.totalMycircle_ll = null;
    target.mSlRoot = null;
    target.swipeToLoadLayout = null;
    target.nothing_tv = null;
    target.discover_circle = null;
    target.nothing_rl = null;
    target.realNameLeader_rl = null;
    target.click_btn = null;
    target.addCircle_btn = null;

    addImgView.setOnClickListener(null);
    addImgView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    totalMycircleView.setOnClickListener(null);
    totalMycircleView = null;
    clickBtnView.setOnClickListener(null);
    clickBtnView = null;
    addCircleView.setOnClickListener(null);
    addCircleView = null;
  }
}
