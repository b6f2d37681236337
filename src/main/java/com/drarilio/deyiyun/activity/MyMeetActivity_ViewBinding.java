/*
 * Binds each view field of MyMeetActivity by finding its id under a root view and casting it to
 * the field's widget type, and routes clicks on six views to the activity's single onClick
 * handler. Every lookup is required, so the constructor must run after the activity's layout is in
 * place; a missing id or a view of the wrong type throws instead of leaving a field null. The six
 * clickable views are kept in their own fields so unbind can detach their listeners. unbind then
 * nulls every bound field, and it can succeed only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MyMeetActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that null is what marks
   * the bindings as cleared.
   */
  private MyMeetActivity target;

  /**
   * Clickable views such as this one are held here and in the five fields below only so that
   * unbind can remove their listeners.
   */
  private View viewMaxImg;

  private View viewImgPlay;

  private View viewBackImg;

  private View viewLeftImg;

  private View viewRightImg;

  private View viewCommentWrite;

  /**
   * Uses the window's decor view as the root for every lookup, so the activity's content view must
   * already be set.
   */
  @UiThread
  public MyMeetActivity_ViewBinding(MyMeetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMeetActivity_ViewBinding(final MyMeetActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found once, cast into the activity
    // field, stored for unbind, and then given its listener.
    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mNodeDesc = Utils.findRequiredViewAsType(source, R.id.nodeDesc, "field 'mNodeDesc'", TextView.class);
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.max_img, "field 'mMaxImg' and method 'onClick'");
    target.mMaxImg = Utils.castView(view, R.id.max_img, "field 'mMaxImg'", ImageView.class);
    viewMaxImg = view;
    // The debouncing listener suppresses rapid repeat clicks before calling through, and each of
    // the six listeners calls the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCenterRl = Utils.findRequiredViewAsType(source, R.id.center_rl, "field 'mCenterRl'", RelativeLayout.class);
    // Bound as a plain View with no cast; left_view and right_view below are handled the same way.
    target.mBoundaryView = Utils.findRequiredView(source, R.id.boundary_view, "field 'mBoundaryView'");
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'onClick'");
    target.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    viewImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBarTime = Utils.findRequiredViewAsType(source, R.id.seekBarTime, "field 'seekBarTime'", SeekBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    target.surfaceView_rl = Utils.findRequiredViewAsType(source, R.id.surfaceView_rl, "field 'surfaceView_rl'", RelativeLayout.class);
    target.videoBottom_ll = Utils.findRequiredViewAsType(source, R.id.videoBottom_ll, "field 'videoBottom_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSelectRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'mSelectRv'", RecyclerView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.left_img, "field 'mLeftImg' and method 'onClick'");
    target.mLeftImg = Utils.castView(view, R.id.left_img, "field 'mLeftImg'", ImageView.class);
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bg_img = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bg_img'", RelativeLayout.class);
    target.topbg_img = Utils.findRequiredViewAsType(source, R.id.topbg_img, "field 'topbg_img'", ImageView.class);
    target.cover_img = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'cover_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.right_img, "field 'mRightImg' and method 'onClick'");
    target.mRightImg = Utils.castView(view, R.id.right_img, "field 'mRightImg'", ImageView.class);
    viewRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.comment_rl = Utils.findRequiredViewAsType(source, R.id.comment_rl, "field 'comment_rl'", RelativeLayout.class);
    // Player surface from the video library; like every other lookup here, binding fails if the
    // layout holds a different type under this id.
    target.mView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mView'", TXCloudVideoView.class);
    target.meetingDetail_ll = Utils.findRequiredViewAsType(source, R.id.meetingDetail_ll, "field 'meetingDetail_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_write_rl, "field 'comment_write_rl' and method 'onClick'");
    target.comment_write_rl = Utils.castView(view, R.id.comment_write_rl, "field 'comment_write_rl'", RelativeLayout.class);
    viewCommentWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.comment_rv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'comment_rv'", RecyclerView.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    target.classify_rg = Utils.findRequiredViewAsType(source, R.id.classify_rg, "field 'classify_rg'", RadioGroup.class);
    target.left_view = Utils.findRequiredView(source, R.id.left_view, "field 'left_view'");
    target.right_view = Utils.findRequiredView(source, R.id.right_view, "field 'right_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMeetActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the guard above.
    this.target = null;

    // Dropping these references lets the views be collected while the activity object is still
    // alive.
    target.mToolbarTitle = null;
    target.mNodeDesc = null;
    target.mTitleRl = null;
    target.mMaxImg = null;
    target.mCenterRl = null;
    target.mBoundaryView = null;
    target.imgPlay = null;
    target.seekBarTime = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.surfaceView_rl = null;
    target.videoBottom_ll = null;
    target.mBackImg = null;
    target.mSelectRv = null;
    target.mProgressbar = null;
    target.mLeftImg = null;
    target.bg_img = null;
    target.topbg_img = null;
    target.cover_img = null;
    target.mRightImg = null;
    target.comment_rl = null;
    target.mView = null;
    target.meetingDetail_ll = null;
    target.comment_write_rl = null;
    target.comment_rv = null;
    target.framelayout = null;
    target.classify_rg = null;
    target.left_view = null;
    target.right_view = null;

    // The anonymous listeners capture the activity, so removing them from the held views cuts the
    // last view-to-activity links this binding created.
    viewMaxImg.setOnClickListener(null);
    viewMaxImg = null;
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewRightImg.setOnClickListener(null);
    viewRightImg = null;
    viewCommentWrite.setOnClickListener(null);
    viewCommentWrite = null;
  }
}
