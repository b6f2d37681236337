/*
 * Binds AddDiscoverActivity's fields to views in the layout and sends clicks on four views to the
 * activity's single onClick, which must tell them apart by view id: the cancel and click text
 * views, the content image and the circle-selection layout. Each lookup throws when the id is
 * absent or the view has another class, so the layout and the activity's fields must stay in step.
 * The four clickable views are also held in this class so unbind can remove their listeners after
 * nulling the activity's fields. A second unbind call throws.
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

public class AddDiscoverActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind before anything else, so a second unbind sees null and throws instead of
   * touching fields that are already nulled.
   */
  private AddDiscoverActivity target;

  private View viewCancelTv;

  private View viewClickTv;

  private View viewContentImg;

  private View viewSelectCircleRl;

  @UiThread
  public AddDiscoverActivity_ViewBinding(AddDiscoverActivity target) {
    // Searches from the decor view, which requires setContentView to have run on the target first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDiscoverActivity_ViewBinding(final AddDiscoverActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the looked-up view long enough to cast it into the
    // target field, store it in this class and attach the listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'onClick'");
    target.cancel_tv = Utils.castView(view, R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
    viewCancelTv = view;
    // All four listeners forward to the same target.onClick, and the debouncing base class
    // suppresses extra clicks that arrive in quick succession.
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
    target.input_et = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'input_et'", EditText.class);
    target.linkInput_et = Utils.findRequiredViewAsType(source, R.id.linkInput_et, "field 'linkInput_et'", EditText.class);
    target.recyclerview_bottom = Utils.findRequiredViewAsType(source, R.id.recyclerview_bottom, "field 'recyclerview_bottom'", RecyclerView.class);
    target.tag_rv = Utils.findRequiredViewAsType(source, R.id.tag_rv, "field 'tag_rv'", RecyclerView.class);
    target.tag_tv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tag_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content_img, "field 'content_img' and method 'onClick'");
    target.content_img = Utils.castView(view, R.id.content_img, "field 'content_img'", ImageView.class);
    viewContentImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectCircle_rl, "field 'selectCircle_rl' and method 'onClick'");
    target.selectCircle_rl = Utils.castView(view, R.id.selectCircle_rl, "field 'selectCircle_rl'", RelativeLayout.class);
    viewSelectCircleRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.content_rl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'content_rl'", RelativeLayout.class);
    // circleDivider is bound as a plain View, so no type cast is checked for it.
    target.circleDivider = Utils.findRequiredView(source, R.id.view4, "field 'circleDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDiscoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cancel_tv = null;
    target.click_tv = null;
    target.input_et = null;
    target.linkInput_et = null;
    target.recyclerview_bottom = null;
    target.tag_rv = null;
    target.tag_tv = null;
    target.content_img = null;
    target.total_tv = null;
    target.title_tv = null;
    target.selectCircle_rl = null;
    target.content_rl = null;
    target.circleDivider = null;

    // Listeners are removed after the target fields are nulled, reaching the clickable views
    // through this class's own references rather than the target's.
    viewCancelTv.setOnClickListener(null);
    viewCancelTv = null;
    viewClickTv.setOnClickListener(null);
    viewClickTv = null;
    viewContentImg.setOnClickListener(null);
    viewContentImg = null;
    viewSelectCircleRl.setOnClickListener(null);
    viewSelectCircleRl = null;
  }
}
