/*
 * Wires QuestionsFragment's annotated fields to views in the inflated layout and sends clicks on
 * question_btn and floatingActionButton to the fragment's onClick. The constructor does every
 * lookup at once and throws if a required view is missing or has the wrong type. unbind reverses
 * this and may run only once.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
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

public class QuestionsFragment_ViewBinding implements Unbinder {
  private QuestionsFragment target;

  private View questionButtonView;

  private View floatingActionButtonView;

  /**
   * The two clickable views are kept in fields so that unbind can remove their listeners after it
   * clears the fragment's own fields.
   */
  @UiThread
  public QuestionsFragment_ViewBinding(final QuestionsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.question_btn, "field 'question_btn' and method 'onClick'");
    target.question_btn = Utils.castView(view, R.id.question_btn, "field 'question_btn'", Button.class);
    questionButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handlers are found and type-checked in one step.
    target.noQuestion_tv = Utils.findRequiredViewAsType(source, R.id.noQuestion_tv, "field 'noQuestion_tv'", TextView.class);
    target.recyclerview_bottom = Utils.findRequiredViewAsType(source, R.id.recyclerview_bottom, "field 'recyclerview_bottom'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onClick'");
    target.floatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'", ImageView.class);
    floatingActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.questionBottom_rl = Utils.findRequiredViewAsType(source, R.id.questionBottom_rl, "field 'questionBottom_rl'", RelativeLayout.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question_btn = null;
    target.noQuestion_tv = null;
    target.recyclerview_bottom = null;
    target.floatingActionButton = null;
    target.questionBottom_rl = null;
    target.nothing_rl = null;

    // Removing the listeners stops them from calling into the fragment through the captured target
    // after the bindings are cleared.
    questionButtonView.setOnClickListener(null);
    questionButtonView = null;
    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
  }
}
