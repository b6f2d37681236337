/*
 * Connects QuestionsNoManageFragment to its layout: the constructor finds each required view in
 * source by id, assigns it to the fragment's package-private field, and attaches a debounced click
 * listener to commit_btn that forwards to onClick. unbind sets those fields back to null and
 * removes the listener, and it can succeed only once per binding.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class QuestionsNoManageFragment_ViewBinding implements Unbinder {
  private QuestionsNoManageFragment target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's field has been set to
   * null.
   */
  private View commitBtnView;

  @UiThread
  public QuestionsNoManageFragment_ViewBinding(final QuestionsNoManageFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description text names both the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commit_btn' and method 'onClick'");
    target.commit_btn = Utils.castView(view, R.id.commit_btn, "field 'commit_btn'", Button.class);
    commitBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a fast
    // double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.questionInput_et = Utils.findRequiredViewAsType(source, R.id.questionInput_et, "field 'questionInput_et'", EditText.class);
    target.recyclerview_bottom = Utils.findRequiredViewAsType(source, R.id.recyclerview_bottom, "field 'recyclerview_bottom'", RecyclerView.class);
    target.questionBottom_rl = Utils.findRequiredViewAsType(source, R.id.questionBottom_rl, "field 'questionBottom_rl'", RelativeLayout.class);
    target.questionTop_rl = Utils.findRequiredViewAsType(source, R.id.questionTop_rl, "field 'questionTop_rl'", RelativeLayout.class);
    target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsNoManageFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commit_btn = null;
    target.questionInput_et = null;
    target.recyclerview_bottom = null;
    target.questionBottom_rl = null;
    target.questionTop_rl = null;
    target.nothing_rl = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
