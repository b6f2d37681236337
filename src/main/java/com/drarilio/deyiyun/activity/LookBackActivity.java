/*
 * Plays a meeting's replay, which arrives as a list of parts: a horizontal selector lists them,
 * and a single TXVodPlayer plays them one after another, with a seek bar and time labels fed by
 * the player's progress events. onCreate binds the views, fills the header, sets up the player and
 * all adapters, and only then starts the asynchronous loads, because their callbacks touch the
 * player and the adapters. Comments, sub-rooms, recommended meetings, likes and the viewing report
 * go through LiveService, while the parts come from a direct OkHttp post. The system back key, the
 * title back button and the full-screen button all share leave(), which unwinds full screen first,
 * then the comment box, and only then closes the screen.
 */
package com.drarilio.deyiyun.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.fragment.WriteCommentFragment;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.model.GetCommentModel;
import com.drarilio.deyiyun.model.LikeModel;
import com.drarilio.deyiyun.model.LiveRoomModel;
import com.drarilio.deyiyun.model.LookBackModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.RecommendModel;
import com.drarilio.deyiyun.model.UserLookModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会议回顾：播放 MyConfig.currentMeeting 的回放视频（可分段选择），下方是会议信息、分析、分会场、评论、点赞、打赏、
 * 分享和相关会议。
 */
public class LookBackActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, and every method below runs after
     * that call.
     */
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.nodeDesc)
    TextView mNodeDesc;
    @BindView(R.id.click_img)
    ImageView mClickImg;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.max_img)
    ImageView mMaxImg;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.hide_img)
    ImageView hide_img;
    @BindView(R.id.boundary_view)
    View mBoundaryView;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;
    @BindView(R.id.seekBarTime)
    SeekBar seekBarTime;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;
    @BindView(R.id.surfaceView_rl)
    RelativeLayout surfaceView_rl;
    @BindView(R.id.shareLink_rl)
    RelativeLayout shareLink_rl;
    @BindView(R.id.videoBottom_ll)
    LinearLayout videoBottom_ll;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.select_rv)
    RecyclerView mSelectRv;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.left_img)
    ImageView mLeftImg;
    @BindView(R.id.bg_img)
    RelativeLayout bg_img;
    @BindView(R.id.topbg_img)
    ImageView topbg_img;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.redpacket_img)
    ImageView redpacket_img;
    @BindView(R.id.introduction_rl)
    RelativeLayout introduction_rl;
    @BindView(R.id.comment_rl)
    RelativeLayout comment_rl;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    @BindView(R.id.lookImage_ll)
    RelativeLayout lookImage_ll;
    /**
     * The surface the player renders into; initPlayer attaches it.
     */
    @BindView(R.id.video_view)
    TXCloudVideoView mView;
    @BindView(R.id.number_tv)
    TextView number_tv;
    @BindView(R.id.like_ll)
    LinearLayout like_ll;
    @BindView(R.id.like_tv)
    TextView like_tv;
    @BindView(R.id.comment_ll)
    LinearLayout comment_ll;
    @BindView(R.id.msg_rl)
    RelativeLayout msg_rl;
    @BindView(R.id.analysis_rl)
    RelativeLayout analysis_rl;
    @BindView(R.id.comment_tv)
    TextView comment_tv;
    @BindView(R.id.msg_tv)
    TextView msg_tv;
    @BindView(R.id.msg_view)
    View msg_view;
    @BindView(R.id.analysis_tv)
    TextView analysis_tv;
    @BindView(R.id.analysis_view)
    View analysis_view;
    @BindView(R.id.analysis_ll)
    LinearLayout analysis_ll;
    @BindView(R.id.comment_write_tv)
    TextView comment_write_tv;
    @BindView(R.id.commentHide_img)
    ImageView commentHide_img;
    /**
     * Despite the id, this list shows the recommended meetings filled by loadRecommends.
     */
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.room_rv)
    RecyclerView room_rv;
    @BindView(R.id.comment_rv)
    RecyclerView comment_rv;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.room_view)
    View room_view;
    @BindView(R.id.room_tv)
    TextView room_tv;
    @BindView(R.id.room_rl)
    RelativeLayout room_rl;
    @BindView(R.id.room_view1)
    View room_view1;

    /**
     * Created in onCreate before any load, since all Retrofit requests go through it.
     */
    private LiveService liveService;
    private MeetingListModel meeting;
    /**
     * The main meeting's hyid. Comments, rooms, likes, the reward dialog, the copied link and the
     * web tabs always use it, even while a sub-room's parts are playing.
     */
    private String meetingId;
    /**
     * One player is created in initPlayer and reused for every part; stopPlay(true) runs before
     * each new start, on reload and on destroy.
     */
    private TXVodPlayer player;
    /** The replay's parts, played one after another; selected marks the one playing. */
    private final ArrayList<String> videoUrls = new ArrayList<>();
    /**
     * Index into videoUrls of the part that plays or would play next, and the one the selector
     * highlights. Every reload resets it to 0, so it never points past the end of a shorter new
     * list.
     */
    private int currentIndex = 0;
    /**
     * True from startPlay of a part until the last part ends or the list is reloaded; the seek bar
     * seeks, and togglePlay pauses or resumes, only while it is set.
     */
    private boolean started = false;
    /**
     * Adapters are kept so each load can notify them after replacing the backing list in place.
     */
    private RecyclerView.Adapter selectAdapter;
    private final List<GetCommentModel.TransferBean.SpplsBean> comments = new ArrayList<>();
    private RecyclerView.Adapter commentAdapter;
    private final List<LiveRoomModel.TransferBean.FhclbsBean> rooms = new ArrayList<>();
    private RecyclerView.Adapter roomAdapter;
    private final List<MeetingListModel> recommends = new ArrayList<>();
    private RecyclerView.Adapter recommendAdapter;
    /**
     * Added to framelayout on first open, then only hidden and shown again rather than added a
     * second time.
     */
    private WriteCommentFragment writeCommentFragment;
    /**
     * Whether the comment box is open; leave() and the write button both read it.
     */
    private boolean commentShown = false;
    /**
     * plid of the comment last tapped, used as the target when the box opens in "reply" mode.
     */
    private String replyId;
    /**
     * Each web tab is created the first time its tab is shown and kept afterwards, so switching
     * tabs does not reload the page.
     */
    private AgentWeb detailWeb;
    private AgentWeb analysisWeb;
    /**
     * Set by the full-screen button; leave() clears it before handling anything else.
     */
    private boolean isMaximized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception is reported, and the screen stays in whatever state the steps before it
        // reached.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lookback);
            ButterKnife.bind(this);
            liveService = HttpManager.create(LiveService.class);
            // The screen is kept on for as long as this activity's window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            meeting = MyConfig.currentMeeting;
            // Without a current meeting there is nothing to replay.
            if (meeting == null) {
                finish();
                return;
            }
            // Read before any load, because every request below sends it.
            meetingId = meeting.getHyid();
            showMeeting();
            // initPlayer and initLists must run before loadVideos, since its callback calls
            // player.stopPlay and selectAdapter.notifyDataSetChanged.
            initPlayer();
            initLists();
            // The meeting-information tab is selected first, which also creates and loads its web
            // page.
            showTab(msg_rl);
            loadVideos(meetingId);
            loadComments();
            loadRooms();
            loadRecommends();
            reportLook();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fills the header from the meeting and hides the loading bar, the not-ready notice, the
     * comment sheet, the comment box, the link bar and both selector arrows until the loads decide
     * what to show.
     */
    private void showMeeting() {
        mToolbarTitle.setText(MyUtil.nullToEmpty(meeting.getHymc()));
        mTitleTv.setText(MyUtil.nullToEmpty(meeting.getHymc()));
        mTimeTv.setText(MyUtil.nullToEmpty(meeting.getHykssj()));
        number_tv.setText(String.valueOf(meeting.getGkrs()));
        // A null or empty dzcs shows "0"; otherwise its text is shown as it is.
        like_tv.setText("".equals(MyUtil.nullToEmpty(meeting.getDzcs())) ? "0" : meeting.getDzcs());
        loadImageUrl(topbg_img, MyUtil.nullToEmpty(meeting.getFmtplj()));
        mProgressbar.setVisibility(View.GONE);
        lookImage_ll.setVisibility(View.GONE);
        comment_rl.setVisibility(View.GONE);
        framelayout.setVisibility(View.GONE);
        shareLink_rl.setVisibility(View.GONE);
        mLeftImg.setVisibility(View.INVISIBLE);
        mRightImg.setVisibility(View.INVISIBLE);
    }

    private void initPlayer() {
        player = new TXVodPlayer(this);
        player.setPlayerView(mView);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        player.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer vodPlayer, int event, Bundle param) {
                try {
                    // Progress events set the bar as a percentage: progress 30 with duration 120
                    // gives (30 / 120) * 100 = 25. The duration > 0 check avoids dividing by zero,
                    // while the time labels still update.
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                        int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                        int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                        if (duration > 0) {
                            seekBarTime.setProgress((int) (((double) progress / duration) * 100));
                        }
                        tvCurrentTime.setText(formatTime(progress));
                        tvTotalTime.setText(formatTime(duration));
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        // The loading bar and the cover stay until the first frames play.
                        mProgressbar.setVisibility(View.GONE);
                        bg_img.setVisibility(View.GONE);
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        // The next part follows; after the last one the play button returns.
                        if (currentIndex + 1 < videoUrls.size()) {
                            playVideo(currentIndex + 1);
                        } else {
                            player.stopPlay(true);
                            // started goes false but currentIndex stays on the last part, so the
                            // next tap on play starts that part again from the beginning.
                            started = false;
                            imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
                            bg_img.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer vodPlayer, Bundle status) {
            }
        });
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from the progress events also reaches this listener with fromUser
                // false, so only drags by the user seek and the bar never loops back into the
                // player; before a part has started there is nothing to seek.
                if (!fromUser || !started) {
                    return;
                }
                try {
                    // Turns the bar's percentage back into player time: 50 with a duration of 200
                    // gives 100, which is also what the current-time label shows.
                    float position = progress * player.getDuration() / 100;
                    player.seek(position);
                    tvCurrentTime.setText(formatTime((int) position));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private static String formatTime(int time) {
        // Treats the input as whole seconds: 3725 gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and
        // 3725 % 60 = 5, so "01:02:05". Hours are not wrapped, so 90000 gives "25:00:00".
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60);
    }

    private void playVideo(int index) {
        // An out-of-range index is ignored, which also covers taps or end events while the list is
        // empty.
        if (index < 0 || index >= videoUrls.size()) {
            return;
        }
        currentIndex = index;
        // The selector highlight follows currentIndex, so it has to be redrawn as soon as the
        // index changes.
        selectAdapter.notifyDataSetChanged();
        // The previous part is stopped before the new one starts, so two parts never play over
        // each other.
        player.stopPlay(true);
        started = true;
        // Stays visible until PLAY_EVT_PLAY_BEGIN hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        imgPlay.setBackgroundResource(R.drawable.videoviewx_pause);
        player.startPlay(videoUrls.get(index));
    }

    private void togglePlay() {
        if (videoUrls.size() == 0) {
            return;
        }
        // There are three states: a part that has not started is started, a playing part is
        // paused, and a paused part is resumed; the play icon is switched to match each time.
        if (!started) {
            playVideo(currentIndex);
        } else if (player.isPlaying()) {
            player.pause();
            imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
        } else {
            player.resume();
            imgPlay.setBackgroundResource(R.drawable.videoviewx_pause);
        }
    }

    /**
     * The replay's parts of a meeting (the main one or a sub-room), the same request as
     * MyMeetActivity's. Replaces what was loaded before and waits for the play button.
     */
    private void loadVideos(String hyid) {
        // A null or empty hyid is ignored, for example a sub-room row without one.
        if (hyid == null || "".equals(hyid)) {
            return;
        }
        // Sent with the stored token in the Authorization header; on error only a toast appears
        // and the current parts stay as they were.
        OkHttpUtils.post()
                .url(MyConfig.baseUrl + "live/hyjlhkForApp/" + hyid)
                .addHeader("Authorization", MyConfig.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Malformed JSON throws here and is reported, and the earlier list and
                            // playback are then left untouched.
                            LookBackModel model = new Gson().fromJson(response, LookBackModel.class);
                            // Playback stops and the index resets before the list is replaced, so
                            // the player is never left running a part from the previous list.
                            player.stopPlay(true);
                            started = false;
                            videoUrls.clear();
                            currentIndex = 0;
                            if (model != null && model.getTransfer() != null && model.getTransfer().getHlLiveZbhks() != null) {
                                for (LookBackModel.TransferBean.HlLiveZbhksBean part : model.getTransfer().getHlLiveZbhks()) {
                                    // Parts without a wjljurl are skipped, so selector number n is
                                    // the n-th playable part, not necessarily the n-th part in the
                                    // answer.
                                    if (part.getWjljurl() != null) {
                                        videoUrls.add(part.getWjljurl());
                                    }
                                }
                            }
                            // The selector, seek bar, labels, cover and play icon are all put back
                            // to the not-started state; nothing plays until the play button or a
                            // selector item is tapped.
                            selectAdapter.notifyDataSetChanged();
                            seekBarTime.setProgress(0);
                            tvCurrentTime.setText(formatTime(0));
                            tvTotalTime.setText(formatTime(0));
                            bg_img.setVisibility(View.VISIBLE);
                            imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
                            // Without parts the replay is not ready yet: the notice replaces the
                            // player.
                            lookImage_ll.setVisibility(videoUrls.size() == 0 ? View.VISIBLE : View.GONE);
                            // The right arrow starts out visible only when there are two or more
                            // parts; after that the scroll listener keeps it up to date.
                            mRightImg.setVisibility(videoUrls.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
    }

    private void initLists() {
        // The part selector scrolls sideways and numbers its items from 1.
        final LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mSelectRv.setLayoutManager(selectLayoutManager);
        mSelectRv.setAdapter(selectAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_recyclerview_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                TextView selectNum_tv = holder.itemView.findViewById(R.id.selectNum_tv);
                // The highlight depends on currentIndex, which is why every change of the index is
                // followed by notifyDataSetChanged.
                selectNum_tv.setBackgroundResource(position == currentIndex ? R.drawable.select_item_shape : R.drawable.select_item_false_shape);
                selectNum_tv.setText(String.valueOf(position + 1));
                // position is captured when the row is bound; this holds up because every change
                // to videoUrls is followed by a full notifyDataSetChanged, which rebinds the rows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            playVideo(position);
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return videoUrls.size();
            }
        });
        mSelectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The left arrow shows once the first item is scrolled off. The right arrow shows
                // while the last visible item is before the final part: with 5 parts and items 0
                // to 3 visible, 3 < 4 shows it.
                mLeftImg.setVisibility(selectLayoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.INVISIBLE);
                int last = selectLayoutManager.findLastVisibleItemPosition();
                mRightImg.setVisibility(last >= 0 && last < videoUrls.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        comment_rv.setLayoutManager(new LinearLayoutManager(this));
        comment_rv.setAdapter(commentAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videocomment_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Errors are caught per row, so one bad comment does not stop the other rows from
                // binding.
                try {
                    View view = holder.itemView;
                    final GetCommentModel.TransferBean.SpplsBean comment = comments.get(position);
                    ((TextView) view.findViewById(R.id.name_tv)).setText(MyUtil.nullToEmpty(comment.getPlrmc()));
                    ((TextView) view.findViewById(R.id.content_tv)).setText(MyUtil.nullToEmpty(comment.getPlnr()));
                    ((TextView) view.findViewById(R.id.time_tv)).setText(MyUtil.nullToEmpty(comment.getPlsj()));
                    Glide.with(context).load(MyUtil.nullToEmpty(comment.getPlrtx()))
                            .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                            .into((ImageView) view.findViewById(R.id.head_img));
                    // 点击评论，回复该评论
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // replyId is set before the box opens, because showCommentPanel
                                // reads it as the target in any mode other than "comment".
                                replyId = comment.getPlid();
                                showCommentPanel(View.VISIBLE, "reply");
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return comments.size();
            }
        });

        room_rv.setLayoutManager(new LinearLayoutManager(this));
        room_rv.setAdapter(roomAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_room, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each sub-room row shows the room's hymc and hyjj.
                final LiveRoomModel.TransferBean.FhclbsBean room = rooms.get(position);
                ((TextView) holder.itemView.findViewById(R.id.roomName_tv)).setText(MyUtil.nullToEmpty(room.getHymc()));
                ((TextView) holder.itemView.findViewById(R.id.roomBtn_tv)).setText(MyUtil.nullToEmpty(room.getHyjj()));
                // A sub-room's replay replaces the parts in the player.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the parts in the player change; the tabs, comments and likes keep
                        // following the main meeting.
                        loadVideos(room.getHyid());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rooms.size();
            }
        });

        mMeetingRv.setLayoutManager(new LinearLayoutManager(this));
        mMeetingRv.setAdapter(recommendAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lookback_item_layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each recommended meeting row shows the meeting's hymc, zcr, start time and cover
                // image.
                final MeetingListModel item = recommends.get(position);
                ((TextView) holder.itemView.findViewById(R.id.content_tv)).setText(MyUtil.nullToEmpty(item.getHymc()));
                ((TextView) holder.itemView.findViewById(R.id.name_tv)).setText(MyUtil.nullToEmpty(item.getZcr()));
                ((TextView) holder.itemView.findViewById(R.id.time_tv)).setText(MyUtil.nullToEmpty(item.getHykssj()));
                loadImageUrl(holder.itemView.findViewById(R.id.back_img), MyUtil.nullToEmpty(item.getFmtplj()));
                // Another replay opens in a new replay screen in place of this one.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentMeeting has to be set before the new screen starts, because its
                        // onCreate reads it; finishing this one keeps replay screens from stacking
                        // up.
                        MyConfig.currentMeeting = item;
                        startActivity(new Intent(context, LookBackActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return recommends.size();
            }
        });
    }

    /** Shows the first server message of a FAILED answer, if any. */
    private static void showFailure(List<MessageListBean> messageList) {
        // A null or empty list, or a first message without a value, shows nothing.
        if (messageList != null && messageList.size() >= 1 && messageList.get(0).getValue() != null) {
            MyApplication.showToast(messageList.get(0).getValue());
        }
    }

    private void loadComments() {
        // The result replaces the list in comments and updates the count label on the comment tab.
        liveService.getComments(MyConfig.token, meetingId, 0, 100).enqueue(new Callback<GetCommentModel>() {
            @Override
            public void onResponse(retrofit2.Call<GetCommentModel> call, Response<GetCommentModel> response) {
                try {
                    GetCommentModel model = response.body();
                    // A missing body or transfer returns silently and keeps the comments already
                    // shown.
                    if (model == null || model.getTransfer() == null) {
                        return;
                    }
                    // Any status other than SUCCESS shows the server's first message and also
                    // keeps the old list.
                    if (!"SUCCESS".equals(model.getStatus())) {
                        showFailure(model.getMessageList());
                        return;
                    }
                    // The list is replaced, not appended to, so repeated reloads never duplicate
                    // rows.
                    comments.clear();
                    if (model.getTransfer().getSppls() != null) {
                        comments.addAll(model.getTransfer().getSppls());
                    }
                    // The label shows the larger of the server total and the rows received: a
                    // total of 250 with 100 rows shows 250, while a total of 0 with 3 rows shows
                    // 3.
                    int total = Math.max(model.getTransfer().getTotalSize(), comments.size());
                    comment_tv.setText(String.valueOf(total));
                    commentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            // Network failures are ignored here, so the old comments and count stay on screen.
            @Override
            public void onFailure(retrofit2.Call<GetCommentModel> call, Throwable t) {
            }
        });
    }

    private void loadRooms() {
        liveService.getSubRooms(MyConfig.token, meetingId).enqueue(new Callback<LiveRoomModel>() {
            @Override
            public void onResponse(retrofit2.Call<LiveRoomModel> call, Response<LiveRoomModel> response) {
                try {
                    LiveRoomModel model = response.body();
                    // The list is cleared before the answer is checked, so a failed or empty
                    // answer leaves no rooms and hides the tab.
                    rooms.clear();
                    if (model != null && "SUCCESS".equals(model.getStatus()) && model.getTransfer() != null
                            && model.getTransfer().getFhclbs() != null) {
                        rooms.addAll(model.getTransfer().getFhclbs());
                    }
                    // The sub-room tab shows only for a meeting that has sub-rooms.
                    room_rl.setVisibility(rooms.size() == 0 ? View.GONE : View.VISIBLE);
                    roomAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LiveRoomModel> call, Throwable t) {
            }
        });
    }

    private void loadRecommends() {
        liveService.getRecommendMeeting(MyConfig.token, meetingId).enqueue(new Callback<RecommendModel>() {
            @Override
            public void onResponse(retrofit2.Call<RecommendModel> call, Response<RecommendModel> response) {
                try {
                    RecommendModel model = response.body();
                    // Cleared first as well, so an unsuccessful answer empties the recommended
                    // list.
                    recommends.clear();
                    if (model != null && "SUCCESS".equals(model.getStatus()) && model.getTransfer() != null
                            && model.getTransfer().getTjhyList() != null) {
                        recommends.addAll(model.getTransfer().getTjhyList());
                    }
                    recommendAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<RecommendModel> call, Throwable t) {
            }
        });
    }

    /** Reports this viewing of the replay, as MyMeetActivity does, with the configured default position. */
    private void reportLook() {
        // Sends the main meeting's hyid along with MyConfig.location.
        liveService.uploadUserLook(MyConfig.token, meetingId, MyConfig.location).enqueue(new Callback<UserLookModel>() {
            @Override
            public void onResponse(retrofit2.Call<UserLookModel> call, Response<UserLookModel> response) {
                UserLookModel model = response.body();
                // Only a FAILED status is shown to the user; a success or a network failure stays
                // silent.
                if (model != null && "FAILED".equals(model.getStatus())) {
                    showFailure(model.getMessageList());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserLookModel> call, Throwable t) {
            }
        });
    }

    private void like() {
        // Every tap sends another request, and the count shown is always the server's answer,
        // never a local increment.
        liveService.likeMeeting(MyConfig.token, meetingId).enqueue(new Callback<LikeModel>() {
            @Override
            public void onResponse(retrofit2.Call<LikeModel> call, Response<LikeModel> response) {
                try {
                    LikeModel model = response.body();
                    // A missing body or transfer is treated like a connection error.
                    if (model == null || model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (!"SUCCESS".equals(model.getStatus())) {
                        showFailure(model.getMessageList());
                        return;
                    }
                    // The server's total after the like.
                    like_tv.setText(String.valueOf(model.getTransfer().getSumDztj()));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LikeModel> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    /** The meeting-information, analysis or sub-room tab, each under its own header. */
    private void showTab(View tab) {
        // The three flags come from comparing the tapped view with the three tab headers, so
        // exactly one tab is active after a header tap.
        boolean msg = tab == msg_rl;
        boolean analysis = tab == analysis_rl;
        boolean room = tab == room_rl;
        msg_tv.setTextColor(getColorById(msg ? R.color.appointment_text : R.color.appointment_text_checkfalse));
        msg_view.setBackgroundResource(msg ? R.color.appointment_text : R.color.appointment_view_checkfalse);
        analysis_tv.setTextColor(getColorById(analysis ? R.color.appointment_text : R.color.appointment_text_checkfalse));
        analysis_view.setBackgroundResource(analysis ? R.color.appointment_text : R.color.appointment_view_checkfalse);
        room_tv.setTextColor(getColorById(room ? R.color.appointment_text : R.color.appointment_text_checkfalse));
        room_view.setBackgroundResource(room ? R.color.appointment_text : R.color.appointment_view_checkfalse);
        // room_view1 is shown only together with the sub-room tab.
        room_view1.setVisibility(room ? View.VISIBLE : View.GONE);
        introduction_rl.setVisibility(msg ? View.VISIBLE : View.GONE);
        analysis_ll.setVisibility(analysis ? View.VISIBLE : View.GONE);
        room_rv.setVisibility(room ? View.VISIBLE : View.GONE);
        // The page path uses "zh/" only when MyApplication.locale equals SIMPLIFIED_CHINESE, and
        // "en/" for every other locale.
        String lang = Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale) ? "zh/" : "en/";
        // A page is created only when its tab is chosen for the first time; the sub-room tab has
        // no page, only room_rv.
        if (msg && detailWeb == null) {
            detailWeb = AgentWeb.with(this).setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator().createAgentWeb().ready().go(MyConfig.webAppUrl + lang + "hyjj/" + meetingId);
        } else if (analysis && analysisWeb == null) {
            analysisWeb = AgentWeb.with(this).setAgentWebParent(analysis_ll, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator().createAgentWeb().ready().go(MyConfig.webAppUrl + lang + "hyfxs/" + meetingId);
        }
    }

    /** Slides the comment box in or out; closing it reloads the comments. */
    public void showCommentPanel(int visible, String type) {
        // On open, the first call adds the fragment into framelayout and later calls only show its
        // content again; the type and target are set on every open.
        if (visible == View.VISIBLE) {
            if (writeCommentFragment == null) {
                writeCommentFragment = new WriteCommentFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.framelayout, writeCommentFragment);
                transaction.commit();
            } else {
                writeCommentFragment.setContentVisibility(View.VISIBLE);
            }
            writeCommentFragment.setActivityAndType(this, type);
            // In "comment" mode the target is the meeting; in any other mode, such as the "reply"
            // from a comment row, it is replyId.
            writeCommentFragment.setTargetId("comment".equals(type) ? meetingId : replyId);
            framelayout.setVisibility(View.VISIBLE);
            commentShown = true;
        } else {
            commentShown = false;
            framelayout.setVisibility(View.GONE);
            if (writeCommentFragment != null) {
                writeCommentFragment.setContentVisibility(View.GONE);
            }
            // Closing reloads the comments so that a comment just posted shows up in the list.
            loadComments();
        }
    }

    private void leave() {
        // Full screen is undone first: the flag is cleared and portrait is requested, and
        // onConfigurationChanged then brings the title bar back.
        if (isMaximized) {
            isMaximized = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Next an open comment box is closed, which also reloads the comments; the screen only
        // finishes when neither is open.
        if (commentShown) {
            showCommentPanel(View.GONE, "comment");
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so only leave() decides whether the screen closes.
        try {
            leave();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen hides everything but the player.
        int visibility = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        mTitleRl.setVisibility(visibility);
        mBoundaryView.setVisibility(visibility);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pauses only when something is playing; started stays true, so the play button
            // resumes at the same place.
            if (player != null && player.isPlaying()) {
                player.pause();
                imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // player is still null when onCreate finished early because there was no current
            // meeting.
            if (player != null) {
                player.stopPlay(true);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * One handler for every bound tap, switching on the view id; any exception is reported instead
     * of being thrown.
     */
    @OnClick({R.id.click_img, R.id.max_img, R.id.hide_img, R.id.imgPlay, R.id.back_img, R.id.left_img,
            R.id.right_img, R.id.redpacket_img, R.id.lookImage_ll, R.id.like_ll, R.id.comment_ll, R.id.msg_rl,
            R.id.analysis_rl, R.id.comment_write_tv, R.id.commentHide_img, R.id.room_rl, R.id.copy_link})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    leave();
                    break;
                case R.id.click_img:
                    // The share button opens ShareDialogActivity.
                    startActivity(new Intent(context, ShareDialogActivity.class));
                    break;
                case R.id.max_img:
                    // The first tap enters full screen and requests landscape; a second tap goes
                    // through leave(), which undoes both.
                    if (!isMaximized) {
                        isMaximized = true;
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        leave();
                    }
                    break;
                case R.id.imgPlay:
                    togglePlay();
                    break;
                case R.id.left_img:
                    mSelectRv.smoothScrollToPosition(0);
                    break;
                case R.id.right_img:
                    // Math.max keeps the target at 0 instead of -1 when there are no parts.
                    mSelectRv.smoothScrollToPosition(Math.max(videoUrls.size() - 1, 0));
                    break;
                case R.id.redpacket_img:
                    // 打赏
                    Intent intent = new Intent(context, DialogActivity.class);
                    intent.putExtra("hyid", meetingId);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.lookImage_ll:
                    // The notice of a replay not ready yet: a tap asks again.
                    loadVideos(meetingId);
                    break;
                case R.id.like_ll:
                    like();
                    break;
                case R.id.comment_ll:
                    // The comment sheet reloads its list every time it is opened.
                    comment_rl.setVisibility(View.VISIBLE);
                    loadComments();
                    break;
                case R.id.commentHide_img:
                    comment_rl.setVisibility(View.GONE);
                    break;
                case R.id.comment_write_tv:
                    // The write button toggles the box, and closing it reloads the comments.
                    showCommentPanel(commentShown ? View.GONE : View.VISIBLE, "comment");
                    break;
                case R.id.msg_rl:
                case R.id.analysis_rl:
                case R.id.room_rl:
                    showTab(view);
                    break;
                case R.id.hide_img:
                    // The link bar opens and closes under the title.
                    shareLink_rl.setVisibility(shareLink_rl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.copy_link:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied link is MyConfig.webLiveUrl followed by the main meeting's hyid;
                    // the link bar then closes.
                    cmb.setText(MyConfig.webLiveUrl + meetingId);
                    MyApplication.showToast(getString(R.string.live_linkcopysuccess));
                    shareLink_rl.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
