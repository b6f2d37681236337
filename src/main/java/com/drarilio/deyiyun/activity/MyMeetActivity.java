/*
 * Plays a meeting's recorded video segments one after another, shows the meeting's web detail
 * page, and runs a paged comment list with writing, replying and deleting. onCreate builds the
 * segment strip, seek bar and player first, then reads MyConfig.currentMeeting to fetch segment
 * URLs, load comments and upload the last known location. videoUrls and selectStates are parallel
 * lists: strip position i plays videoUrls[i], currentIndex tracks the active segment, and the
 * player's end event moves it forward. Comment paging shares commentPage, pageSize and their saved
 * copies, with loadingComments keeping requests from overlapping. A WeakHandler refreshes the
 * strip (message 1) and auto-hides the playback controls (message 2).
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.fragment.WriteCommentFragment;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.GetCommentModel;
import com.drarilio.deyiyun.model.LikeModel;
import com.drarilio.deyiyun.model.LookBackModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.UserLookModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import retrofit2.Response;

public class MyMeetActivity extends BaseActivity {
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;

    @BindView(R.id.back_img)
    ImageView mBackImg;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.max_img)
    ImageView mMaxImg;
    private String defaultText = "";
    @BindView(R.id.nodeDesc)
    TextView mNodeDesc;
    @BindView(R.id.video_view)
    TXCloudVideoView mView;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    /**
     * Created once in initPlayer and reused for every segment: each switch stops the current
     * stream and calls startPlay with the new URL.
     */
    private TXVodPlayer player;
    private long spareTime = 0;
    private int spareInt;
    private int spareIntTwo;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private boolean prepared = true;
    private ArrayList<MeetingListModel> meetingList = new ArrayList<>();
    private String meetingId;
    private String spareString;
    private boolean spareFlag = true;

    private LocationManager locationManager; // 位置管理器
    private Location location; // 位置
    private String locationProvider; // 位置提供器
    /**
     * Holds "longitude,latitude" as built by buildLocationString, or MyConfig.location when no
     * provider is available; sent with the user-look upload.
     */
    private String coordinates;
    private LiveService liveService;
    @BindView(R.id.center_rl)
    RelativeLayout mCenterRl;
    @BindView(R.id.left_img)
    ImageView mLeftImg;
    @BindView(R.id.select_rv)
    RecyclerView mSelectRv;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.boundary_view)
    View mBoundaryView;
    @BindView(R.id.surfaceView_rl)
    RelativeLayout surfaceView_rl;
    @BindView(R.id.bg_img)
    RelativeLayout bg_img;
    @BindView(R.id.videoBottom_ll)
    LinearLayout videoBottom_ll;
    @BindView(R.id.cover_img)
    ImageView cover_img;
    @BindView(R.id.topbg_img)
    ImageView topbg_img;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    @BindView(R.id.classify_rg)
    RadioGroup classify_rg;

    @BindView(R.id.left_view)
    View left_view;
    @BindView(R.id.right_view)
    View right_view;
    /**
     * Segment strip adapter; its item count is selectStates.size(), so it shows nothing until the
     * segment list arrives.
     */
    private RecyclerView.Adapter selectAdapter;
    private Context activityContext;
    private LinearLayoutManager selectLayoutManager;
    /**
     * Set to RENDER_MODE_ADJUST_RESOLUTION in onCreate and onCancelClick, then handed to the
     * player in initPlayer.
     */
    private int renderMode;
    /**
     * Seconds since the epoch of the last finger-up or first play tap; -1 while a finger is down,
     * which stops the auto-hide in handler message 2.
     */
    private int lastTouchTime;


    @BindView(R.id.seekBarTime)
    SeekBar seekBarTime;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;
    private SeekBar.OnSeekBarChangeListener seekBarListener;



    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    private LinearLayoutManager commentLayoutManager;
    private RecyclerView.Adapter commentAdapter;
    private FragmentManager fragmentManager;
    private WriteCommentFragment writeCommentFragment;
    @BindView(R.id.comment_write_rl)
    RelativeLayout comment_write_rl;
    /**
     * Target passed to WriteCommentFragment.setTargetId: the meeting id for a new top-level
     * comment, or a comment's getPlid() for a reply.
     */
    private String replyId;
    /**
     * Adapter position of the comment opened in CommentDetailActivity, used by onActivityResult to
     * put the returned copy back in the same slot.
     */
    private int commentIndex;
    @BindView(R.id.comment_rl)
    RelativeLayout comment_rl;
    @BindView(R.id.comment_rv)
    RecyclerView comment_rv;
    /**
     * Built lazily by getDialogHit on the first delete tap and reused; each tap rebinds its
     * confirm button to the comment being deleted.
     */
    private MyDialogHit commentDialog;
    private FragmentManager cachedFragmentManager;
    private AgentWeb agentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is passed to MyApplication.reportError instead of crashing,
        // so a failed step leaves the screen partly initialised.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mymeet);
            ButterKnife.bind(this);
            activityContext = this;
            // Retrofit-style service used for comments, likes, deletes and the location upload;
            // the segment list uses OkHttpUtils instead.
            liveService = HttpManager.create(LiveService.class);
            renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
            // onCancelClick must run before onCameraClick: it creates selectAdapter and the
            // player, which the segment-list response and handler message 1 use.
            onCancelClick();
            onCameraClick();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the status bar colour is reapplied after returning from another
        // screen.
        StatusBarUtil.setColorStatusBar(this);
    }

    public MyMeetActivity() {
    }

    /**
     * Three meeting codes joined by "&"; each comment row appends its author code and shows delete
     * when the result contains MyConfig.userCode.
     */
    private String userKey = "";
    private boolean spareFlagThree = false;
    private void openWirelessSettings() {
        try {
            // Without a meeting id no request is made, and the strip stays empty.
            if (meetingId == null || "".equals(meetingId)) {
                return;
            }
            // Fetches the meeting's recorded segments; the response is handled on the callback
            // thread the library delivers to, which touches views directly.
            OkHttpUtils
                    .post()
                    .url(MyConfig.baseUrl + "live/hyjlhkForApp/" + meetingId)
                    .addHeader("Authorization", MyConfig.token)
                    .build()
                    .execute(new StringCallback() {
                        // A failed request is ignored, so videoUrls stays empty and playVideo
                        // returns without playing.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseVideoList(response, id);
                        }

                        public void parseVideoList(String s, int id) {
                            try {
                                // Any null along getTransfer().getHlLiveZbhks() throws, and the
                                // catch reports it, leaving the lists as filled so far.
                                LookBackModel lookBackModel = new Gson().fromJson(s.toString(), LookBackModel.class);
                                List<LookBackModel.TransferBean.HlLiveZbhksBean> hlLiveZbhks = lookBackModel.getTransfer().getHlLiveZbhks();
                                int size = hlLiveZbhks.size();
                                // URLs are appended in server order; onCameraClick cleared
                                // videoUrls first, so index i in the strip maps to the i-th
                                // segment returned.
                                for (int i = 0; i < hlLiveZbhks.size(); i++) {
                                    String wjljurl = hlLiveZbhks.get(i).getWjljurl();
                                    videoUrls.add(wjljurl);
                                }
                                // Builds one flag per URL with only the first marked selected;
                                // e.g. 3 URLs give [true, false, false].
                                for (int i = 0; i < videoUrls.size(); i++) {
                                    if (i == 0) {
                                        selectStates.add(true);
                                    } else {
                                        selectStates.add(false);
                                    }
                                }
                                // Message 1 makes the handler call
                                // selectAdapter.notifyDataSetChanged so the strip shows the new
                                // flags.
                                handler.sendEmptyMessage(1);
                                mProgressbar.setVisibility(View.GONE);
                                imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
                                bg_img.setVisibility(View.VISIBLE);
                                imgPlay.setVisibility(View.VISIBLE);
                                // Resets to a stopped state at segment 0: started false makes the
                                // next play tap call playVideo instead of resume, and the time
                                // labels go back to zero.
                                stopPlayback();
                                started = false;
                                lastVideo = false;
                                seekBarTime.setProgress(0);
                                tvCurrentTime.setText("00:00:00");
                                tvTotalTime.setText("00:00:00");
                                currentIndex = 0;
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    
    /**
     * Sets up the horizontal segment strip with its click and scroll handling, creates the player,
     * and wires the seek bar; it does no network work.
     */
    private void onCancelClick() {
        // Keeps the display on while this activity is in front so playback isn't interrupted by
        // the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mProgressbar.setVisibility(View.GONE);
        renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        selectLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mSelectRv.setLayoutManager(selectLayoutManager);
        // Anonymous adapter reading selectStates directly; selected items get the filled shape,
        // others the outline shape.
        selectAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activityContext).inflate(R.layout.select_recyclerview_item, parent, false)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                try {
                    View view = holder.itemView;
                    TextView selectNum_tv = view.findViewById(R.id.selectNum_tv);
                    View lineView = view.findViewById(R.id.view);
                    View secondLineView = view.findViewById(R.id.view2);
                    boolean flag = selectStates.get(position);
                    if (flag) {
                        selectNum_tv.setBackgroundResource(R.drawable.select_item_shape);
                    } else {
                        selectNum_tv.setBackgroundResource(R.drawable.select_item_false_shape);
                    }
                    // Labels are 1-based, so the first segment shows "1".
                    selectNum_tv.setText((position + 1) + "");
                    // lineView is hidden on the first and last entries; secondLineView shows only on the
                    // second-to-last entry.
                    if (position == 0) {
                        lineView.setVisibility(View.GONE);
                    } else if (position == selectStates.size() - 1) {
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (position == selectStates.size() - 2) {
                        secondLineView.setVisibility(View.VISIBLE);
                    } else {
                        secondLineView.setVisibility(View.GONE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Removing at i and inserting at i replaces one flag without
                                // changing the list size, so after the loop only the tapped
                                // position is true; tapping 2 in [true,false,false] gives
                                // [false,false,true].
                                for (int i = 0; i < selectStates.size(); i++) {
                                    selectStates.remove(i);
                                    if (i == position) {
                                        selectStates.add(i, true);
                                    } else {
                                        selectStates.add(i, false);
                                    }
                                }
                                if (position < selectStates.size() - 2) {
                                    lastVideo = false;
                                } else {
                                    lastVideo = false;
                                }
                                mProgressbar.setVisibility(View.VISIBLE);
                                bg_img.setVisibility(View.VISIBLE);
                                // Refreshes the strip through the handler, then playVideo stops
                                // any current stream and starts the tapped segment.
                                handler.sendEmptyMessage(1);
                                mProgressbar.setVisibility(View.VISIBLE);
                                bg_img.setVisibility(View.VISIBLE);
                                imgPlay.setVisibility(View.GONE);
                                // currentIndex must be set before playVideo, which reads
                                // videoUrls.get(currentIndex).
                                currentIndex = position;
                                playVideo();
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
                return selectStates.size();
            }
        };
        mSelectRv.setAdapter(selectAdapter);
        mSelectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);

                    // Arrows track scroll position: the left one appears once item 0 is scrolled
                    // off, the right one hides when the last item is visible.
                    int firstVisibleItemPosition = selectLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        mLeftImg.setVisibility(View.INVISIBLE);
                    } else if (firstVisibleItemPosition > 0) {
                        mLeftImg.setVisibility(View.VISIBLE);
                    }
                    int lastVisibleItemPosition = selectLayoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition == selectStates.size() - 1) {
                        mRightImg.setVisibility(View.INVISIBLE);
                    } else if (lastVisibleItemPosition > 0) {
                        mRightImg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });


        // The player must exist before the seek listener below, which calls player.getDuration and
        // player.seek.
        initPlayer();
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress calls from the progress event arrive with
                // fromUser false and so don't feed back into a seek.
                if (fromUser) {
                    try {
                        float durations = player.getDuration();
                        Log.e("", "onProgressChanged: " + progress + "     " + durations);
                        // Turns the percent back into a position in the units of getDuration: 25
                        // with a duration of 3600 seeks to 900.
                        float seekPosition = progress * durations / 100;
                        player.seek(seekPosition);
                        // The current-time label updates at once rather than waiting for the next
                        // progress event.
                        tvCurrentTime.setText(formatTime((int) seekPosition));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekBarTime.setOnSeekBarChangeListener(seekBarListener);




    }

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Loads the current meeting into the screen: cover images, web detail page, tab switching,
     * segment list, first comment page and location upload, in that order.
     */
    private void onCameraClick() {
        try {
            // Clearing first makes a second call start from empty lists instead of appending
            // duplicates.
            selectStates.clear();
            meetingList.clear();
            videoUrls.clear();
            mLeftImg.setVisibility(View.INVISIBLE);
            mRightImg.setVisibility(View.INVISIBLE);
            fragmentManager = getSupportFragmentManager();
            // With no current meeting, the screen keeps its empty strip, and no web page or
            // requests are started.
            if (MyConfig.currentMeeting == null) {
                return;
            }
            meetingId = MyConfig.currentMeeting.getHyid();
            // Concatenation turns a null field into the text "null" rather than failing, so the
            // key always has three parts.
            userKey = MyConfig.currentMeeting.getSqr()+"&"+MyConfig.currentMeeting.getHyglydm()+"&"+MyConfig.currentMeeting.getHyssrdm();
            loadImageUrl(topbg_img, MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));
            loadImageUrl(cover_img, MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));
            // The front cover is shown only when getSfcc() is "N"; any other value, including null
            // turned into "", hides it.
            if ("N".equals(MyUtil.nullToEmpty(MyConfig.currentMeeting.getSfcc()))) {
                cover_img.setVisibility(View.VISIBLE);
            } else {
                cover_img.setVisibility(View.GONE);
            }
            // Returning true swallows every touch on the cover, so the video controls beneath it
            // get none while it is visible.
            cover_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            String dzcs = MyConfig.currentMeeting.getDzcs();
            String meetingDetailUrl;
            Locale locale = MyApplication.locale;
            // Only an exact SIMPLIFIED_CHINESE locale selects the zh page; every other locale,
            // including other Chinese variants, gets en.
            if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
                meetingDetailUrl = MyConfig.webAppUrl + "zh/hyfx/" + meetingId;
            } else {
                meetingDetailUrl = MyConfig.webAppUrl + "en/hyfx/" + meetingId;
            }
            // AgentWeb fills meetingDetail_ll (-1, -1 is MATCH_PARENT for both sides) and uses
            // webViewClient, which injects the token after each same-origin page load.
            agentWeb = AgentWeb.with(this).setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator()
                    .setWebViewClient(webViewClient).createAgentWeb().ready().go(meetingDetailUrl);
            WebView webView = agentWeb.getWebCreator().getWebView();
            // Cache and history are cleared after go() has been called, so each opening of the
            // screen does not reuse cached page content.
            webView.clearCache(true);
            webView.clearHistory();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            // Tab 1 shows the web detail and calls onCommentTabSelected; tab 2 hides it and calls
            // onReplyTabSelected; each tab change toggles the comment list.
            classify_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.radio1_rbt:
                            left_view.setBackgroundColor(getResources().getColor(R.color.baseColor));
                            right_view.setBackgroundColor(getResources().getColor(R.color.transparent));
                            meetingDetail_ll.setVisibility(View.VISIBLE);
                            onCommentTabSelected();

                            break;
                        case R.id.radio2_rbt:
                            left_view.setBackgroundColor(getResources().getColor(R.color.transparent));
                            right_view.setBackgroundColor(getResources().getColor(R.color.baseColor));
                            meetingDetail_ll.setVisibility(View.GONE);
                            onReplyTabSelected();
                            break;
                    }
                }
            });

            // The three calls run independently and each issues its own asynchronous request, so
            // their responses may arrive in any order.
            openWirelessSettings();
            loadComments();

            restartApp();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Passes the session token to the detail page once it loads, and lets the WebView load every
     * link itself.
     */
    protected WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Routes the request-based callback to the string overload so both API levels share
            // one decision.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // The token is injected only into pages whose scheme, host and port match
                // MyConfig.webAppUrl; pages reached by links elsewhere get nothing.
                if (!isSameOrigin(url, MyConfig.webAppUrl)) {
                    return;
                }
                agentWeb.getJsAccessEntrace().quickCallJs("apptoken", MyConfig.token);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL in place instead of handing it to
            // another app.
            return false;
        }
    };

    /**
     * Compares scheme and host ignoring case, and port exactly; null on either side gives false.
     */
    private static boolean isSameOrigin(String url, String base) {
        if (url == null || base == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri origin = Uri.parse(base);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(target.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(target.getHost())
                && origin.getPort() == target.getPort();
    }

    /**
     * Reads a last known position and, only if one is found, uploads it through
     * buildLocationString; nothing is uploaded when permission, providers or a cached fix are
     * missing.
     */
    private void restartApp() {
        if (MyUtil.checkLocationPermission(this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            // GPS is preferred when enabled, then network; with neither, the configured default
            // location is stored and no upload happens.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                coordinates = MyConfig.location;
                return;
            }
            // Explicit runtime check before getLastKnownLocation; returning here skips the upload.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            location = locationManager.getLastKnownLocation(locationProvider);
            if (location == null) {
                // A GPS provider can have no cached fix, so the network provider's last fix is
                // tried as a fallback.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            buildLocationString();
        }
    }

    /**
     * Formats the fix as "longitude,latitude" and uploads it; a null location returns without
     * uploading.
     */
    private void buildLocationString() {
        // Pattern gives at least two integer digits and exactly six decimals: longitude 116.4
        // becomes "116.400000" and latitude 9.5 becomes "09.500000".
        DecimalFormat df = new DecimalFormat("00.000000");
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        coordinates = df.format(longitude) + "," + df.format(latitude);
        uploadLocation();
    }

    /**
     * Reports that this user viewed the meeting, sending the token, meeting id and coordinates;
     * only failures produce a toast.
     */
    private void uploadLocation() {
        try {
            if (coordinates == null) {
                coordinates = MyConfig.location;
            }
            liveService.uploadUserLook(MyConfig.token, meetingId, coordinates)
                    .enqueue(new retrofit2.Callback<UserLookModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<UserLookModel> call, Response<UserLookModel> response) {
                            try {
                                UserLookModel lookModel = response.body();
                                // An empty body or missing transfer is treated as a connection
                                // error; a FAILED status shows the server's first message value.
                                if (lookModel == null) {
                                    MyApplication.showToast(getString(R.string.connect_error));
                                    return;
                                }
                                if (lookModel.getTransfer() == null) {
                                    MyApplication.showToast(getString(R.string.connect_error));
                                    return;
                                }
                                if ("FAILED".equals(lookModel.getStatus())) {
                                    List<MessageListBean> messageList = lookModel.getMessageList();
                                    if (messageList == null || messageList.size() < 1) {
                                        return;
                                    }
                                    String value = messageList.get(0).getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                } else if ("SUCCESS".equals(lookModel.getStatus())) {
                                    List<MessageListBean> messageList = lookModel.getMessageList();
                                    if (messageList == null || messageList.size() < 1) {
                                        return;
                                    }
                                    String code = messageList.get(0).getCode();
                                    "XTXX_CZCG".equals(code);
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<UserLookModel> call, Throwable e) {
                            MyApplication.showToast(getString(R.string.connect_error));
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Toggles the comment-writing panel in "comment" mode without changing replyId.
     */
    public void onGalleryClick() {
        if (commentShown) {
            showCommentPanel(View.GONE, "comment");
        } else {
            showCommentPanel(View.VISIBLE, "comment");
        }
    }

    /**
     * commentShown tracks the writing panel in framelayout; commentPanelShown tracks the comment
     * list in comment_rl.
     */
    private boolean commentShown = false;
    private boolean commentPanelShown = false;

    /**
     * Shows or hides the writing panel; type is passed to the fragment with this activity, and
     * hiding also reloads the comments so a new post appears.
     */
    public void showCommentPanel(int visible, final String type) {
        if (visible == View.VISIBLE) {
            // The fragment is added once to framelayout and afterwards only shown or hidden, so
            // its state survives between openings.
            if (writeCommentFragment == null) {
                writeCommentFragment = new WriteCommentFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.framelayout, writeCommentFragment);
                fragmentTransaction.commit();
            } else {
                writeCommentFragment.setContentVisibility(View.VISIBLE);
            }
            writeCommentFragment.setActivityAndType(this, type);
            if (showAnimation == null) {
                // Slides the panel up from one full panel height below to its resting place over
                // 300 ms; fillAfter keeps the end position.
                showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                showAnimation.setFillAfter(true);
                showAnimation.setDuration(300);
            }
            commentShown = true;
            framelayout.startAnimation(showAnimation);
            framelayout.setVisibility(View.VISIBLE);
            writeCommentFragment.setTargetId(replyId);
            writeCommentFragment.setContentVisibility(View.VISIBLE);
        } else {
            // With more than ten comments loaded, one request reloads every loaded page: at
            // commentPage 2 it asks page 0 with size 30, and loadComments restores page 2 and size
            // 10 on success.
            if (comments.size() > 10) {
                savedPageSize = pageSize;
                pageSize = (commentPage + 1) * 10;
                savedCommentPage = commentPage;
                commentPage = 0;
            }
            loadComments();
            if (hideAnimation == null) {
                hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                hideAnimation.setFillAfter(true);
                hideAnimation.setDuration(300);
            }
            commentShown = false;
            framelayout.startAnimation(hideAnimation);
            framelayout.setVisibility(View.GONE);
            // The hide branch relies on writeCommentFragment having been created by an earlier
            // show call.
            writeCommentFragment.setContentVisibility(View.GONE);
        }
    }



    /**
     * Character offsets in pairs for the reply preview: each pair is the start and end of one
     * replier name, which gets bold styling.
     */
    private List<Integer> spanOffsets = new ArrayList<>();

    
    /**
     * Shows or hides the comment list; the adapter and infinite-scroll listener are built on the
     * first show and reused afterwards.
     */
    private void setCommentListVisible(int visible) {
        if (visible == View.VISIBLE) {
            if (commentLayoutManager == null) {
                commentLayoutManager = new LinearLayoutManager(this);
                comment_rv.setLayoutManager(commentLayoutManager);
                commentAdapter = new RecyclerView.Adapter() {
                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.videocomment_item, null)) {
                            @Override
                            public String toString() {
                                return super.toString();
                            }
                        };
                    }

                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                        try {
                            View view = holder.itemView;
                            TextView deleteTv = view.findViewById(R.id.delete_tv);
                            TextView name_tv = view.findViewById(R.id.name_tv);
                            TextView time_tv = view.findViewById(R.id.time_tv);
                            TextView content_tv = view.findViewById(R.id.content_tv);
                            TextView replay_tv = view.findViewById(R.id.replay_tv);
                            TextView more_reply_tv = view.findViewById(R.id.more_reply_tv);
                            ImageView head_img = view.findViewById(R.id.head_img);
                            ImageView msg_img = view.findViewById(R.id.msg_img);
                            RelativeLayout reply_rl = view.findViewById(R.id.reply_rl);
                            // Each row reads comments directly, so the list must only change
                            // together with notifyDataSetChanged on the main thread.
                            final GetCommentModel.TransferBean.SpplsBean comment = comments.get(position);
                            name_tv.setText(MyUtil.nullToEmpty(comment.getPlrmc()));
                            content_tv.setText(MyUtil.nullToEmpty(comment.getPlnr()));
                            // The raw comment time is normalised and then rendered as a relative
                            // time by MyUtil.
                            String normalizeTimestamp = MyUtil.normalizeTimestamp(comment.getPlsj());
                            String s = MyUtil.formatRelativeTime(normalizeTimestamp);
                            time_tv.setText(s);
                            Glide.with(context)
                                    .load(MyUtil.nullToEmpty(comment.getPlrtx()))
                                    .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                                    .into(head_img);
                            List<GetCommentModel.TransferBean.SpplsBean.PlhfsBean> replyBeans = comment.getPlhfs();
                            if (replyBeans == null || replyBeans.size() == 0) {
                                reply_rl.setVisibility(View.GONE);
                                more_reply_tv.setVisibility(View.GONE);
                            } else {
                                reply_rl.setVisibility(View.VISIBLE);
                                int size = replyBeans.size();
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // More than three replies adds a "see all N replies" link and
                                // drops the bottom margin of the preview so the link sits below
                                // it.
                                if (size > 3) {
                                    more_reply_tv.setVisibility(View.VISIBLE);
                                    more_reply_tv.setText(getString(R.string.all) + size + getString(R.string.reply) + getString(R.string.in));
                                    layoutParams.setMargins((getResources().getDimensionPixelOffset(R.dimen.dm018)), (getResources().getDimensionPixelOffset(R.dimen.dm018)), (getResources().getDimensionPixelOffset(R.dimen.dm018)), 0);
                                    replay_tv.setLayoutParams(layoutParams);
                                    //添加点击事件
                                    more_reply_tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // Ignored while the writing panel is open, so a
                                                // detail screen can't open over an unfinished
                                                // comment.
                                                if (framelayout.getVisibility() == View.VISIBLE) {
                                                    return;
                                                }
                                                Intent intent = new Intent(getApplicationContext(), CommentDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                // Stored so onActivityResult can replace this row
                                                // with the updated comment from the detail screen.
                                                commentIndex = position;
                                                bundle.putSerializable("comment", comment);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, 6);
                                            } catch (Exception e) {
                                                MyApplication.reportError(e);
                                            }
                                        }
                                    });
                                } else {
                                    more_reply_tv.setVisibility(View.GONE);
                                    layoutParams.setMargins((getResources().getDimensionPixelOffset(R.dimen.dm018)), (getResources().getDimensionPixelOffset(R.dimen.dm018)), (getResources().getDimensionPixelOffset(R.dimen.dm018)), (getResources().getDimensionPixelOffset(R.dimen.dm018)));
                                    replay_tv.setLayoutParams(layoutParams);
                                }
                                // Builds "name：text\n" lines for up to three replies, recording
                                // each name's start and end offsets as it goes.
                                spanOffsets.clear();
                                String builder = "";
                                for (int i = 0; i < replyBeans.size(); i++) {
                                    GetCommentModel.TransferBean.SpplsBean.PlhfsBean replyBean = replyBeans.get(i);
                                    spanOffsets.add(builder.length());
                                    builder += (replyBean.getHfrmc());
                                    spanOffsets.add(builder.length());
                                    builder += ("：" + replyBean.getHfnr() + "\n");
                                    // Stopping after index 2 limits the preview to three replies
                                    // even when more exist.
                                    if (i == 2) {
                                        break;
                                    }
                                }
                                // trim only drops the trailing newline here, so recorded offsets
                                // stay valid: replies A/"hi" and Bo/"yo" give "A：hi\nBo：yo" with
                                // bold ranges [0,1) and [5,7).
                                Spannable spannable = new SpannableString(builder.trim());
                                // The extra i++ steps through the list two at a time, taking each
                                // start/end pair once.
                                for (int i = 0; i < spanOffsets.size(); i++) {
                                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                                    spannable.setSpan(styleSpan, spanOffsets.get(i), spanOffsets.get(i + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    i++;
                                }
                                replay_tv.setText(spannable);
                            }
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        //点击评论，回复该评论
                                        replyId = comment.getPlid();
                                        // Tapping a row while the panel is open closes it;
                                        // otherwise it opens in "reply" mode aimed at this
                                        // comment's id.
                                        if (commentShown) {
                                            showCommentPanel(View.GONE, "reply");
                                        } else {
                                            showCommentPanel(View.VISIBLE, "reply");
                                        }
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            // Delete shows when MyConfig.userCode appears as a substring of the
                            // meeting codes plus this comment's author code.
                            String allowedCodes = userKey;
                            allowedCodes = allowedCodes+"&"+comment.getPlrdm();
                            if (allowedCodes.contains(MyConfig.userCode)) {
                                deleteTv.setVisibility(View.VISIBLE);
                            } else {
                                deleteTv.setVisibility(View.GONE);
                            }
                            deleteTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (framelayout.getVisibility() == View.VISIBLE) {
                                            return;
                                        }
                                        // The dialog is shown before title and message are set;
                                        // the confirm button dismisses it and deletes this row's
                                        // comment.
                                        if (commentDialog == null) {
                                            commentDialog = getDialogHit();
                                        }
                                        commentDialog.show();
                                        commentDialog.setTitle(getString(R.string.hint));
                                        commentDialog.setMessage(getString(R.string.dialog_commentdelete));
                                        commentDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                commentDialog.dismiss();
                                                deleteComment(comment.getPlid());
                                            }
                                        });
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
                };
                comment_rv.setAdapter(commentAdapter);
                // Loads the next page when the user scrolls near the end of the list.
                comment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int lastVisibleItemPositions = commentLayoutManager.findLastVisibleItemPosition();
                        // Fires when the last visible row is within two of the end: with 10
                        // comments, showing row 8 requests page 1; loadingComments blocks repeats
                        // until the response arrives.
                        if (lastVisibleItemPositions >= comments.size() - 2) {
                            if (loadingComments) {
                                return;
                            }
                            commentPage++;
                            loadComments();
                        }
                    }
                });
            }
            commentPanelShown = true;
            comment_rl.setVisibility(View.VISIBLE);
            comment_rl.setFocusable(true);
            comment_rl.setClickable(true);
            comment_rv.setVisibility(View.VISIBLE);
        } else {
            commentPanelShown = false;
            comment_rl.setVisibility(View.GONE);
            comment_rl.setFocusable(false);
            comment_rl.setClickable(false);
            comment_rv.setVisibility(View.GONE);
        }
        // Any list toggle also hides the writing fragment's content.
        if (writeCommentFragment != null) {
            writeCommentFragment.setContentVisibility(View.GONE);
        }
    }

    /**
     * Deletes one comment by id, then reloads every loaded page so the list drops it.
     */
    private void deleteComment(String id) {
        clearErrors();
        liveService.deleteComment(MyConfig.token, id)
                .enqueue(new retrofit2.Callback<EmptyModel>() {
                    @Override
                    public void onResponse(retrofit2.Call<EmptyModel> call, Response<EmptyModel> response) {
                        hideLoading();
                        EmptyModel emptyModel = response.body();
                        if (emptyModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if (emptyModel.getTransfer() == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else if ("SUCCESS".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String code = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                // Same full reload as in showCommentPanel: commentPage 1 becomes
                                // page 0 with size 20, restored after a successful reply.
                                if (comments.size() > 10) {
                                    savedPageSize = pageSize;
                                    pageSize = (commentPage + 1) * 10;
                                    savedCommentPage = commentPage;
                                    commentPage = 0;
                                }
                                loadComments();
                                MyApplication.showToast(getString(R.string.deletesuccess));
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<EmptyModel> call, Throwable e) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
    }

    /**
     * Request code 6 comes from the "see all replies" link; the returned comment replaces the one
     * at commentIndex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {
            // Expects the detail screen to return an intent with the updated comment under
            // "comment".
            GetCommentModel.TransferBean.SpplsBean comment = (GetCommentModel.TransferBean.SpplsBean) data.getSerializableExtra("comment");
            comments.remove(commentIndex);
            comments.add(commentIndex, comment);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One handler for the bound buttons; each case is wrapped so a failure is reported rather than
     * crashing.
     */
    @OnClick({R.id.back_img,
            R.id.max_img,
            R.id.imgPlay, R.id.left_img, R.id.right_img, R.id.comment_write_rl})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_img:
                    // In landscape, back only rotates to portrait; in portrait it stops the player
                    // and closes the screen.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        releasePlayer();
                        finish();
                    }
                    break;
                case R.id.max_img:
                    // Goes fullscreen and forces landscape; onConfigurationChanged then resizes
                    // the video area.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case R.id.imgPlay:
                    // Play button state: playing pauses; after the last segment ended it replays
                    // the last one; a started player resumes; otherwise playback starts from
                    // currentIndex.
                    if (player.isPlaying()) {
                        player.pause();
                        wasPlaying = false;
                        imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
                    } else {
                        // lastVideo is set when the final segment ends, and playVideo restarts
                        // that segment.
                        if (lastVideo) {
                            currentIndex = videoUrls.size() - 1;
                            playVideo();
                        } else {
                            // started stays true after the first playVideo, so later taps resume
                            // the paused stream instead of restarting it.
                            if (started) {
                                player.resume();
                                wasPlaying = true;
                                imgPlay.setBackgroundResource(R.drawable.videoviewx_pause);
                            } else {
                                imgPlay.setVisibility(View.GONE);
                                imgPlay.setBackgroundResource(R.drawable.videoviewx_pause);
                                playVideo();
                                //重新设置倒计时
                                lastTouchTime = (int) (System.currentTimeMillis() / 1000);
                                // Starts the auto-hide timer: message 2 after 3 s hides the
                                // controls if no touch has reset lastTouchTime.
                                handler.sendEmptyMessageDelayed(2, 3000);
                            }
                        }
                    }
                    break;
                case R.id.left_img:
                    // Arrows act only while shown, jumping the strip to its first or last item.
                    if (mLeftImg.getVisibility() == View.VISIBLE) {
                        mSelectRv.smoothScrollToPosition(0);
                    }
                    break;
                case R.id.right_img:
                    if (mRightImg.getVisibility() == View.VISIBLE) {
                        mSelectRv.smoothScrollToPosition(selectStates.size() - 1);
                    }
                    break;
                case R.id.comment_write_rl:
                    // The write bar always starts a top-level comment on the meeting, so replyId
                    // is reset from any earlier reply target.
                    replyId = meetingId;
                    if (commentShown) {
                        showCommentPanel(View.GONE, "comment");
                    } else {
                        showCommentPanel(View.VISIBLE, "comment");
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Makes the write bar non-clickable and toggles the comment list.
     */
    private void onCommentTabSelected() {
        comment_write_rl.setClickable(false);
        if (commentPanelShown) {
            setCommentListVisible(View.GONE);
        } else {
            setCommentListVisible(View.VISIBLE);
        }
    }

    /**
     * Makes the write bar clickable, toggles the comment list, and reloads the comments.
     */
    private void onReplyTabSelected() {
        comment_write_rl.setClickable(true);
        if (commentPanelShown) {
            setCommentListVisible(View.GONE);
        } else {
            if (writeCommentFragment != null) {
                framelayout.setVisibility(View.GONE);
            }
            setCommentListVisible(View.VISIBLE);
        }
        // Same reload of every loaded page as in showCommentPanel, so the list matches the server
        // when the tab opens.
        if (comments.size() > 10) {
            savedPageSize = pageSize;
            pageSize = (commentPage + 1) * 10;
            savedCommentPage = commentPage;
            commentPage = 0;
        }
        loadComments();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a like for the current meeting; only errors and FAILED messages are shown.
     */
    private void likeClick() {
        try {
            liveService.likeMeeting(MyConfig.token, meetingId)
                    .enqueue(new retrofit2.Callback<LikeModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<LikeModel> call, Response<LikeModel> response) {
                            try {
                                LikeModel likeModel = response.body();
                                if (likeModel == null) {
                                    MyApplication.showToast(getString(R.string.connect_error));
                                    return;
                                }
                                if (likeModel.getTransfer() == null) {
                                    MyApplication.showToast(getString(R.string.connect_error));
                                    return;
                                }
                                if ("FAILED".equals(likeModel.getStatus())) {
                                    List<MessageListBean> messageList = likeModel.getMessageList();
                                    if (messageList == null || messageList.size() < 1) {
                                        return;
                                    }
                                    String value = messageList.get(0).getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                } else if ("SUCCESS".equals(likeModel.getStatus())) {
                                    List<MessageListBean> messageList = likeModel.getMessageList();
                                    if (messageList == null || messageList.size() < 1) {
                                        return;
                                    }
                                    String code = messageList.get(0).getCode();
                                    "XTXX_CZCG".equals(code);
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<LikeModel> call, Throwable e) {
                            MyApplication.showToast(getString(R.string.connect_error));
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Last orientation reported to onConfigurationChanged; -1 until the first change, which back
     * handling treats as portrait.
     */
    private int orientation = -1;

    /**
     * Resizes the video area on rotation: full screen in landscape, a fixed dm361 height in
     * portrait, with the spinner and play button moved to match.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            orientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setMaxButtonVisible(View.VISIBLE);
                RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //设置参数
                surfaceView_rl.setLayoutParams(videoParams);
                // One LayoutParams object is given to both the spinner and the play button, so
                // they share size and centring.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dm100), getResources().getDimensionPixelOffset(R.dimen.dm100));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mProgressbar.setLayoutParams(layoutParams);
                imgPlay.setLayoutParams(layoutParams);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setMaxButtonVisible(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dm361));
                //设置参数
                surfaceView_rl.setLayoutParams(videoParams);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dm080), getResources().getDimensionPixelOffset(R.dimen.dm080));
                // In portrait the two controls are centred horizontally and pushed down by dm160
                // rather than centred vertically.
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dm160), 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mProgressbar.setLayoutParams(layoutParams);
                imgPlay.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * The argument is inverted: VISIBLE (landscape) hides the maximise button, anything else shows
     * it.
     */
    private void setMaxButtonVisible(int visible) {
        if (visible == View.VISIBLE) {
            mMaxImg.setVisibility(View.GONE);
        } else {
            mMaxImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set in onPause so onResume knows to try resuming playback.
     */
    private boolean paused = false;

    @Override
    protected void onPause() {
        try {
            super.onPause();
            paused = true;
            pausePlayback();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Segment URLs in play order; selectStates below holds one selected flag per URL at the same
     * index.
     */
    private ArrayList<String> videoUrls = new ArrayList<>();
    private ArrayList<Boolean> selectStates = new ArrayList<>();

    private int currentPage = 1;

    /**
     * Zero-based page index and page size for the comment API; the saved copies keep the paging
     * position while a full reload temporarily asks page 0 with a larger size.
     */
    private long commentPage = 0;
    private long savedCommentPage = 0;
    private long pageSize = 10;
    private long savedPageSize = 10;
    /**
     * True while a comment request is in flight; cleared in both callbacks.
     */
    private boolean loadingComments = false;
    private List<GetCommentModel.TransferBean.SpplsBean> comments = new ArrayList<>();

    /**
     * Fetches one page of comments: page 0 replaces the list, later pages append, and an empty
     * later page steps commentPage back so the next scroll retries it.
     */
    private void loadComments() {
        try {
            // A call made while a request is outstanding is dropped, not queued.
            if (loadingComments) {
                return;
            }
            loadingComments = true;
            liveService.getComments(MyConfig.token, meetingId, commentPage, pageSize)
                    .enqueue(new retrofit2.Callback<GetCommentModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<GetCommentModel> call, Response<GetCommentModel> response) {
                            try {
                                // Cleared first so the flag resets even when the body is missing
                                // or a status check returns early.
                                loadingComments = false;
                                GetCommentModel commentModel = response.body();
                                if (commentModel == null) {
                                    MyApplication.showToast(getString(R.string.connect_error));
                                    return;
                                }
                                GetCommentModel.TransferBean transferBean = commentModel.getTransfer();
                                if (transferBean == null) {
                                    MyApplication.showToast(getString(R.string.connect_error));
                                    return;
                                }
                                if ("FAILED".equals(commentModel.getStatus())) {
                                    List<MessageListBean> messageList = commentModel.getMessageList();
                                    if (messageList == null || messageList.size() < 1) {
                                        return;
                                    }
                                    String value = messageList.get(0).getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                } else if ("SUCCESS".equals(commentModel.getStatus())) {
                                    List<MessageListBean> messageList = commentModel.getMessageList();
                                    if (messageList == null || messageList.size() < 1) {
                                        return;
                                    }

                                    String code = messageList.get(0).getCode();
                                    if ("XTXX_CZCG".equals(code)) {
                                        List<GetCommentModel.TransferBean.SpplsBean> sppls = transferBean.getSppls();
                                        // Page 0 clears the list before adding, so reloads don't
                                        // duplicate rows.
                                        if (commentPage == 0) {
                                            comments.clear();
                                        }
                                        if (sppls == null || sppls.size() == 0) {
                                            if (commentAdapter != null) {
                                                commentAdapter.notifyDataSetChanged();
                                            }
                                            // An empty page past the first means the end was
                                            // reached; decrementing keeps commentPage on the last
                                            // page that had data.
                                            if (commentPage > 0) {
                                                --commentPage;
                                            }
                                            return;
                                        }
                                        comments.addAll(sppls);
                                        if (commentAdapter != null) {
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                        // pageSize other than 10 means this was a full reload;
                                        // restoring the saved page and size lets scrolling
                                        // continue from where it was.
                                        if (pageSize != 10) {
                                            pageSize = savedPageSize;
                                            commentPage = savedCommentPage;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<GetCommentModel> call, Throwable e) {
                            // On failure only the flag is reset; commentPage stays as incremented
                            // by the scroll listener.
                            loadingComments = false;
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    
    /**
     * False until the first playVideo, and reset when a new segment list arrives; decides whether
     * the play button resumes or starts.
     */
    protected boolean started = false;

    /**
     * Creates the player, binds it to mView, and listens for progress, begin and end events to
     * drive the seek bar, labels and segment sequence.
     */
    private void initPlayer() {
        prepared = true;
        prepared = false;
        player = new TXVodPlayer(this);
        //关键player对象与界面view
        player.setPlayerView(mView);

        player.setRenderMode(renderMode);
        player.setVodListener(new ITXVodPlayListener() {
            int currentTime;
            int duration;
            int progress;

            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                try {
                    // Progress events update the seek bar as a percent and both time labels, which
                    // formatTime reads as seconds.
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                        progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                        duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                        currentTime = (int) MyMeetActivity.this.player.getCurrentPlaybackTime();
                        // Percent of the segment played: progress 45 of duration 180 sets the bar
                        // to 25.
                        seekBarTime.setProgress((int) (((double) progress / duration) * 100));
                        tvCurrentTime.setText(formatTime(currentTime));
                        tvTotalTime.setText(formatTime(duration));
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        //播完下一个
                        currentIndex++;
                        // While segments remain, the next one plays and the strip moves its
                        // selection to the new index.
                        if (currentIndex < videoUrls.size()) {
                            playVideo();
                            lastVideo = false;
                            // Replaces each flag in place so only currentIndex is true, then
                            // refreshes the strip directly.
                            for (int i = 0; i < selectStates.size(); i++) {
                                if (currentIndex == i) {
                                    selectStates.remove(i);
                                    selectStates.add(i, true);
                                } else {
                                    selectStates.remove(i);
                                    selectStates.add(i, false);
                                }
                            }
                            selectAdapter.notifyDataSetChanged();
                        } else {
                            // After the final segment, playback stops and the play icon returns;
                            // lastVideo makes the next play tap replay the last segment.
                            lastVideo = true;
                            wasPlaying = false;
                            stopPlayback();
                            imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        // The first frame hides the spinner and the background cover.
                        mProgressbar.setVisibility(View.GONE);
                        bg_img.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds padded to two digits: 3725 gives "01:02:05";
     * hours of 100 or more print in full.
     */
    private String formatTime(int time) {
        int hour = time / (60 * 60);
        int minute = time / 60 % 60;
        int seconds = time % 60;
        String timeString = (hour == 0 ? "00" : (hour < 10 ? "0" + hour : hour)) + ":" +
                (minute == 0 ? "00" : (minute < 10 ? "0" + minute : minute)) + ":" +
                (seconds == 0 ? "00" : (seconds < 10 ? "0" + seconds : seconds));
        return timeString;
    }


    /**
     * currentIndex indexes videoUrls; wasPlaying records whether the user wants playback, which
     * pause and resume on lifecycle events respect.
     */
    private int currentIndex = 0;
    private boolean lastVideo = false;
    private boolean wasPlaying = false;

    /**
     * Starts videoUrls[currentIndex]; the first call also marks started and shows the spinner
     * until the begin event hides it.
     */
    private void playVideo() {
        try {
            if (player == null) {
                return;
            }
            // Stops the current stream first so only one URL plays at a time.
            stopPlayback();
            wasPlaying = true;
            if (!started) {
                started = true;
                mProgressbar.setVisibility(View.VISIBLE);
            }
            imgPlay.setBackgroundResource(R.drawable.videoviewx_pause);
            player.enableHardwareDecode(true);
            // With no segments the pause icon is set but nothing plays.
            if (videoUrls.size() == 0) {
                return;
            }
            String url = videoUrls.get(currentIndex);
            if (url == null) {
                return;
            }
            player.startPlay(url);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Stops only an active stream; a paused or idle player is left as is.
     */
    private void stopPlayback() {
        try {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                //停止播放
                wasPlaying = false;
                player.stopPlay(true);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private boolean spareFlagTwo = false;

    /**
     * Receives touches that no view consumed; down shows the controls and stops auto-hide, up
     * restarts the 3 s countdown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction();
            switch (action) {
                //手指按下
                case MotionEvent.ACTION_DOWN:
                    // -1 makes any pending message 2 skip hiding while the finger is down.
                    lastTouchTime = -1;
                    setControlsVisible(View.VISIBLE);
                    break;
                //手指抬起
                case MotionEvent.ACTION_UP:
                    //重新设置倒计时
                    lastTouchTime = (int) (System.currentTimeMillis() / 1000);
                    handler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shows or hides the bottom bar and the play button together.
     */
    private void setControlsVisible(int visible) {
        videoBottom_ll.setVisibility(visible);
        imgPlay.setVisibility(visible);
    }

    /**
     * Resumes after the activity returns, only when segments exist, the player is idle and
     * wasPlaying says the user had been watching.
     */
    private void resumePlayback() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            return;
        }
        if (videoUrls.size() == 0) {
            return;
        }
        if (!wasPlaying) {
            return;
        }
        mProgressbar.setVisibility(View.VISIBLE);
        bg_img.setVisibility(View.VISIBLE);
        imgPlay.setBackgroundResource(R.drawable.videoviewx_pause);
        if (!player.isPlaying()) {
            player.resume();
        }
    }

    /**
     * Pauses without touching wasPlaying, so resumePlayback can pick up again; a user pause has
     * already set wasPlaying false.
     */
    private void pausePlayback() {
        if (player == null) {
            return;
        }
        if (videoUrls.size() == 0) {
            return;
        }
        if (!wasPlaying) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            imgPlay.setBackgroundResource(R.drawable.videoviewx_play);
        }
    }


    /**
     * Reapplies fullscreen in landscape or the portrait video height, then resumes playback if the
     * activity had been paused.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dm361));
                //设置参数
                surfaceView_rl.setLayoutParams(videoParams);
            }
            if (player != null && paused) {
                resumePlayback();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Pauses then stops the stream; called before finishing from the back button and back key.
     */
    private void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.stopPlay(true);
        }
    }

    /**
     * Back in landscape rotates to portrait and is consumed; in portrait it stops the player and
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    releasePlayer();
                    finish();
                }
                return true;
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Main-thread handler: message 1 refreshes the segment strip, message 2 hides the controls
     * after inactivity.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        selectAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Hides only if the last finger-up was over two seconds ago: released at
                        // second 100 and checked at 103 gives 3 > 2, so the controls hide.
                        if (lastTouchTime != -1 && (int) (System.currentTimeMillis() / 1000) - lastTouchTime > 2) {
                            setControlsVisible(View.GONE);
                        }
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            // Returning false lets the wrapped handler continue its own processing of the message.
            return false;
        }
    });
}
