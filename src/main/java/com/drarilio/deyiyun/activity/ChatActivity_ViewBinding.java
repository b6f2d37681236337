/*
 * Connects ChatActivity's many annotated fields to the views of its layout by id, from the video
 * player and title views to the document, analysis, room, banner and emoticon views. Seventeen of
 * these views also get a debouncing click listener that calls the activity's single onClick with
 * the clicked view, and each such view is kept in a field of its own. Binding stops with an
 * exception at the first missing id or wrongly typed view, leaving the later fields unset. unbind
 * nulls every field and removes every listener, and may run only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.view.AttachButton;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.youth.banner.Banner;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  private ChatActivity target;

  /**
   * One field per click-bound view, kept only so that unbind can reach the view and clear its
   * listener.
   */
  private View backImgView;
  private View maxImgView;
  private View meetingIntroduceTvView;
  private View chatTvView;
  private View judgeCenterTvView;
  private View clickImgView;
  private View likeBtnView;
  private View comingMsgTvView;
  private View floatButtonView;
  private View btnQuestionView;
  private View framelayoutView;
  private View leadRlView;
  private View roomLlView;
  private View redpacketBtnView;
  private View analysisTvView;
  private View documentLlView;
  /**
   * Holds the video_view view, which the activity knows as mPlayerView.
   */
  private View videoViewView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // The decor view covers the whole window, so this form works once setContentView has run; the
    // two-argument form lets a caller pass another root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    // Stored first so that unbind can later find the activity whose fields it clears.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when document_ll is absent;
    // the quoted description only feeds that message.
    view = Utils.findRequiredView(source, R.id.document_ll, "field 'document_ll' and method 'onClick'");
    target.document_ll = Utils.castView(view, R.id.document_ll, "field 'document_ll'", LinearLayout.class);
    documentLlView = view;
    // All seventeen listeners call the same target.onClick with the clicked view, so any branching
    // by view happens in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType finds and casts in one step; a view of another class throws instead
    // of being assigned.
    target.document_tv = Utils.findRequiredViewAsType(source, R.id.document_tv, "field 'document_tv'", TextView.class);
    // Bound as a plain View without a cast, so any view class with this id is accepted.
    target.document_view = Utils.findRequiredView(source, R.id.document_view, "field 'document_view'");
    target.document_view1 = Utils.findRequiredView(source, R.id.document_view1, "field 'document_view1'");
    // document_fl gets no listener here; of the document views, only document_ll gets one from
    // this binding.
    target.document_fl = Utils.findRequiredViewAsType(source, R.id.document_fl, "field 'document_fl'", FrameLayout.class);
    target.analysis_ll = Utils.findRequiredViewAsType(source, R.id.analysis_ll, "field 'analysis_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.analysis_tv, "field 'analysis_tv' and method 'onClick'");
    target.analysis_tv = Utils.castView(view, R.id.analysis_tv, "field 'analysis_tv'", TextView.class);
    analysisTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.analysis_view = Utils.findRequiredView(source, R.id.analysis_view, "field 'analysis_view'");
    // The video_view id is bound to the mPlayerView field and must be a TXCloudVideoView or a
    // subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'mPlayerView' and method 'onClick'");
    target.mPlayerView = Utils.castView(view, R.id.video_view, "field 'mPlayerView'", TXCloudVideoView.class);
    videoViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back is debounced like the others, so a double tap on it reaches onClick once.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chat_rl = Utils.findRequiredViewAsType(source, R.id.chat_rl, "field 'chat_rl'", RelativeLayout.class);
    target.surfaceView_rl = Utils.findRequiredViewAsType(source, R.id.surfaceView_rl, "field 'surfaceView_rl'", RelativeLayout.class);
    // bg_img must be a RelativeLayout in the layout, as the cast requires.
    target.bg_img = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bg_img'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    // mMaxImg takes clicks and must be an ImageView.
    view = Utils.findRequiredView(source, R.id.max_img, "field 'mMaxImg' and method 'onClick'");
    target.mMaxImg = Utils.castView(view, R.id.max_img, "field 'mMaxImg'", ImageView.class);
    maxImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mPoepleNumImg and mPoepleNumTv, like the title views after them, get no listener here.
    target.mPoepleNumImg = Utils.findRequiredViewAsType(source, R.id.poepleNum_img, "field 'mPoepleNumImg'", ImageView.class);
    target.mPoepleNumTv = Utils.findRequiredViewAsType(source, R.id.poepleNum_tv, "field 'mPoepleNumTv'", TextView.class);
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.technologySupport_tv = Utils.findRequiredViewAsType(source, R.id.technologySupport_tv, "field 'technologySupport_tv'", TextView.class);
    target.mNodeDesc = Utils.findRequiredViewAsType(source, R.id.nodeDesc, "field 'mNodeDesc'", TextView.class);
    target.mCenterRl = Utils.findRequiredViewAsType(source, R.id.center_rl, "field 'mCenterRl'", RelativeLayout.class);
    // mProgressbar must be a ProgressBar and is bound without a listener.
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    // like_btn is cast to Button, so the binding fails if the layout uses another widget for this
    // id.
    view = Utils.findRequiredView(source, R.id.like_btn, "field 'like_btn' and method 'onClick'");
    target.like_btn = Utils.castView(view, R.id.like_btn, "field 'like_btn'", Button.class);
    likeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_img, "field 'mClickImg' and method 'onClick'");
    target.mClickImg = Utils.castView(view, R.id.click_img, "field 'mClickImg'", ImageView.class);
    clickImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // floatButton must be an AttachButton, the app's own view class; a plain Button with this id
    // would fail the cast.
    view = Utils.findRequiredView(source, R.id.floatButton, "field 'floatButton' and method 'onClick'");
    target.floatButton = Utils.castView(view, R.id.floatButton, "field 'floatButton'", AttachButton.class);
    floatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mChatTv and mMeetingIntroduceTv each get a listener, while their companion views mChatView
    // and mMeetingIntroduceView do not.
    view = Utils.findRequiredView(source, R.id.chat_tv, "field 'mChatTv' and method 'onClick'");
    target.mChatTv = Utils.castView(view, R.id.chat_tv, "field 'mChatTv'", TextView.class);
    chatTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // judgeWifi_rl gets no listener here; the next view, judgeCenter_tv, does.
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
    // meetingDetail_ll is bound as a LinearLayout without a listener.
    target.meetingDetail_ll = Utils.findRequiredViewAsType(source, R.id.meetingDetail_ll, "field 'meetingDetail_ll'", LinearLayout.class);
    // ButterKnife's debounce flag is shared by all these listeners, so taps on two bound views in
    // the same main-loop pass give a single onClick call.
    view = Utils.findRequiredView(source, R.id.framelayout, "field 'framelayout' and method 'onClick'");
    target.framelayout = Utils.castView(view, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    framelayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCenterTitleLl = Utils.findRequiredViewAsType(source, R.id.centerTitle_ll, "field 'mCenterTitleLl'", LinearLayout.class);
    target.mBoundaryView = Utils.findRequiredView(source, R.id.boundary_view, "field 'mBoundaryView'");
    // lead_rl must be a RelativeLayout and takes clicks as a whole.
    view = Utils.findRequiredView(source, R.id.lead_rl, "field 'lead_rl' and method 'onClick'");
    target.lead_rl = Utils.castView(view, R.id.lead_rl, "field 'lead_rl'", RelativeLayout.class);
    leadRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_question must be an ImageButton for the cast to succeed.
    view = Utils.findRequiredView(source, R.id.btn_question, "field 'btn_question' and method 'onClick'");
    target.btn_question = Utils.castView(view, R.id.btn_question, "field 'btn_question'", ImageButton.class);
    btnQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // chatmsg_tv has no listener; comingMsg_tv after it does.
    target.chatmsg_tv = Utils.findRequiredViewAsType(source, R.id.chatmsg_tv, "field 'chatmsg_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comingMsg_tv, "field 'comingMsg_tv' and method 'onClick'");
    target.comingMsg_tv = Utils.castView(view, R.id.comingMsg_tv, "field 'comingMsg_tv'", TextView.class);
    comingMsgTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // room_ll takes clicks, while room_tv, room_view, room_view1 and room_rv after it are bound
    // without listeners.
    view = Utils.findRequiredView(source, R.id.room_ll, "field 'room_ll' and method 'onClick'");
    target.room_ll = Utils.castView(view, R.id.room_ll, "field 'room_ll'", LinearLayout.class);
    roomLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.room_tv = Utils.findRequiredViewAsType(source, R.id.room_tv, "field 'room_tv'", TextView.class);
    target.room_view = Utils.findRequiredView(source, R.id.room_view, "field 'room_view'");
    target.room_view1 = Utils.findRequiredView(source, R.id.room_view1, "field 'room_view1'");
    // room_rv must be an androidx RecyclerView; the binding sets no adapter or layout manager on
    // it.
    target.room_rv = Utils.findRequiredViewAsType(source, R.id.room_rv, "field 'room_rv'", RecyclerView.class);
    // This is the last listener set in the constructor; every field after it gets no listener
    // here.
    view = Utils.findRequiredView(source, R.id.redpacket_btn, "field 'redpacket_btn' and method 'onClick'");
    target.redpacket_btn = Utils.castView(view, R.id.redpacket_btn, "field 'redpacket_btn'", Button.class);
    redpacketBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_send is bound without a listener, unlike the other buttons in this binding.
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    target.title_top_tv = Utils.findRequiredViewAsType(source, R.id.title_top_tv, "field 'title_top_tv'", TextView.class);
    target.title2_top_tv = Utils.findRequiredViewAsType(source, R.id.title2_top_tv, "field 'title2_top_tv'", TextView.class);
    target.topBanner_rl = Utils.findRequiredViewAsType(source, R.id.topBanner_rl, "field 'topBanner_rl'", RelativeLayout.class);
    // banner must be the com.youth.banner Banner class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.pointView_ll = Utils.findRequiredViewAsType(source, R.id.pointView_ll, "field 'pointView_ll'", LinearLayout.class);
    // The last lookup; reaching the end of it means every field above was bound.
    target.emoticonPanel = Utils.findRequiredViewAsType(source, R.id.emoticonPanel, "field 'emoticonPanel'", LinearLayout.class);
  }

  /**
   * Clears the activity's fields first and then the seventeen listeners; a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity meets null.
    target.document_ll = null;
    target.document_tv = null;
    target.document_view = null;
    target.document_view1 = null;
    target.document_fl = null;
    target.analysis_ll = null;
    target.analysis_tv = null;
    target.analysis_view = null;
    target.mPlayerView = null;
    target.mBackImg = null;
    target.chat_rl = null;
    target.surfaceView_rl = null;
    target.bg_img = null;
    target.mToolbarTitle = null;
    target.mTimeTv = null;
    target.mMaxImg = null;
    target.mPoepleNumImg = null;
    target.mPoepleNumTv = null;
    target.mTitleRl = null;
    target.mTitleTv = null;
    target.technologySupport_tv = null;
    target.mNodeDesc = null;
    target.mCenterRl = null;
    target.mProgressbar = null;
    target.like_btn = null;
    target.mClickImg = null;
    target.floatButton = null;
    target.mChatTv = null;
    target.mChatView = null;
    target.mMeetingIntroduceTv = null;
    target.mMeetingIntroduceView = null;
    target.judgeWifi_rl = null;
    target.judgeCenter_tv = null;
    target.meetingDetail_ll = null;
    target.framelayout = null;
    target.mCenterTitleLl = null;
    target.mBoundaryView = null;
    target.lead_rl = null;
    target.btn_question = null;
    target.chatmsg_tv = null;
    target.comingMsg_tv = null;
    target.room_ll = null;
    target.room_tv = null;
    target.room_view = null;
    target.room_view1 = null;
    target.room_rv = null;
    target.redpacket_btn = null;
    target.btn_send = null;
    target.title_top_tv = null;
    target.title2_top_tv = null;
    target.topBanner_rl = null;
    target.banner = null;
    target.pointView_ll = null;
    target.emoticonPanel = null;

    // Each listener is removed before the view reference is dropped, so the views stop holding
    // listeners that point back to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    maxImgView.setOnClickListener(null);
    maxImgView = null;
    meetingIntroduceTvView.setOnClickListener(null);
    meetingIntroduceTvView = null;
    chatTvView.setOnClickListener(null);
    chatTvView = null;
    judgeCenterTvView.setOnClickListener(null);
    judgeCenterTvView = null;
    clickImgView.setOnClickListener(null);
    clickImgView = null;
    likeBtnView.setOnClickListener(null);
    likeBtnView = null;
    comingMsgTvView.setOnClickListener(null);
    comingMsgTvView = null;
    floatButtonView.setOnClickListener(null);
    floatButtonView = null;
    btnQuestionView.setOnClickListener(null);
    btnQuestionView = null;
    framelayoutView.setOnClickListener(null);
    framelayoutView = null;
    leadRlView.setOnClickListener(null);
    leadRlView = null;
    roomLlView.setOnClickListener(null);
    roomLlView = null;
    redpacketBtnView.setOnClickListener(null);
    redpacketBtnView = null;
    analysisTvView.setOnClickListener(null);
    analysisTvView = null;
    documentLlView.setOnClickListener(null);
    documentLlView = null;
    videoViewView.setOnClickListener(null);
    videoViewView = null;
  }
}
