/*
 * Binds GroupChatListActivity's views by id with ButterKnife. The constructor fills the activity's
 * toolbar, list, empty-state and search fields from the given root and sends clicks on back_img to
 * target.onClick(View). Only back_img gets a listener, so it is the only view kept for unbind(),
 * which nulls the fields and detaches that listener.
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

public class GroupChatListActivity_ViewBinding implements Unbinder {
  private GroupChatListActivity target;

  private View viewBackImg;

  @UiThread
  public GroupChatListActivity_ViewBinding(GroupChatListActivity target) {
    // Uses the decor view as the root, so setContentView must run first; GroupChatListActivity
    // calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatListActivity_ViewBinding(final GroupChatListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The list is looked up by the swipe_target id and stored as mMeetingRv.
    target.mMeetingRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mMeetingRv'", RecyclerView.class);
    target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
    target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.searchHint_ll = Utils.findRequiredViewAsType(source, R.id.searchHint_ll, "field 'searchHint_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatListActivity target = this.target;
    // A second unbind() throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.mMeetingRv = null;
    target.nothing_img = null;
    target.nothing_tv = null;
    target.mSearchEt = null;
    target.searchHint_ll = null;

    // The listener is removed through the kept view, because target.mBackImg was already nulled
    // above.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
