/*
 * Binds GroupChatActivity's views by id with ButterKnife. The constructor looks up each view in
 * the given root, stores it in the activity's field, and sends clicks on the share, back and send
 * views to target.onClick(View). The three clicked views are also kept here, so unbind() can
 * detach their listeners after it nulls the activity's fields. Binding happens after the layout is
 * set, and unbind() can be called at most once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class GroupChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the binding as already cleared.
   */
  private GroupChatActivity target;

  /**
   * Kept only so unbind() can remove the click listener; viewBtnSend and viewBackImg work the same
   * way.
   */
  private View viewShareImg;

  private View viewBtnSend;

  private View viewBackImg;

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivity_ViewBinding(final GroupChatActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws IllegalStateException naming the field when the id is absent
    // from the layout, so a missing view fails here rather than later as a null field.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_img, "field 'mClickImg' and method 'onClick'");
    target.mClickImg = Utils.castView(view, R.id.share_img, "field 'mClickImg'", ImageView.class);
    viewShareImg = view;
    // The debouncing listener turns clicks that arrive in quick succession into one call. All
    // three listeners pass the clicked view, so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.morePanel = Utils.findRequiredViewAsType(source, R.id.morePanel, "field 'morePanel'", LinearLayout.class);
    target.emoticonPanel = Utils.findRequiredViewAsType(source, R.id.emoticonPanel, "field 'emoticonPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    viewBtnSend = view;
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
    GroupChatActivity target = this.target;
    // A second unbind() throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.title = null;
    target.mClickImg = null;
    target.morePanel = null;
    target.emoticonPanel = null;
    target.mBackImg = null;
    target.framelayout = null;
    target.btn_send = null;

    // Listeners are removed through the stored views, because the target's fields were nulled just
    // above.
    viewShareImg.setOnClickListener(null);
    viewShareImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
