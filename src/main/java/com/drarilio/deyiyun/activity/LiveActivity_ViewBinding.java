/*
 * Connects the views of a LiveActivity window to the activity's fields and sends clicks on
 * selected views to its onClick method. The constructor looks up each required view by id under
 * the given root and casts it to the field's type. For clickable views it also attaches a
 * debouncing listener that forwards to target.onClick, and keeps that view in a field of this
 * class. unbind reverses this work only once: it clears the activity's view fields, detaches every
 * stored listener, and throws if called again.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; a null value marks the bindings as cleared, which
   * unbind relies on to reject a second call.
   */
  private LiveActivity target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can remove that
   * listener later; they are kept here because two of them have no matching field on the activity.
   */
  private View clickImgView;

  private View maxImgView;

  private View chatTvView;

  private View meetingIntroduceTvView;

  private View compereIntroduceTvView;

  private View backImgView;

  private View bgImgView;

  private View videoView;

  private View judgeCenterTvView;

  private View documentTvView;

  private View likeLlView;

  private View btnQuestionView;

  private View leadRlView;

  private View inputPanelView;

  private View redpacketImgView;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window; the content view must already be set or the required lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view is not the
    // requested class; the quoted description names the field in that error message.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mNodeDesc = Utils.findRequiredViewAsType(source, R.id.nodeDesc, "field 'mNodeDesc'", TextView.class);
    // Scratch variable reused for each view that needs both a typed field and a click listener.
    View view;
    // Looked up and cast in two separate steps because the same untyped view is also stored below
    // and given a listener; the description names both the field and the method for error
    // reporting.
    view = Utils.findRequiredView(source, R.id.click_img, "field 'mClickImg' and method 'onClick'");
    target.mClickImg = Utils.castView(view, R.id.click_img, "field 'mClickImg'", ImageView.class);
    clickImgView = view;
    // ButterKnife's debouncing listener uses one flag shared by all such listeners, so after a
    // click on any bound view, further clicks are ignored until the main loop re-enables it on the
    // next post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click ends in the same target.onClick, which receives the clicked view and
        // must tell the sources apart by the view itself.
        target.onClick(v);
      }
    });
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.max_img, "field 'mMaxImg' and method 'onClick'");
    target.mMaxImg = Utils.castView(view, R.id.max_img, "field 'mMaxImg'", ImageView.class);
    maxImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mPoepleNumTv = Utils.findRequiredViewAsType(source, R.id.poepleNum_tv, "field 'mPoepleNumTv'", TextView.class);
    target.mCenterRl = Utils.findRequiredViewAsType(source, R.id.center_rl, "field 'mCenterRl'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.mBoundaryView = Utils.findRequiredView(source, R.id.boundary_view, "field 'mBoundaryView'");
    view = Utils.findRequiredView(source, R.id.chat_tv, "field 'mChatTv' and method 'onClick'");
    target.mChatTv = Utils.castView(view, R.id.chat_tv, "field 'mChatTv'", TextView.class);
    chatTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like mBoundaryView, mChatView gets no type check, and no listener is attached.
    target.mChatView = Utils.findRequiredView(source, R.id.chat_view, "field 'mChatView'");
    view = Utils.findRequiredView(source, R.id.meetingIntroduce_tv, "field 'mMeetingIntroduceTv' and method 'onClick'");
    target.mMeetingIntroduceTv = Utils.castView(view, R.id.meetingIntroduce_tv, "field 'mMeetingIntroduceTv'", TextView.class);
    meetingIntroduceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMeetingIntroduceView = Utils.findRequiredView(source, R.id.meetingIntroduce_view, "field 'mMeetingIntroduceView'");
    view = Utils.findRequiredView(source, R.id.compereIntroduce_tv, "field 'mCompereIntroduceTv' and method 'onClick'");
    target.mCompereIntroduceTv = Utils.castView(view, R.id.compereIntroduce_tv, "field 'mCompereIntroduceTv'", TextView.class);
    compereIntroduceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCompereIntroduceView = Utils.findRequiredView(source, R.id.compereIntroduce_view, "field 'mCompereIntroduceView'");
    target.mCenterTitleLl = Utils.findRequiredViewAsType(source, R.id.centerTitle_ll, "field 'mCenterTitleLl'", LinearLayout.class);
    target.emoticonPanel = Utils.findRequiredViewAsType(source, R.id.emoticonPanel, "field 'emoticonPanel'", LinearLayout.class);
    target.mPoepleNumImg = Utils.findRequiredViewAsType(source, R.id.poepleNum_img, "field 'mPoepleNumImg'", ImageView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id is cast to RelativeLayout; a layout with another view type at this id makes castView
    // throw.
    view = Utils.findRequiredView(source, R.id.bg_img, "field 'bg_img' and method 'onClick'");
    target.bg_img = Utils.castView(view, R.id.bg_img, "field 'bg_img'", RelativeLayout.class);
    bgImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topbg_img = Utils.findRequiredViewAsType(source, R.id.topbg_img, "field 'topbg_img'", ImageView.class);
    target.title_top_tv = Utils.findRequiredViewAsType(source, R.id.title_top_tv, "field 'title_top_tv'", TextView.class);
    target.technologySupport_tv = Utils.findRequiredViewAsType(source, R.id.technologySupport_tv, "field 'technologySupport_tv'", TextView.class);
    target.meetingDetail_ll = Utils.findRequiredViewAsType(source, R.id.meetingDetail_ll, "field 'meetingDetail_ll'", LinearLayout.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    target.document_fl = Utils.findRequiredViewAsType(source, R.id.document_fl, "field 'document_fl'", FrameLayout.class);
    // The video surface is cast to TXCloudVideoView and also receives clicks, so taps on the
    // player reach target.onClick like the buttons do.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'mPlayerView' and method 'onClick'");
    target.mPlayerView = Utils.castView(view, R.id.video_view, "field 'mPlayerView'", TXCloudVideoView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.surfaceView_rl = Utils.findRequiredViewAsType(source, R.id.surfaceView_rl, "field 'surfaceView_rl'", RelativeLayout.class);
    target.judgeWifi_rl = Utils.findRequiredViewAsType(source, R.id.judgeWifi_rl, "field 'judgeWifi_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.judgeCenter_tv, "field 'judgeCenter_tv' and method 'onClick'");
    target.judgeCenter_tv = Utils.castView(view, R.id.judgeCenter_tv, "field 'judgeCenter_tv'", TextView.class);
    judgeCenterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.document_tv, "field 'document_tv' and method 'onClick'");
    target.document_tv = Utils.castView(view, R.id.document_tv, "field 'document_tv'", TextView.class);
    documentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_ll, "field 'like_ll' and method 'onClick'");
    target.like_ll = Utils.castView(view, R.id.like_ll, "field 'like_ll'", LinearLayout.class);
    likeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.like_tv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'like_tv'", TextView.class);
    target.chatmsg_tv = Utils.findRequiredViewAsType(source, R.id.chatmsg_tv, "field 'chatmsg_tv'", TextView.class);
    // document_view, like the other plain-View fields, is only stored and has no click handling.
    target.document_view = Utils.findRequiredView(source, R.id.document_view, "field 'document_view'");
    view = Utils.findRequiredView(source, R.id.btn_question, "field 'btn_question' and method 'onClick'");
    target.btn_question = Utils.castView(view, R.id.btn_question, "field 'btn_question'", ImageButton.class);
    btnQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lead_rl, "field 'lead_rl' and method 'onClick'");
    target.lead_rl = Utils.castView(view, R.id.lead_rl, "field 'lead_rl'", RelativeLayout.class);
    leadRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for its click only: no activity field receives this view, so the description names
    // just the method and unbind only detaches the listener.
    view = Utils.findRequiredView(source, R.id.input_panel, "method 'onClick'");
    inputPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same click-only binding as input_panel: the view is tracked here solely so its listener can
    // be removed.
    view = Utils.findRequiredView(source, R.id.redpacket_img, "method 'onClick'");
    redpacketImgView = view;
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
    // Reads target and clears the field before doing anything else, so a repeated call finds null
    // and throws instead of clearing a second time.
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled, so the activity no longer holds references to
    // these views after unbinding.
    target.mToolbarTitle = null;
    target.mNodeDesc = null;
    target.mClickImg = null;
    target.mTitleRl = null;
    target.mMaxImg = null;
    target.mTitleTv = null;
    target.mTimeTv = null;
    target.mPoepleNumTv = null;
    target.mCenterRl = null;
    target.mBoundaryView = null;
    target.mChatTv = null;
    target.mChatView = null;
    target.mMeetingIntroduceTv = null;
    target.mMeetingIntroduceView = null;
    target.mCompereIntroduceTv = null;
    target.mCompereIntroduceView = null;
    target.mCenterTitleLl = null;
    target.emoticonPanel = null;
    target.mPoepleNumImg = null;
    target.mProgressbar = null;
    target.mBackImg = null;
    target.bg_img = null;
    target.topbg_img = null;
    target.title_top_tv = null;
    target.technologySupport_tv = null;
    target.meetingDetail_ll = null;
    target.framelayout = null;
    target.document_fl = null;
    target.mPlayerView = null;
    target.surfaceView_rl = null;
    target.judgeWifi_rl = null;
    target.judgeCenter_tv = null;
    target.document_tv = null;
    target.like_ll = null;
    target.like_tv = null;
    target.chatmsg_tv = null;
    target.document_view = null;
    target.btn_question = null;
    target.lead_rl = null;

    // Removing each listener matters because the anonymous listeners capture target; a view left
    // with its listener would still reach the activity through it.
    clickImgView.setOnClickListener(null);
    clickImgView = null;
    maxImgView.setOnClickListener(null);
    maxImgView = null;
    chatTvView.setOnClickListener(null);
    chatTvView = null;
    meetingIntroduceTvView.setOnClickListener(null);
    meetingIntroduceTvView = null;
    compereIntroduceTvView.setOnClickListener(null);
    compereIntroduceTvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    bgImgView.setOnClickListener(null);
    bgImgView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    judgeCenterTvView.setOnClickListener(null);
    judgeCenterTvView = null;
    documentTvView.setOnClickListener(null);
    documentTvView = null;
    likeLlView.setOnClickListener(null);
    likeLlView = null;
    btnQuestionView.setOnClickListener(null);
    btnQuestionView = null;
    leadRlView.setOnClickListener(null);
    leadRlView = null;
    // input_panel and redpacket_img were only given listeners, so detaching them here is all
    // unbind does for those two views.
    inputPanelView.setOnClickListener(null);
    inputPanelView = null;
    redpacketImgView.setOnClickListener(null);
    redpacketImgView = null;
  }
}
