/*
 * Connects a DocumentFragment to the views in its inflated layout and later releases them. The
 * constructor looks up each required view by id in source, casts it to the field's type and stores
 * it on the target. The view noQuestionShow_img is also kept here and gets a debounced click
 * listener that forwards to target.onClick. unbind must follow the constructor and works only
 * once: it clears every field it set, detaches that click listener and drops its own references.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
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
import com.youth.banner.Banner;

public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  /**
   * Held here so unbind can still remove the click listener after the target's field has been
   * nulled.
   */
  private View noQuestionShowView;

  @UiThread
  public DocumentFragment_ViewBinding(final DocumentFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.DocumentTitle_tv = Utils.findRequiredViewAsType(source, R.id.DocumentTitle_tv, "field 'DocumentTitle_tv'", TextView.class);
    target.showNumber_tv = Utils.findRequiredViewAsType(source, R.id.showNumber_tv, "field 'showNumber_tv'", TextView.class);
    target.recyclerview_bottom = Utils.findRequiredViewAsType(source, R.id.recyclerview_bottom, "field 'recyclerview_bottom'", RecyclerView.class);
    // Looked up once as a plain View because it serves both as the field and as the click source,
    // so the error text names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.noQuestionShow_img, "field 'noQuestionShow_img' and method 'onClick'");
    target.noQuestionShow_img = Utils.castView(view, R.id.noQuestionShow_img, "field 'noQuestionShow_img'", TextView.class);
    noQuestionShowView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a burst of
    // quick taps reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lead_img = Utils.findRequiredViewAsType(source, R.id.lead_img, "field 'lead_img'", ImageView.class);
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", RelativeLayout.class);
    target.questionBottom_rl = Utils.findRequiredViewAsType(source, R.id.questionBottom_rl, "field 'questionBottom_rl'", RelativeLayout.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentFragment target = this.target;
    // The first call nulls this.target below, so any second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.DocumentTitle_tv = null;
    target.showNumber_tv = null;
    target.recyclerview_bottom = null;
    target.noQuestionShow_img = null;
    target.lead_img = null;
    target.title_rl = null;
    target.questionBottom_rl = null;
    target.nothing_rl = null;

    // The listener holds the target through the anonymous class, so detaching it lets the fragment
    // be released with the view.
    noQuestionShowView.setOnClickListener(null);
    noQuestionShowView = null;
  }
}
