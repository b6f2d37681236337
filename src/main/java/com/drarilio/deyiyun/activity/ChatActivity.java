/*
 * Runs one live meeting room: it plays the meeting's stream, keeps a group chat current by polling
 * the server, and switches among chat, document, question, introduction, analysis and room tabs,
 * alongside a slide banner. chatMessages is the list behind the chat adapter, and the poll,
 * sendChatMessage and recallMessage all change it; each change ends with notifyDataSetChanged.
 * Three Timers refresh the viewer count, report location and update the elapsed-time label on
 * background threads, and the label reaches the UI through the handler. onCreate has to bind
 * views, create liveService and build the chat list before the first poll. After that, each poll
 * reply schedules the next poll one second later until onDestroy clears isActive.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.CommonListAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.fragment.DocumentFragment;
import com.drarilio.deyiyun.fragment.QuestionsFragment;
import com.drarilio.deyiyun.fragment.QuestionsNoManageFragment;
import com.drarilio.deyiyun.model.ChatMessageModel;
import com.drarilio.deyiyun.model.CheckManageModel;
import com.drarilio.deyiyun.model.CommitQuestion;
import com.drarilio.deyiyun.model.DocumentModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.GetLiveChatMsgModel;
import com.drarilio.deyiyun.model.LikeModel;
import com.drarilio.deyiyun.model.LiveBannerModel;
import com.drarilio.deyiyun.model.LiveRoomModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryMeetingModel;
import com.drarilio.deyiyun.model.QueryMeetingStatusModel;
import com.drarilio.deyiyun.model.RoomCheckModel;
import com.drarilio.deyiyun.model.SendMsgModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.ChatInput;
import com.drarilio.deyiyun.ui.ChatView;
import com.drarilio.deyiyun.utils.AndroidBugsSolution;
import com.drarilio.deyiyun.utils.GlideImageLoader;
import com.drarilio.deyiyun.utils.ImageListShowActivity;
import com.drarilio.deyiyun.utils.KeyboardStateObserver;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PopupList;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.drarilio.deyiyun.utils.StringUtil;
import com.drarilio.deyiyun.view.AttachButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the ChatView callbacks, only sendText does any work here; the TIM message, voice, image and
 * draft callbacks are empty. Player events come in through onPlayEvent.
 */
public class ChatActivity extends BaseActivity implements ChatView, AndroidBugsSolution.OnKeyboardListener,ITXLivePlayListener {
    /**
     * Cache strategies for setCacheMode. mCacheStrategy starts at 0, which matches none of them,
     * so the first setCacheMode call always applies its configuration.
     */
    private static final int CACHE_MODE_FAST = 1;
    private static final int CACHE_MODE_SMOOTH = 2;
    private static final int CACHE_MODE_AUTO = 3;
    /**
     * Cache-time bounds that setCacheMode writes into mPlayerConfig. FAST pins both limits to the
     * lower bound, SMOOTH pins both to the upper bound, and AUTO lets the player adjust between
     * the two.
     */
    private static final float MIN_CACHE_TIME = 1.0f;
    private static final float MAX_CACHE_TIME = 5.0f;

    @BindView(R.id.document_ll)
    LinearLayout document_ll;
    @BindView(R.id.document_tv)
    TextView document_tv;
    @BindView(R.id.document_view)
    View document_view;
    @BindView(R.id.document_view1)
    View document_view1;
    @BindView(R.id.document_fl)
    FrameLayout document_fl;
    /**
     * Created on the first tap of the documents tab and then kept; later taps only call refresh on
     * it.
     */
    private DocumentFragment documentFragment;
    @BindView(R.id.analysis_ll)
    LinearLayout analysis_ll;
    @BindView(R.id.analysis_tv)
    TextView analysis_tv;
    @BindView(R.id.analysis_view)
    View analysis_view;

    @BindView(R.id.video_view)
    TXCloudVideoView mPlayerView;

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.chat_rl)
    RelativeLayout chat_rl;
    @BindView(R.id.surfaceView_rl)
    RelativeLayout surfaceView_rl;
    @BindView(R.id.bg_img)
    RelativeLayout bg_img;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.max_img)
    ImageView mMaxImg;
    @BindView(R.id.poepleNum_img)
    ImageView mPoepleNumImg;
    @BindView(R.id.poepleNum_tv)
    TextView mPoepleNumTv;

    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.technologySupport_tv)
    TextView technologySupport_tv;
    @BindView(R.id.nodeDesc)
    TextView mNodeDesc;

    @BindView(R.id.center_rl)
    RelativeLayout mCenterRl;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.like_btn)
    Button like_btn;
    @BindView(R.id.click_img)
    ImageView mClickImg;
    @BindView(R.id.floatButton)
    AttachButton floatButton;

    @BindView(R.id.chat_tv)
    TextView mChatTv;
    @BindView(R.id.chat_view)
    View mChatView;
    @BindView(R.id.meetingIntroduce_tv)
    TextView mMeetingIntroduceTv;
    @BindView(R.id.meetingIntroduce_view)
    View mMeetingIntroduceView;
    @BindView(R.id.judgeWifi_rl)
    RelativeLayout judgeWifi_rl;
    @BindView(R.id.judgeCenter_tv)
    TextView judgeCenter_tv;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;

    @BindView(R.id.framelayout)
    FrameLayout framelayout;

    @BindView(R.id.centerTitle_ll)
    LinearLayout mCenterTitleLl;
    @BindView(R.id.boundary_view)
    View mBoundaryView;

    @BindView(R.id.lead_rl)
    RelativeLayout lead_rl;

    @BindView(R.id.btn_question)
    ImageButton btn_question;

    @BindView(R.id.chatmsg_tv)
    TextView chatmsg_tv;
    @BindView(R.id.comingMsg_tv)
    TextView comingMsg_tv;
    //房间
    @BindView(R.id.room_ll)
    LinearLayout room_ll;
    @BindView(R.id.room_tv)
    TextView room_tv;
    @BindView(R.id.room_view)
    View room_view;
    @BindView(R.id.room_view1)
    View room_view1;
    @BindView(R.id.room_rv)
    RecyclerView room_rv;

    //红包
    @BindView(R.id.redpacket_btn)
    Button redpacket_btn;
    //发送按钮
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.title_top_tv)
    TextView title_top_tv;
    @BindView(R.id.title2_top_tv)
    TextView title2_top_tv;
    @BindView(R.id.topBanner_rl)
    RelativeLayout topBanner_rl;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.pointView_ll)
    LinearLayout pointView_ll;
    //表情
    @BindView(R.id.emoticonPanel)
    LinearLayout emoticonPanel;


    /**
     * Changed only by the max_img toggle. MSG_TICKER reads it to decide whether the landscape chat
     * ticker may run, so a rotation made any other way leaves the ticker off.
     */
    private boolean isFullScreen = false;
    /**
     * Current tab. The chat, rooms, introduction and analysis handlers compare against it so that
     * a tap on the tab already shown does nothing.
     */
    private int tabIndex = 1;


    private String logTag = "ChatActivity-1";
    /**
     * Last orientation reported to onConfigurationChanged, and -1 until the first change. The back
     * image and the back key check it to rotate back to portrait instead of closing the screen.
     */
    private int orientation = -1;

    private  Context activityContext;

    /**
     * 聊天
     */
    private List<String> seenMessageIds = new ArrayList<>();
    /**
     * People waiting to be named in the arrival banner. processSysList adds join notices it has
     * not seen before (tracked by id in seenMessageIds), handleLoadedMessages adds the user on the
     * first load, and updateComingText reads and empties it.
     */
    private List<ChatMessageModel> pendingSenders=new ArrayList<>();
    /**
     * Backing list of chatAdapter, shared by the poll reply, sendChatMessage and recallMessage.
     * All of them change it from Retrofit callbacks or UI events on the main thread, then call
     * notifyDataSetChanged.
     */
    private List<ChatMessageModel> chatMessages=new ArrayList<>();
    private CommonListAdapter chatAdapter;
    private ListView chatListView;
    /**
     * Phase counter for updateComingText. It is -1 before the first call and afterwards cycles 0,
     * 1, 2; reaching 3 builds the banner and wraps the counter to 0.
     */
    private int comingIndex = -1;
    private int tick = 1;
    /**
     * Stays false through the first poll cycle and turns true from the second on. Messages loaded
     * with the history therefore never appear in the landscape ticker.
     */
    private boolean historyReady = false;
    /**
     * True only while the screen is landscape and was entered through the max_img toggle.
     * MSG_TICKER sets it and rotating back to portrait clears it.
     */
    private boolean tickerEnabled = false;
    private ChatInput chatInput;
    private RequestBody chatRequestBody;
    private RequestBody sendRequestBody;
    /**
     * onDestroy clears it. Every branch of the poll checks it before scheduling the next
     * MSG_LOAD_CHAT, so clearing it ends the polling loop.
     */
    private boolean isActive = true;
    private LiveService liveService;
    /**
     * True until the first poll reply finishes. During that reply, SYS entries are dropped,
     * messages are appended without the duplicate check and recalls are not applied.
     */
    private boolean firstLoad = true;
    /**
     * Rebuilt on every call and turned into JSON at once, so reusing the map later does not change
     * a request body already built.
     */
    private HashMap<String, Object> requestParams = new HashMap<>();
    /**
     * Shared by sendChatMessage and recallMessage. Each call clears it and turns it into a request
     * body right away, before anything else can reuse it.
     */
    private HashMap<String, Object> sendParams = new HashMap<>();
    private String meetingId;
    /**
     * Whether the list was scrolled to the bottom when scrolling last stopped. A poll reply jumps
     * to the newest row only while this is true, so a user reading older messages is not pulled
     * down.
     */
    private boolean autoScroll = true;
    /**
     * Set before ShareDialogActivity opens. onPause then keeps the stream running, and onResume
     * skips restarting it once and clears the flag.
     */
    private boolean returningFromShare = false;
    /**
     * Set while the red-packet dialog is open so that onPause leaves the player alone. onResume
     * clears it.
     */
    private boolean inSubActivity = false;
    /**
     * Transfer object of the latest poll reply. processSysList reads its join notices later in the
     * same cycle and sets it to null once it has consumed them.
     */
    private GetLiveChatMsgModel.TransferBean chatTransfer;
    // 群聊会话标识
    private String meetingKey = "9815347060617687389494";
    // 消息索引
    private int msgCursor = 0;
    /**
     * The msgCursor value sent with the latest poll as xxsy. msgCursor itself moves to the reply's
     * xxsy only when that reply brought messages or recalls, so an empty reply leads to the same
     * index being polled again.
     */
    private int lastCursor = 0;
    private int lastFirstVisible = 0;
    private int tickerState = 8;

    private LocationManager locationManager;
    private String locationProvider;
    private Location lastLocation;
    /**
     * Location as a "longitude,latitude" string built by formatLocation, or MyConfig.location when
     * no provider is enabled. reportPosition falls back to MyConfig.location while this is still
     * null.
     */
    private  String location;

    private Animation comingFadeAnim;
    private TranslateAnimation chatmsgInAnim;
    private TranslateAnimation chatmsgOutAnim;

    /**
     * Created in initAnimations. showComingMessage does nothing until this exists.
     */
    private TranslateAnimation comingInAnim;
    private TranslateAnimation comingOutAnim;


    /**
     * Created on first use by updateStartTime. Only the time Timer's single thread uses it.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Meeting start as yyyyMMddHHmmss text after MyUtil.normalizeTimestamp. timeTask parses it
     * again every second.
     */
    private String startTime;
    /**
     * Long-press menu entries shared by all rows. Index 0 is copy; index 1 is recall, which
     * bindMessageMenu adds or removes on each press depending on whether the pressed message is
     * the user's own.
     */
    private List<String> menuItems = new ArrayList<>();
    /**
     * Raw screen position of the latest touch on a message text. The long-press popup opens at
     * this point.
     */
    private float touchRawX;
    private float touchRawY;

    /**
     * Values for Message.what. Nothing else uses these numbers; they are matched only in the
     * switch of handleMessage.
     */
    private static final int MSG_TICKER = 1;
    private static final int MSG_HIDE_TIP = 2;
    private static final int MSG_SET_WEB_CLICK = 3;
    private static final int MSG_SHOW_COMING = 6;
    private static final int MSG_SET_TIMETEXT = 7;
    private static final int MSG_LOAD_CHAT = 5;
    private static final int MSG_HIDE_COMING = 10;


    /**
     * Epoch second at which the ticker last received text. MSG_HIDE_TIP hides the ticker only when
     * more than 2 seconds have passed since then.
     */
    private int chatmsgShowTime = 0;
    /**
     * Epoch second of the latest arrival banner. A MSG_HIDE_COMING carrying a different token is
     * ignored, so a banner shown later is not cut short by an earlier timer.
     */
    private int comingMsgToken = 0;

    private CommonAdapter roomAdapter;
    /**
     * Entries of the rooms tab. After loadRooms, index 0 is the main hall built from
     * MyConfig.currentMeeting and the server's sub-rooms follow it.
     */
    private ArrayList<RoomCheckModel> rooms = new ArrayList<>();
    /**
     * Index of the room being played. It starts at 0 to match the main hall, which loadRooms marks
     * as checked; tapping the current room does nothing.
     */
    private int selectedRoom = 0;

    // 轮播图
    private List<LiveBannerModel.TransferBean.GgtpsBean> bannerItems = new ArrayList<>();
    /**
     * Image addresses handed to the banner, in the same order as bannerItems and the dots in
     * pointViews.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private ArrayList<View> pointViews = new ArrayList<>();
    /**
     * Index of the last banner slide tapped, or -1 before any tap. initBanner releases the old
     * banner before restarting only when this is not -1.
     */
    private int bannerPosition = -1;

    /**
     * Viewer count shown in the header. It starts from the meeting's djl and is refreshed every 30
     * seconds by queryMeetingStatus.
     */
    private int peopleNum = 0;

    // 网页
    private String webUrl;
    /**
     * Both are built the first time a web tab opens and then reused. loadWebPage rebuilds them
     * only while either one is null.
     */
    private AgentWeb agentWeb;
    private WebView webView;

    // 播放器
    private TXLivePlayer mLivePlayer = null;
    private TXLivePlayConfig mPlayerConfig;
    /**
     * Stream address. It comes from hylllj, is replaced by a room's hylj on a room switch and by
     * loadMeetingInfo's reply; startPlayback refuses to play when it is null or empty.
     */
    private String mPlayUrl;
    private int mPlayType = 0;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private int mCacheStrategy = 0;
    /**
     * Whether playback is believed to be running. stopPlayer clears it, and resumePlayer uses it
     * to choose between restarting the existing player and a full startPlayer.
     */
    private boolean mVideoPlay = false;
    private boolean mHWDecode = true;
    /**
     * Result of MyUtil.isWifiEnabled2 when the screen opens. The stream starts on its own only
     * when this or wifiOverride is true.
     */
    private boolean hasWifi;
    /**
     * Set once the user confirms playback on the no-wifi overlay; nothing in this class resets it.
     */
    private boolean wifiOverride = false;

    /**
     * Public. btn_question toggles it, and sendText reads it to send a single QUES message and
     * then clears it.
     */
    public boolean questionMode = false;
    public String questionTag = "Msg1Is3Question8Text9";

    /**
     * Carries UI work requested by timers, web callbacks and delayed actions. Any exception in a
     * case is reported instead of being thrown, and false is always returned.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                    case MSG_SET_WEB_CLICK:
                        // The WebView attached to the message is passed along, but
                        // setWebImageClick scripts the webView field instead.
                        WebView view=(WebView) message.obj;
                        setWebImageClick(view);
                        break;
                    case MSG_TICKER:
                        // Sent 1.5 seconds after rotating to landscape. The ticker is switched on
                        // only if that landscape came from the max_img toggle.
                        if (isFullScreen) {
                            tickerEnabled = true;
                        } else {
                            tickerEnabled = false;
                        }
                        break;
                    case MSG_HIDE_TIP:
                        // Hides the ticker only when its latest text is more than 2 seconds old.
                        // Example: text shown at second 100 and again at 102; the hide sent for
                        // 100 runs near 103, sees 1 second and keeps it; the next runs near 105,
                        // sees 3 and hides it.
                        int timestamp = (int) (System.currentTimeMillis() / 1000);
                        if (timestamp - chatmsgShowTime > 2) {
                            chatmsg_tv.setVisibility(View.GONE);
                        }
                        break;
                    case MSG_LOAD_CHAT:
                        loadChatMessages();
                        break;
                    case MSG_HIDE_COMING:
                        // Only the hide that matches the latest token acts, so a timer left over
                        // from an earlier banner does not hide a newer one.
                        if (comingMsgToken == (Integer) message.obj) {
                            comingMsg_tv.clearAnimation();
                            comingMsg_tv.setVisibility(View.GONE);
                            comingMsg_tv.startAnimation(comingFadeAnim);
                        }
                        break;
                    case MSG_SHOW_COMING:
                        showComingMessage(View.VISIBLE);
                        break;
                    case MSG_SET_TIMETEXT:
                        mTimeTv.setText(MyUtil.nullToEmpty((String) message.obj));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    /**
     * Each Timer runs its own background thread. onDestroy cancels all three Timers and their
     * tasks and sets them to null.
     */
    Timer statusTimer = new Timer();
    Timer timeTimer = new Timer();
    Timer pushTimer = new Timer();

    // 刷新在线人数
    TimerTask statusTask = new TimerTask() {
        @Override
        public void run() {
            try {
                queryMeetingStatus();
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    };
    // 上报位置
    TimerTask positionTask = new TimerTask() {
        @Override
        public void run() {
            try {
                reportPosition();
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    };
    // 刷新开播时长
    TimerTask timeTask = new TimerTask() {
        @Override
        public void run() {
            try {
                updateStartTime(startTime);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    };

    /**
     * Given to AgentWeb in loadWebPage. Both forms of shouldOverrideUrlLoading return false, so
     * every link opens inside the same WebView.
     */
    protected WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, "" + request.getUrl());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // The login token is passed into the page through the JavaScript function
                // apptoken, but only when the page has the same scheme, host and port as
                // MyConfig.webAppUrl.
                if (isAppPage(url)) {
                    agentWeb.getJsAccessEntrace().quickCallJs("apptoken", MyConfig.token);
                }
                super.onPageFinished(view, url);
                // Image-click wiring is posted to the handler with a 500 ms delay instead of
                // running inside this callback.
                Message msg = Message.obtain();
                msg.what = MSG_SET_WEB_CLICK;
                msg.obj = view;
                handler.sendMessageDelayed(msg, 500);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    };

    /**
     * Scheme and host are compared without regard to case, and the port exactly. Uri.getPort
     * returns -1 when no port is written, so a page that names the default port explicitly does
     * not match a base that leaves it out. A null url, null base or base without a host gives
     * false.
     */
    private boolean isAppPage(String url) {
        if (url == null || MyConfig.webAppUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(MyConfig.webAppUrl));
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    /**
     * Order matters here: views are bound and liveService is created before any request, and
     * initMeetingInfo builds the adapter and list that the first poll reply uses. Without a
     * current meeting, the return inside the try leaves onCreate before any polling starts. If the
     * try throws instead, the error is reported and polling still begins.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Empties the shared MyConfig.groupMsgList before this room's chat starts.
            if (MyConfig.groupMsgList != null) {
                MyConfig.groupMsgList.clear();
            }
            mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            mPlayerConfig = new TXLivePlayConfig();
            setContentView(R.layout.activity_live);
            AndroidBugsSolution.assistActivity(this, this);
            Window dialogWindow = getWindow();
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 隐藏软键盘
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ButterKnife.bind(this);
            liveService = HttpManager.create(LiveService.class);
            activityContext=this;
            if(MyConfig.currentMeeting==null){
                return;
            }
            meetingId=MyConfig.currentMeeting.getHyid();
            fragmentManager=getSupportFragmentManager();
            menuItems.add(activityContext.getString(R.string.discover_copy));

            // MM meetings also fetch the meeting details again. The reply replaces
            // MyConfig.currentMeeting and calls resumePlayer with the new stream address.
            if("MM".equals(MyConfig.currentMeeting.getHylx())){
                loadMeetingInfo(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid()));
            }
            initMeetingInfo();
            loadBanners();
            // The rooms tab and its divider are shown only for meetings whose hybj is Z.
            if(MyConfig.currentMeeting.getHybj()!=null&&"Z".equals(MyConfig.currentMeeting.getHybj())){
                room_ll.setVisibility(View.VISIBLE);
                room_view1.setVisibility(View.VISIBLE);
            }else{
                room_ll.setVisibility(View.GONE);
                room_view1.setVisibility(View.GONE);
            }
            checkLeadGuide();
            //键盘监听
            initKeyboardListener();
        } catch (Exception e) {
            MyApplication.reportError(e);

        }
        loadChatMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.setColorStatusBar(this);
    }

    /**
     * While the keyboard is up, the send button replaces the like and red-packet buttons. When it
     * closes, they come back only if the emoticon panel is also closed, since sending from that
     * panel still needs the send button.
     */
    private void initKeyboardListener(){
        KeyboardStateObserver.observe(this).setOnKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown() {
                like_btn.setVisibility(View.GONE);
                redpacket_btn.setVisibility(View.GONE);
                btn_send.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                if(emoticonPanel.getVisibility()==View.GONE){
                    like_btn.setVisibility(View.VISIBLE);
                    redpacket_btn.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                }
            }
        });
    }

    //初始化Banner视图
    private void initBanner(){
        // Called after loadBanners has filled bannerItems. It builds one 20×20 px dot with a 10 px
        // left margin for each slide, collects the image addresses in the same order, highlights
        // the first dot and starts the banner, which advances every 5000 ms.
        try{
            topBanner_rl.setVisibility(View.VISIBLE);
            if (pointViews == null) pointViews = new ArrayList<>();
            pointViews.clear();
            pointView_ll.removeAllViews();
            bannerUrls.clear();
            for (int i= 0; i < bannerItems.size(); i++){
                View view = new View(activityContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(10,0,0,0);
                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.circle_white);
                pointView_ll.addView(view);
                pointViews.add(view);
                String url=MyUtil.nullToEmpty(bannerItems.get(i).getGgtpdz());
                bannerUrls.add(url);
            }
            // Once a slide has been tapped (bannerPosition is not -1), the running banner is
            // released before it is set up again.
            if(bannerPosition!=-1){
                banner.destroyDrawingCache();
                banner.releaseBanner();
            }

            banner.setBannerStyle(0);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY));
            banner.isAutoPlay(true);
            banner.setDelayTime(5000);
            selectBannerPoint(0);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        selectBannerPoint(position);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // Taps are ignored while the no-wifi overlay covers the screen.
                        if (judgeWifi_rl.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        bannerPosition =position;
                        LiveBannerModel.TransferBean.GgtpsBean item=bannerItems.get(position);
                        String type=MyUtil.nullToEmpty(item.getGglx());
                        String url=MyUtil.nullToEmpty(item.getLxdm());
                        //广告类型 lj链接
                        if("lj".equals(type)){
                            // Only link-type slides do anything: lxdm is opened as the url in
                            // ADDetailActivity. Slides of any other type do nothing when tapped.
                            Intent intent=new Intent(activityContext, ADDetailActivity.class);
                            intent.putExtra("url", url);
                            activityContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });

            banner.setImages(bannerUrls);
            banner.start();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    /**
     * Resets every dot to plain and then highlights the dot at position if it exists. A position
     * past the end leaves all dots plain.
     */
    void selectBannerPoint(int position){
        for(View view:pointViews){
            view.setBackgroundResource(R.drawable.circle_white);
        }
        if(pointViews.size()>0&&pointViews.size()>position){
            pointViews.get(position).setBackgroundResource(R.drawable.circler_green_large);
        }
    }

    /**
     * One poll of the group chat: it posts dhwybs and the cursor xxsy, and handles the reply. Each
     * outcome (empty body, no transfer, no message list, unknown code, exception, network failure,
     * or a completed cycle through handleLoadedMessages) schedules exactly one follow-up poll one
     * second later while isActive holds. This keeps a single chain of polls running.
     */
    private void loadChatMessages() {
        try {
            requestParams.clear();
            requestParams.put("dhwybs", meetingKey);
            requestParams.put("xxsy", msgCursor);
            Gson gson = new Gson();
            String content = gson.toJson(requestParams);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            chatRequestBody = RequestBody.create(mediaType, content);
            // Saved for the row binder, which shows the ticker only for list positions greater
            // than this value.
            lastCursor=msgCursor;
            Call<GetLiveChatMsgModel> call = liveService.getGroupMessages(MyConfig.token, chatRequestBody);
            call.enqueue(new Callback<GetLiveChatMsgModel>() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onResponse(Call<GetLiveChatMsgModel> call, Response<GetLiveChatMsgModel> response) {
                    try {
                        GetLiveChatMsgModel model = response.body();
                        if(model == null){
                            if (isActive) {
                                // An empty body retries the poll one
                                // second later, but only while isActive is true; onDestroy sets it
                                // to false, which ends the loop.
                                handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
                            }
                            return;
                        }
                        chatTransfer = model.getTransfer();
                        if (chatTransfer == null) {
                            if (isActive) {
                                handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
                            }
                            return;
                        }
                        if ("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                if (isActive) {
                                    handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
                                }
                                return;
                            }

                            // Only the first entry of messageList is checked. XTXX_CZCG is the
                            // success code that every request in this class looks for.
                            MessageListBean messageListBean = messageList.get(0);
                            String code = messageListBean.getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                //消息历史列表
                                List<String> messList = chatTransfer.getMesslist();
                                //群消息撤回
                                List<String> replayList = chatTransfer.getReplayList();

                                if(messList!=null&&messList.size()>0){
                                    for(int i=0;i<messList.size();i++){
                                        String json = messList.get(i);
                                        ChatMessageModel newMessage=new Gson().fromJson(json,ChatMessageModel.class);
                                        //首次进聊天室加载列表显示无系统消息
                                        if(firstLoad){
                                            // On the first load, SYS join entries are skipped so
                                            // the history shows no join notices, and every other
                                            // message is appended as it comes.
                                            String msgType=newMessage.getXxlx();
                                            if("SYS".equals(msgType)){

                                            }else{
                                                chatMessages.add(newMessage);
                                            }

                                        }else{
                                            // 列表中没有的消息才追加
                                            String newMsgId=newMessage.getXxwybs();
                                            // Scans from the newest row backward and appends only
                                            // when no row has the same id. Example: with rows a,
                                            // b, c, a new d reaches j=0 without a match and is
                                            // appended, while a new b stops at j=1 and is dropped.
                                            // An empty list gets the message directly; the scan
                                            // then finds it and stops.
                                            if(chatMessages.size()==0){
                                                chatMessages.add(newMessage);
                                            }
                                            for(int j=chatMessages.size()-1;j>=0;j--){
                                                String oldMsgId=chatMessages.get(j).getXxwybs();
                                                if(!newMsgId.equals(oldMsgId)){
                                                    if(j==0){
                                                        chatMessages.add(newMessage);
                                                    }
                                                    continue;
                                                }else{
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                //群消息撤回
                                if(replayList!=null&&replayList.size()>0){
                                    // Recalls are applied only after the first load. The row keeps
                                    // its place but its type becomes CHXX, which the binder draws
                                    // as a recall notice.
                                    if(!firstLoad){
                                        for(int i=0;i<replayList.size();i++){
                                            String xxwybs=MyUtil.nullToEmpty(replayList.get(i));
                                            for(int j=chatMessages.size()-1;j>=0;j--){
                                                ChatMessageModel item = chatMessages.get(j);
                                                String itemId=item.getXxwybs();
                                                if( xxwybs.equals(itemId)){
                                                    item.setXxlx("CHXX");
                                                    chatMessages.remove(j);
                                                    chatMessages.add(j, item);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // A reply with neither new messages nor recalls leaves msgCursor
                                // unchanged and skips the list refresh, but still finishes the
                                // cycle.
                                if((messList==null||messList.size()==0)&&(replayList==null||replayList.size()==0)){
                                    handleLoadedMessages();
                                    return;
                                }else{
                                    // The only place the cursor moves forward, so the next poll
                                    // asks from the index the server returned.
                                    msgCursor=chatTransfer.getXxsy();
                                }
                                chatAdapter.notifyDataSetChanged();
                                // Jumps to the newest row only if the user was at the bottom when
                                // scrolling last stopped.
                                if(autoScroll){
                                    chatListView.setSelection(chatMessages.size()-1);
                                }
                                handleLoadedMessages();
                            } else if (isActive) {
                                handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
                            }
                        } else {
                            // A status other than SUCCESS still finishes the cycle; on the first
                            // reply this posts the user's join notice.
                            handleLoadedMessages();
                        }
                    } catch (Exception e) {
                        if (isActive) {
                            handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetLiveChatMsgModel> call, Throwable t) {
                    if (isActive) {
                        handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
                    }
                }

            });
        } catch (Exception e) {
            MyApplication.reportError(e);
            if (isActive) {
                handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
            }
        }
    }

    /**
     * Acts only for VISIBLE. It slides the banner in and schedules MSG_HIDE_COMING 2.5 seconds
     * later, carrying the current epoch second as a token that a later banner replaces.
     */
    private void showComingMessage(int visibility) {
        if (visibility == View.VISIBLE) {
            if (comingMsg_tv == null || comingInAnim == null) {
                return;
            }
            comingMsg_tv.clearAnimation();

            comingMsg_tv.setVisibility(visibility);
            comingMsg_tv.startAnimation(comingInAnim);
            Message msg = Message.obtain();
            comingMsgToken = (int) (System.currentTimeMillis() / 1000);
            msg.obj = comingMsgToken;
            msg.what = MSG_HIDE_COMING;
            handler.sendMessageDelayed(msg, 2500);
        }
    }

    /**
     * Ends one poll cycle. On the first cycle it posts the user's SYS join notice (sendChatMessage
     * does not add SYS rows locally) and queues the user in pendingSenders so the first banner
     * names them; historyReady stays false until the next cycle. It then processes join notices
     * and schedules the next poll.
     */
    private void handleLoadedMessages() {
        if (firstLoad) {
            // The name inside the SYS text is MyConfig.userName, the same field sendChatMessage
            // uses as the sender name.
            sendChatMessage("SYS", "\""+MyConfig.userName+"\"" + MyApplication.getAppContext().getString(R.string.hint_comein));
            ChatMessageModel selfSender=new ChatMessageModel();
            selfSender.setFsrdm(MyConfig.userCode);
            selfSender.setFsrmc(MyConfig.userName);
            pendingSenders.add(selfSender);

            firstLoad = false;
            historyReady = false;
        } else {
            historyReady = true;
        }
        processSysList();
        if (isActive) {
            handler.sendEmptyMessageDelayed(MSG_LOAD_CHAT, 1000);
        }
    }

    /**
     * Turns the syslist JSON entries of chatTransfer into pending arrivals, skipping ids already
     * in seenMessageIds. With no transfer it only moves the banner counter forward.
     */
    private void processSysList() {
        if (chatTransfer == null) {
            updateComingText();
            return;
        }
        List<String> syslistList = chatTransfer.getSyslist();
        if (syslistList != null) {
            for (int i = 0; i < syslistList.size(); i++) {
                String item = syslistList.get(i);
                ChatMessageModel sys = new Gson().fromJson(item, ChatMessageModel.class);
                String fsrdm=sys.getFsrdm();
                // Stops at the first entry sent by this user. The rest of that batch is not read,
                // the banner counter does not move this cycle, and chatTransfer is kept.
                if(MyUtil.nullToEmpty(MyConfig.userCode).equals(fsrdm)){
                    return;
                }
                String id = MyUtil.nullToEmpty(sys.getXxwybs());
                if (!seenMessageIds.contains(id)) {
                    seenMessageIds.add(id);
                    pendingSenders.add(sys);
                }
            }
        }
        updateComingText();
        // Clearing it sends a later call with no new reply down the early branch.
        chatTransfer = null;
    }

    /**
     * Builds the banner on the first call and then on every third call (calls 1, 4, 7, …):
     * comingIndex goes -1, then 3 (show), then 1, 2, 3 (show). Senders gathered on the calls in
     * between accumulate. Example: pending A, B, C gives the quoted name A followed by live_etc,
     * 3, people and live_comming; a single sender shows just the quoted name.
     */
    private void updateComingText() {
        if (comingIndex == -1) {
            comingIndex = 2;
        }
        comingIndex++;
        if (comingIndex == 3) {
            comingIndex = 0;
            if(pendingSenders.size()>1){
                comingMsg_tv.setText("\"" + pendingSenders.get(0).getFsrmc() + "\"" +
                        getString(R.string.live_etc) + pendingSenders.size() + getString(R.string.people) +
                        getString(R.string.live_comming));
            }else if(pendingSenders.size()==1){
                comingMsg_tv.setText("\"" + pendingSenders.get(0).getFsrmc() + "\"" + getString(R.string.live_comming));
            }

            if (pendingSenders.size() > 0) {
                // The banner slides in 220 ms later, and only if someone was pending; the list is
                // cleared either way.
                handler.sendEmptyMessageDelayed(MSG_SHOW_COMING, 220);
            }
            pendingSenders.clear();
        }
    }

    private void advanceTick() {
        if (tick % 3 == 0) {
            tick = 1;
        }
        tick++;
    }

    /**
     * Must run before the first poll reply, because it creates chatAdapter and chatListView, which
     * that reply and sendChatMessage use without null checks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initChatList() {
        try {
            chatInput = (ChatInput) findViewById(R.id.input_panel);
            chatInput.setChatView(this);
            chatMessages.clear();
            initAdapter();
            chatListView = (ListView) this.findViewById(R.id.list);
            chatListView.setAdapter(chatAdapter);
            // Mode 1 is AbsListView.TRANSCRIPT_MODE_NORMAL: the list follows new rows only while
            // its last row is visible.
            chatListView.setTranscriptMode(1);
            chatListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    try {
                        switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Touching the list sets the input panel to InputMode.NONE. The
                                // touch is not consumed, so the list still scrolls.
                                chatInput.setInputMode(ChatInput.InputMode.NONE);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                    return false;
                }
            });

            chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    try {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            if (lastFirstVisible == 0) {
                            }
                        }
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // autoScroll is recorded only once scrolling settles, so a fling in
                            // progress does not count as being at the bottom.
                            autoScroll = isAtBottom(view);
                        }

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        lastFirstVisible = firstVisibleItem;
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }
            });

            registerForContextMenu(chatListView);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAdapter() {
        // Rows are recycled, so each bind hides every optional part and empties both bubbles
        // before filling in what this message type needs. Own messages use the right panel;
        // everyone else's use the left panel with name and avatar.
        chatAdapter = new CommonListAdapter<ChatMessageModel>(this, chatMessages, R.layout.item_message) {
            @SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
            @Override
            public void bindView(CommonListAdapter.ViewHolder holder, ChatMessageModel item, int position) {
                try {

                    View itemView= holder.getItemView();
                    RelativeLayout leftMessage = (RelativeLayout) itemView.findViewById(R.id.leftMessage);
                    RelativeLayout redRel=(RelativeLayout) itemView.findViewById(R.id.redpacket_rl);
                    RelativeLayout rightMessage = (RelativeLayout) itemView.findViewById(R.id.rightMessage);
                    RelativeLayout leftPanel = (RelativeLayout) itemView.findViewById(R.id.leftPanel);
                    RelativeLayout rightPanel = (RelativeLayout) itemView.findViewById(R.id.rightPanel);
                    ProgressBar sendProgress = (ProgressBar) itemView.findViewById(R.id.sending);
                    ImageView errorImg = (ImageView) itemView.findViewById(R.id.sendError);
                    ImageView rightQuesImg =(ImageView) itemView.findViewById(R.id.rightquestion_img);
                    ImageView leftQuesImg =(ImageView) itemView.findViewById(R.id.leftquestion_img);
                    ImageView rightAvatar = (ImageView) itemView.findViewById(R.id.rightAvatar);
                    ImageView leftAvatar = (ImageView) itemView.findViewById(R.id.leftAvatar);
                    TextView sender = (TextView) itemView.findViewById(R.id.sender);
                    TextView myname = (TextView) itemView.findViewById(R.id.myname_tv);
                    TextView rightMetaText = (TextView) itemView.findViewById(R.id.rightDesc);
                    TextView loginMeeting = (TextView) itemView.findViewById(R.id.loginMeeting_tv);
                    TextView pushCase = (TextView) itemView.findViewById(R.id.pushCase_tv);
                    TextView redMeeting=(TextView) itemView.findViewById(R.id.redpacket_tv);
                    TextView retractLayout = (TextView) itemView.findViewById(R.id.systemMessage);
                    redRel.setVisibility(View.GONE);
                    retractLayout.setVisibility(View.GONE);
                    loginMeeting.setVisibility(View.GONE);
                    pushCase.setVisibility(View.GONE);
                    boolean isSelf = false;
                    String senderCode = item.getFsrdm();
                    rightMessage.removeAllViews();
                    leftMessage.removeAllViews();
                    // Without MyConfig.userCode own messages cannot be told apart, so the row
                    // stays blank.
                    if(MyConfig.userCode==null){
                        return;
                    }
                    // A message is this user's own when its sender code equals
                    // MyConfig.userCode. Own messages use the right bubble and take their
                    // avatar from MyConfig.userAvatarUrl.
                    if(MyConfig.userCode.equals(senderCode)){
                        isSelf=true;
                    }
                    if (isSelf) {
                        leftPanel.setVisibility(View.GONE);
                        rightPanel.setVisibility(View.VISIBLE);
                        rightMessage.setVisibility(View.VISIBLE);
                        rightAvatar.setVisibility(View.VISIBLE);
                        sendProgress.setVisibility(View.GONE);
                        Glide.with(MyApplication.getAppContext()).load(MyConfig.userAvatarUrl).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(rightAvatar);
                    } else {
                        rightMessage.setVisibility(View.GONE);
                        leftMessage.setVisibility(View.VISIBLE);
                        leftPanel.setVisibility(View.VISIBLE);
                        leftMessage.setVisibility(View.VISIBLE);
                        leftAvatar.setVisibility(View.VISIBLE);
                        rightPanel.setVisibility(View.GONE);
                        sender.setVisibility(View.VISIBLE);
                        sender.setText(MyUtil.nullToEmpty(item.getFsrmc()));
                        Glide.with(MyApplication.getAppContext()).load(MyUtil.nullToEmpty(item.getFsrtx())).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(leftAvatar);
                    }

                    // TEXT and QUES rows get a new TextView in the sender's bubble. Own text is
                    // white and others' is black_chatquestion. QUES always uses the latter colour,
                    // with a tinted bubble and a question icon.
                    String text = MyUtil.nullToEmpty(item.getXxnr());
                    String eventType = item.getXxlx();
                    //text
                    if ("TEXT".equals(eventType)||"QUES".equals(eventType)) {
                        errorImg.setVisibility(View.GONE);
                        pushCase.setVisibility(View.GONE);
                        redRel.setVisibility(View.GONE);
                        loginMeeting.setVisibility(View.GONE);
                        TextView textView = new TextView(MyApplication.getAppContext());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        if (isSelf) {
                            textView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.white));
                        } else {
                            textView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.black_chatquestion));
                        }
                        textView.setText(text);
                        // Wires copy and, for own messages, recall to a long press on this text,
                        // using the row's message and conversation ids.
                        bindMessageMenu(textView, text, position, isSelf, item.getXxwybs(), item.getDhwybs());
                        if (isSelf) {
                            rightMessage.addView(textView);
                        } else {
                            leftMessage.addView(textView);
                        }
                        if ("QUES".equals(eventType)) {
                            textView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.black_chatquestion));
                            if(isSelf){
                                ViewCompat.setBackgroundTintList(rightMessage, getResources().getColorStateList(R.color.live_question_chatitme));
                                rightQuesImg.setVisibility(View.VISIBLE);
                            }else{
                                ViewCompat.setBackgroundTintList(leftMessage, getResources().getColorStateList(R.color.live_question_chatitme));
                                leftQuesImg.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(isSelf){
                                ViewCompat.setBackgroundTintList(rightMessage, null);
                                rightQuesImg.setVisibility(View.GONE);
                            }else{
                                ViewCompat.setBackgroundTintList(leftMessage, null);
                                leftQuesImg.setVisibility(View.GONE);
                            }
                            // Plain TEXT rows can also feed the landscape ticker, but only after
                            // history has loaded, while the ticker is on, and for positions above
                            // lastCursor.
                            if (!historyReady || !tickerEnabled) {
                                return;
                            }
                            if (lastCursor >= position) {
                                return;
                            }
                            if (chatmsgInAnim == null) {
                                chatmsgInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, chatmsg_tv.getHeight() + 5, Animation.RELATIVE_TO_SELF, 0.0f);
                                chatmsgInAnim.setFillAfter(false);
                                chatmsgInAnim.setDuration(500);
                            }
                            chatmsg_tv.setText(item.getFsrmc()+":"+text);
                            chatmsgShowTime = (int) (System.currentTimeMillis() / 1000);
                            // The slide-in plays only when the ticker was hidden. While it is
                            // visible, the text is swapped and a new hide check is queued, which
                            // extends its life.
                            if (chatmsg_tv.getVisibility() == View.GONE) {
                                chatmsg_tv.startAnimation(chatmsgInAnim);
                                chatmsg_tv.setVisibility(View.VISIBLE);
                                tickerState = 0;
                            }
                            handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 3000);
                        }
                    }else if("SYS".equals(eventType)){
                        rightPanel.setVisibility(View.GONE);
                        leftPanel.setVisibility(View.GONE);
                        loginMeeting.setVisibility(View.VISIBLE);
                        String str="\""+item.getFsrmc()+"\""+MyApplication.getAppContext().getString(R.string.hint_comein);
                        loginMeeting.setText(str);
                    }else if("RED".equals(eventType)){
                        String senderName="";
                        if(isSelf){
                            senderName=MyApplication.getAppContext().getString(R.string.live_hint);
                        }else{
                            senderName=MyUtil.nullToEmpty(item.getFsrmc());
                        }
                        leftPanel.setVisibility(View.GONE);
                        rightPanel.setVisibility(View.GONE);
                        loginMeeting.setVisibility(View.GONE);
                        redRel.setVisibility(View.VISIBLE);
                        String hint=MyApplication.getAppContext().getString(R.string.live_hint_right)+senderName+MyApplication.getAppContext().getString(R.string.live_hint_right)+
                                MyApplication.getAppContext().getString(R.string.meeting_redpacket);
                        redMeeting.setText(hint);
                    }else if ("GGXX".equals(eventType)) {//公告消息
                        rightPanel.setVisibility(View.GONE);
                        leftPanel.setVisibility(View.GONE);
                        loginMeeting.setVisibility(View.VISIBLE);
                        String str=MyUtil.nullToEmpty(item.getXxnr());
                        loginMeeting.setText(str);
                    }else if ("CHXX".equals(eventType)) {//撤回消息
                        rightPanel.setVisibility(View.GONE);
                        leftPanel.setVisibility(View.GONE);
                        loginMeeting.setVisibility(View.GONE);
                        retractLayout.setVisibility(View.VISIBLE);
                        // Own recalls read hint_recall_me followed by hint_recall. Other people's
                        // name the quoted sender.
                        String isMe=MyUtil.nullToEmpty(item.getFsrdm());
                        if(isMe.equals(MyConfig.userCode)){
                            String str=MyApplication.getAppContext().getString(R.string.hint_recall_me)+MyApplication.getAppContext().getString(R.string.hint_recall);
                            retractLayout.setText(str);
                        }else{
                            String str ="\""+item.getFsrmc()+"\""+MyApplication.getAppContext().getString(R.string.hint_recall);
                            retractLayout.setText(str);
                        }
                    }

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

        };
    }

    /**
     * Records the point of every touch and, on long press, shows a PopupList there. menuItems is
     * shared by all rows, so it is first adjusted to this row: own messages get recall at index 1,
     * others lose it.
     */
    private void bindMessageMenu(TextView textView, String textText, int position, boolean isSelf, String msgid, String dhid) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                return false;
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PopupList popupList = new PopupList(view.getContext());
                popupList.setOnHideOprateListener(new PopupList.onHideOprateListener() {
                    @Override
                    public void onHide() {}
                });
                if (isSelf) {
                    // A size of 2 means recall is already present, so it is not added twice.
                    if (menuItems.size() == 2) {
                    } else {
                        menuItems.add(activityContext.getString(R.string.recall));
                    }
                } else {
                    if (menuItems.size() == 2) {
                        menuItems.remove(1);
                    } else {
                    }
                }

                popupList.showPopupListWindow(view, position, touchRawX, touchRawY, menuItems, new PopupList.PopupListListener() {
                    @Override
                    public boolean showPopupList(View anchorView, View anchorItem, int pos) {
                        return true;
                    }

                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int position) {
                        // Index 0 copies this row's text to the clipboard and confirms with a
                        // toast.
                        if (position == 0) {
                            // 复制到剪贴板
                            ClipboardManager cm = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(textText);
                            MyApplication.showToast(activityContext.getString(R.string.discover_copyed));
                        } else if (position == 1) {
                            // Index 1 is recall. It exists only on own rows, and the server call
                            // carries this row's conversation and message ids.
                            if(isSelf) {
                                //撤回
                                recallMessage(dhid,msgid);
                            }
                        }
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void showMessage(TIMMessage message) {

    }

    @Override
    public void sendVideo(String text) {

    }

    @Override
    public void showMessage(List<TIMMessage> results) {

    }
    @Override
    public void clearErrors() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {

    }

    @Override
    public void sending() {

    }

    @Override
    public void onKeyboardStateChanged(int state) {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void videoAction() {

    }

    @Override
    public void sendImage() {

    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void onSendMessageFail(int unreadNum, String gid, TIMMessage message) {

    }

    /**
     * Empty text is refused with a toast. Otherwise the input is cleared, the keyboard and
     * emoticon panel close and the like and red-packet buttons return. Question mode sends one
     * QUES message and then switches itself off.
     */
    @Override
    public void sendText() {
        try {
            String msg = chatInput.getText().toString();
            if ("".equals(msg)) {
                MyApplication.showToast(getString(R.string.hint_sendempty));
                return;
            }
            chatInput.setText("");
            emoticonPanel.setVisibility(View.GONE);
            MyUtil.hideKeyboard(this);
            like_btn.setVisibility(View.VISIBLE);
            redpacket_btn.setVisibility(View.VISIBLE);
            btn_send.setVisibility(View.GONE);
            if(questionMode){
                questionMode=false;
                btn_question.setImageResource(R.drawable.icon_wen_mormal);
                sendChatMessage("QUES", msg);
            }else{
                sendChatMessage("TEXT", msg);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Shows the message at once (except SYS), then posts dhlx GROUP, meetingKey, type and text. On
     * SUCCESS with XTXX_CZCG, the server's copy replaces the local row; FAILED shows the first
     * message value as a toast. A network failure leaves the local row in place with id -1.
     */
    private void sendChatMessage(String eventType ,String msg){
        try {
            ChatMessageModel chatModel=new ChatMessageModel();
            chatModel.setFsrdm(MyConfig.userCode);
            chatModel.setFsrmc(MyConfig.userName);
            chatModel.setFsrtx(MyConfig.userAvatarUrl);
            chatModel.setXxnr(msg);
            chatModel.setXxlx(eventType);
            // "-1" marks a row the server has not confirmed yet; the success handler replaces
            // this row.
            chatModel.setXxwybs("-1");
            // SYS join notices go only to the server; other people see them through their own
            // poll.
            if(!"SYS".equals(eventType)){
                chatMessages.add(chatModel);
                chatAdapter.notifyDataSetChanged();
                chatListView.setSelection(chatMessages.size() - 1);
            }
            // Cleared first so no key left by recallMessage is sent with this message.
            sendParams.clear();
            sendParams.put("dhlx","GROUP");
            sendParams.put("dhwybs",meetingKey );
            sendParams.put("xxlx",eventType);
            sendParams.put("xxnr",msg);
            Gson gson = new Gson();
            String content = gson.toJson(sendParams);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            sendRequestBody = RequestBody.create(mediaType, content);
            Call<SendMsgModel> call = liveService.sendGroupMessage(MyConfig.token,sendRequestBody);
            call.enqueue(new Callback<SendMsgModel>() {
                @Override
                public void onResponse(Call<SendMsgModel> call, Response<SendMsgModel> response) {
                    try {
                        SendMsgModel model = response.body();
                        if(model == null){
                            return;
                        }
                        SendMsgModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String Value = bean.getValue();
                            if (Value != null) {
                                MyApplication.showToast(Value);
                            }

                        }else if("SUCCESS".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String code = bean.getCode();
                            if("XTXX_CZCG".equals(code)){
                                String msg = transfer.getMessage();
                                ChatMessageModel serverMessage=new Gson().fromJson(msg,ChatMessageModel.class);
                                // 用服务器返回的消息替换待发送消息
                                int size=chatMessages.size();
                                // Only the row added for this send is replaced by the reply.
                                for(int i=size-1;i>=0;i--){
                                    ChatMessageModel item=chatMessages.get(i);
                                    String id=item.getXxwybs();
                                    // Matched by reference rather than by xxwybs, because every
                                    // unconfirmed row has the same id -1.
                                    if(item==chatModel){
                                        chatMessages.remove(i);
                                        chatMessages.add(i,serverMessage);
                                        break;
                                    }

                                }
                            chatAdapter.notifyDataSetChanged();
                            chatListView.setSelection(chatMessages.size() - 1);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<SendMsgModel> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server to recall xxwybs in conversation dhwybs. On success, the matching row,
     * searched from the newest, becomes CHXX in place, and the binder then draws it as a recall
     * notice.
     */
    private void recallMessage(String dhwybs ,String xxwybs){
        try {
            sendParams.clear();
            sendParams.put("dhwybs",dhwybs );
            sendParams.put("xxwybs",xxwybs);
            Gson gson = new Gson();
            String content = gson.toJson(sendParams);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            sendRequestBody = RequestBody.create(mediaType, content);
            Call<EmptyModel> call = liveService.revokeGroupMessage(MyConfig.token,sendRequestBody);
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel model = response.body();
                        if(model == null){
                            return;
                        }
                        if(model.getTransfer() == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String Value = bean.getValue();
                            if (Value != null) {
                                MyApplication.showToast(Value);
                            }

                        }else if("SUCCESS".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String code = bean.getCode();
                            if("XTXX_CZCG".equals(code)){
                                int size=chatMessages.size();
                                for(int i=size-1;i>=0;i--){
                                    ChatMessageModel item=chatMessages.get(i);
                                    String id=item.getXxwybs();
                                    if(xxwybs.equals(id)){
                                        item.setXxlx("CHXX");
                                        chatMessages.remove(i);
                                         chatMessages.add(i,item);
                                         break;
                                    }
                                }
                                chatAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the header from MyConfig.currentMeeting, starts the three timers, starts playback for
     * MM meetings when wifi or the override allows, then sets up the chat list, animations and
     * location. Only NumberFormatException is caught here: a non-numeric dzcs ends the method
     * before the timers and chat list exist. Other exceptions reach onCreate's catch.
     */
    private void initMeetingInfo(){
        try {
            // Without wifi, an overlay covers the player and fullscreen is disabled until the user
            // confirms through judgeCenter_tv.
            hasWifi = MyUtil.isWifiEnabled2(activityContext);
            if (hasWifi == false) {
                mMaxImg.setClickable(false);
                judgeWifi_rl.setVisibility(View.VISIBLE);
            } else {
                judgeWifi_rl.setVisibility(View.GONE);
            }
            btn_question.setVisibility(View.VISIBLE);
            mClickImg.setVisibility(View.VISIBLE);
            // The poll and send requests use this as dhwybs. It is set here, before onCreate
            // starts the first poll.
            meetingKey=MyUtil.nullToEmpty(MyConfig.currentMeeting.getQlid());
            String qlzt=MyUtil.nullToEmpty(MyConfig.currentMeeting.getQlzt());

            String dzcs=MyConfig.currentMeeting.getDzcs();
            if(dzcs!=null){
                // A null like count shows 0; a non-numeric one throws and ends this method.
                like_btn.setText(MyUtil.formatCount(Integer.valueOf(dzcs)));
            }else{
                like_btn.setText("0");
            }
            mPlayUrl=MyConfig.currentMeeting.getHylllj();
            String starTime=MyConfig.currentMeeting.getHykssj();
            startTime=MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(starTime));
            // Runs every second from now on, on the Timer's own thread, which is why
            // updateStartTime hands its text to the handler.
            timeTimer.schedule(timeTask, 0, 1000);
            peopleNum=MyConfig.currentMeeting.getDjl();
            mPoepleNumTv.setText(MyUtil.formatCount(peopleNum));
            mTitleTv.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
            title_top_tv.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyztms()));
            title2_top_tv.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyztms()));
            //在线人数
            statusTimer.schedule(statusTask, 30000, 30000);
            // Location is reported 200 ms from now and then every 60 seconds.
            pushTimer.schedule(positionTask, 200, 60 * 1000);
            // The stream starts here only for MM meetings. Other types wait for a room switch or
            // loadMeetingInfo to call resumePlayer.
            if((hasWifi||wifiOverride)&&"MM".equals(MyConfig.currentMeeting.getHylx())){
                startPlayer();
            }
            initChatList();
            initAnimations();
            initLocation();
        }catch (NumberFormatException e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Splits the seconds since the start into days, hours, minutes and seconds, and pads each
     * value below 10 with a zero. Example: 93784 s gives 1 day, 02 hours, 03 minutes, 04 seconds.
     * A start still in the future gives negative values; each shows as 00 and the day part is left
     * out.
     */
    private void updateStartTime(String time){
        try {
            if(dateFormat ==null)
                dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = dateFormat.parse(time);
            // 开播至今的秒数
            long diff = (new Date().getTime() - date.getTime()) / 1000;
            // 86400 seconds per day, 3600 per hour; each later unit is taken from the remainder of
            // the larger one.
            long day = diff / 86400;//计算差多少天
            long hour = diff % 86400 / 3600;//计算差多少小时
            long min = diff % 3600 / 60;//计算差多少分钟
            long sec = diff - 24 * day * 60 * 60 - hour * 60 * 60 - 60 * min;//计算差多少秒
            Message msg = Message.obtain();
            msg.what = MSG_SET_TIMETEXT;
            String content="";
            if(day>0){
                content=day+getString(R.string.live_day);
            }
            if(hour>9){
                content+=hour+getString(R.string.live_hour);
            }else if(hour>=0){
                content+="0"+hour+getString(R.string.live_hour);
            }else{
                content+="00"+getString(R.string.live_hour);
            }
            if(min>9){
                content+=min+getString(R.string.live_minute);
            }else if(min>=0){
                content+="0"+min+getString(R.string.live_minute);
            }else{
                content+="00"+getString(R.string.live_minute);
            }
            if(sec>9){
                content+=sec+getString(R.string.live_second);
            }else if(sec>=0){
                content+="0"+sec+getString(R.string.live_second);
            }else{
                content+="00"+getString(R.string.live_second);
            }
            if(content.length()==0){
                msg.obj = content;
            }else {
                msg.obj = getString(R.string.live_starttime)+content;
            }

            handler.sendMessage(msg);
        }catch (ParseException e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Prefers GPS, then the network provider. With neither enabled, MyConfig.location is used as
     * is. Without fine or coarse permission granted, no location is read and location stays unset.
     */
    private void initLocation(){
        try {
            if(MyUtil.checkLocationPermission(this)){
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                List<String> providerList = locationManager.getProviders(true);
                if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                } else {
                    location=MyConfig.location;
                    return;
                }
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                // If the chosen provider has no last fix, the network provider's last fix is tried
                // before formatting.
                lastLocation=locationManager.getLastKnownLocation(locationProvider);
                if(lastLocation==null){
                    lastLocation=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                formatLocation();
            }
        }catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * The arrival banner slides in from two of its own widths to the left over 400 ms. The fade
     * used when it hides also lasts 400 ms.
     */
    private void initAnimations(){
        try {
            comingInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            comingInAnim.setFillAfter(false);
            comingInAnim.setDuration(400);
            comingFadeAnim = new AlphaAnimation(1, 0);
            comingFadeAnim.setDuration(400);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Builds "longitude,latitude" with pattern 00.000000, giving at least two integer digits and
     * six decimals; latitude 5.3 and longitude 121.5 give 121.500000,05.300000. With no fix,
     * location keeps its previous value.
     */
    private void formatLocation(){
        try {
            DecimalFormat decimalFormat = new DecimalFormat("00.000000");
            if(lastLocation==null){
                return;
            }
            if(meetingId==null&&"".equals(meetingId)){
                return;
            }
            double alt=lastLocation.getLatitude();// android 纬度
            double lat=lastLocation.getLongitude();// android 经度
            String longs = decimalFormat.format(lat);
            String lats = decimalFormat.format(alt);
            location= longs+","+lats;
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    /**
     * One handler for all bound views. The branches catch nothing themselves, and the outer catch
     * reports any error.
     */
    @OnClick({R.id.back_img, R.id.max_img,R.id.meetingIntroduce_tv, R.id.chat_tv, R.id.judgeCenter_tv,
            R.id.click_img, R.id.like_btn, R.id.comingMsg_tv, R.id.floatButton ,R.id.btn_question,
            R.id.framelayout,R.id.lead_rl,R.id.room_ll,R.id.redpacket_btn,
            R.id.analysis_tv,R.id.document_ll, 2131297416})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    // In landscape, back rotates to portrait; only in portrait does it close the
                    // screen.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }

                    break;
                case R.id.max_img:
                    MyUtil.hideKeyboard(this);
                    // Entering fullscreen also sets FLAG_FULLSCREEN. Leaving only asks for
                    // portrait, and onConfigurationChanged then clears the flag.
                    if (!isFullScreen) {
                        isFullScreen = true;
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        isFullScreen = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    break;
                case R.id.chat_tv:
                    // Tab ids are 1 chat, 2 documents, 3 questions, 4 introduction, 5 analysis and 6 rooms. tabIndex starts
                    // at 1, matching the chat tab shown at launch, and tapping the current tab
                    // does nothing.
                    if (tabIndex == 1) {
                        return;
                    }
                    tabIndex = 1;
                    document_fl.setVisibility(View.GONE);
                    chat_rl.setVisibility(View.VISIBLE);
                    chatInput.setVisibility(View.VISIBLE);
                    meetingDetail_ll.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    room_rv.setVisibility(View.GONE);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text));
                    mChatView.setBackgroundResource(R.color.appointment_text);
                    room_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    room_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mMeetingIntroduceView.setBackgroundResource( R.color.appointment_view_checkfalse);
                    analysis_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    analysis_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    break;
                case R.id.click_img:
                    // Flags the trip so the pause and resume around ShareDialogActivity leave the
                    // stream running.
                    returningFromShare = true;
                    Intent intent = new Intent(activityContext, ShareDialogActivity.class);
                    startActivity(intent);
                    break;
                case R.id.floatButton:
                    showShareDialog();
                    break;
                case R.id.judgeCenter_tv:
                    // Confirms playback without wifi: the overlay goes, fullscreen is enabled
                    // again and the stream starts.
                    mMaxImg.setClickable(true);
                    judgeWifi_rl.setVisibility(View.GONE);
                    wifiOverride = true;
                    if (hasWifi || wifiOverride) {
                        startPlayer();
                    }
                    break;
                case R.id.redpacket_btn:
                    // Taps that MyUtil.isFastClick rejects are dropped.
                    if(!MyUtil.isFastClick()){
                        return;
                    }
                   Intent meetingRedPackege = new Intent(activityContext, DialogActivity.class);
                    meetingRedPackege.putExtra("hyid",meetingId);
                    // Request code 1 is matched in onActivityResult. While the dialog is open, the
                    // soft input no longer resizes this window.
                    startActivityForResult(meetingRedPackege,1);
                    inSubActivity=true;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    break;
                case R.id.like_btn:
                    likeClick();
                    break;
                case R.id.lead_rl:
                    lead_rl.setVisibility(View.GONE);
                    break;
                case R.id.room_ll:
                    // The room adapter is built once, and rooms are fetched only while the list is
                    // still empty.
                    if (tabIndex == 6) {
                        return;
                    }
                    tabIndex = 6;
                    MyUtil.hideKeyboard(this);
                    chat_rl.setVisibility(View.GONE);
                    chatInput.setVisibility(View.GONE);
                    meetingDetail_ll.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    room_tv.setTextColor(getColorById(R.color.appointment_text));
                    room_view.setBackgroundResource(R.color.appointment_text);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mMeetingIntroduceView.setBackgroundResource( R.color.appointment_view_checkfalse);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mChatView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    analysis_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    analysis_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    room_rv.setVisibility(View.VISIBLE);
                    if(roomAdapter==null)
                        initRoomAdapter();
                    if(rooms.size()==0){
                        loadRooms();
                    }
                    break;
                case R.id.btn_question:
                    // Only toggles the mode and its icon. The next sendText sends as QUES and
                    // turns the mode off.
                    if (questionMode) {
                        questionMode = false;
                        btn_question.setImageResource(R.drawable.icon_wen_mormal);
                    } else {
                        btn_question.setImageResource(R.drawable.icon_wen_choose);
                        questionMode = true;
                    }
                    break;
                case R.id.meetingIntroduce_tv:
                    if (tabIndex == 4) {
                        return;
                    }
                    tabIndex = 4;
                    MyUtil.hideKeyboard(this);
                    chat_rl.setVisibility(View.GONE);
                    chatInput.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    room_rv.setVisibility(View.GONE);
                    meetingDetail_ll.setVisibility(View.VISIBLE);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text));
                    mMeetingIntroduceView.setBackgroundResource(R.color.appointment_text);
                    analysis_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    analysis_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    room_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    room_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mChatView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    // The introduction page follows the app language: Chinese when
                    // MyApplication.locale is SIMPLIFIED_CHINESE, English otherwise.
                    if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                        webUrl = MyConfig.webAppUrl + "zh/hyjj/" + meetingId;
                    } else {
                        webUrl = MyConfig.webAppUrl + "en/hyjj/" + meetingId;
                    }
                    loadWebPage();
                    break;
                case R.id.analysis_tv:
                    if (tabIndex ==5) {
                        return;
                    }
                    tabIndex = 5;
                    MyUtil.hideKeyboard(this);
                    chat_rl.setVisibility(View.GONE);
                    chatInput.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    room_rv.setVisibility(View.GONE);
                    meetingDetail_ll.setVisibility(View.VISIBLE);
                    analysis_tv.setTextColor(getColorById(R.color.appointment_text));
                    analysis_view.setBackgroundResource(R.color.appointment_text);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mMeetingIntroduceView.setBackgroundResource( R.color.appointment_view_checkfalse);
                    room_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    room_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mChatView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                        webUrl = MyConfig.webAppUrl + "zh/hyfxs/" + meetingId;
                    } else {
                        webUrl = MyConfig.webAppUrl + "en/hyfxs/" + meetingId;
                    }
                    loadWebPage();
                    break;
                case R.id.document_ll:
                    // The documents of the meeting: managers get the grid with upload, others the banner.
                    tabIndex = 2;
                    framelayout.setVisibility(View.GONE);
                    document_fl.setVisibility(View.VISIBLE);
                    // commitNow attaches the fragment before checkManagePermission's reply calls
                    // setup on it. Later taps refresh it instead of creating a new one.
                    if (documentFragment == null) {
                        documentFragment = new DocumentFragment();
                        fragmentManager.beginTransaction().add(R.id.document_fl, documentFragment).commitNow();
                        checkManagePermission("DocumentFragment");
                    } else {
                        documentFragment.refresh();
                    }
                    break;
                case 2131297416:
                    // The questions: index 0 lists them, index 1 is the viewer's own questions and asking.
                    tabIndex = 3;
                    document_fl.setVisibility(View.GONE);
                    framelayout.setVisibility(View.VISIBLE);
                    // Both fragments are built once, with QuestionsFragment at index 0, because
                    // checkManagePermission and loadFragmentData cast fragments.get(0) to it.
                    if (fragments.size() == 0) {
                        QuestionsFragment questions = new QuestionsFragment();
                        QuestionsNoManageFragment mine = new QuestionsNoManageFragment();
                        questions.setChatActivity(this);
                        mine.setChatActivity(this);
                        fragments.add(questions);
                        fragments.add(mine);
                        fragmentManager.beginTransaction().add(R.id.framelayout, questions).add(R.id.framelayout, mine).commitNow();
                    }
                    // Places the frame under the centre title before index 0 is shown and the
                    // others hidden.
                    setFrameBelow(R.id.centerTitle_ll);
                    showFragment(0);
                    checkManagePermission("QuestionsFragment");
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Checked rooms get the green button and base colour, others grey. Tapping a different room
     * moves the check mark, takes that room's hylj as the stream address and restarts playback.
     */
    private void initRoomAdapter(){
        room_rv.setLayoutManager(new LinearLayoutManager(this));
        room_rv.setAdapter(roomAdapter =new CommonAdapter(activityContext, R.layout.live_room, rooms) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                View itemView=holder.itemView;
                TextView textView =(TextView) itemView.findViewById(R.id.roomBtn_tv);
                TextView roomName =(TextView)itemView.findViewById(R.id.roomName_tv);
                RoomCheckModel item =rooms.get(position);
                textView.setText(item.getHyjj());
                roomName.setText(item.getHymc());
                if(item.isCheckStatus()){
                    textView.setBackground(getResources().getDrawable(R.drawable.green_shape2));
                    roomName.setTextColor(getResources().getColor(R.color.baseColor));
                }else{
                    textView.setBackground(getResources().getDrawable(R.drawable.gray_shape2));
                    roomName.setTextColor(getResources().getColor(R.color.discover_list_comment));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onClick(View v) {
                        // Tapping the room already playing does nothing.
                        if(selectedRoom==position){
                            return;
                        }
                        selectedRoom=position;
                        for(int i=0;i<rooms.size();i++){
                            RoomCheckModel item =rooms.get(i);
                            if(i==position){
                                item.setCheckStatus(true);
                                mPlayUrl=item.getHylj();
                            }else{
                                item.setCheckStatus(false);
                            }
                            rooms.remove(i);
                            rooms.add(i,item);
                        }
                        // If the player is stopped, it restarts on the new address. If it is
                        // running, resumePlayer falls through to startPlayer (when wifi or the
                        // override allows), which plays the new address on the same player.
                        resumePlayer();
                        notifyDataSetChanged();
                    }
                });
            }
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Object o, int position) {
            }
        });
    }

    /**
     * Fetches the sub-rooms of this meeting. A missing transfer or a network failure shows
     * connect_error; FAILED shows the server's message.
     */
    private void loadRooms(){
        try {
            Call<LiveRoomModel> call = liveService.getSubRooms(MyConfig.token,meetingId);
            call.enqueue(new Callback<LiveRoomModel>() {
                @Override
                public void onResponse(Call<LiveRoomModel> call, Response<LiveRoomModel> response) {
                    try {
                        LiveRoomModel model = response.body();
                        if (model == null) {
                            return;
                        }
                        LiveRoomModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = messageList.get(0);
                            String value = messageListBean.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else if ("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = messageList.get(0);
                            String code = messageListBean.getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                List<LiveRoomModel.TransferBean.FhclbsBean> items = transfer.getFhclbs();
                                // The list is rebuilt so that the checked main hall comes first,
                                // followed by the sub-rooms unchecked.
                                rooms.clear();
                                if(rooms.size()==0){
                                    RoomCheckModel mainHall=new RoomCheckModel(true, meetingId,
                                            MyConfig.currentMeeting.getHylllj(), MyConfig.currentMeeting.getHymc(), "主会场");
                                    rooms.add(mainHall);
                                }
                                for(int i=0;i<items.size();i++){
                                    LiveRoomModel.TransferBean.FhclbsBean item =items.get(i);
                                    rooms.add(new RoomCheckModel(false, item.getHyid(), item.getHylllj(),
                                            item.getHymc(), item.getHyjj()));
                                }
                                if(roomAdapter!=null) roomAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LiveRoomModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * The first call builds AgentWeb inside meetingDetail_ll with strict security checks, turns on
     * JavaScript and zoom, and registers jsCallJavaObj. Later calls only load webUrl in the
     * existing WebView.
     */
    private void loadWebPage(){
        if(agentWeb==null||webView==null){
            agentWeb = AgentWeb.with(this)//传入Activity
                    .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setWebViewClient(webClient)  // WebView
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .createAgentWeb()
                    .ready()
                    .go(webUrl);
            WebSettings settings = agentWeb.getAgentWebSettings().getWebSettings();
            settings.setSupportZoom(true);
            settings.setJavaScriptEnabled(true);
            addJsInterface();
        }else{
            webView.loadUrl(webUrl);
        }
    }

    /**
     * Each tap sends one like. On success, the button shows the total sumDztj from the reply,
     * formatted by MyUtil.formatCount.
     */
    private void likeClick(){
        try {
            Call<LikeModel> call = liveService.likeMeeting(MyConfig.token,meetingId);
            call.enqueue(new Callback<LikeModel>() {
                @Override
                public void onResponse(Call<LikeModel> call, Response<LikeModel> response) {
                    try {
                        LikeModel model = response.body();
                        if(model == null){
                            return;
                        }
                        LikeModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String Value = bean.getValue();
                            if (Value != null) {
                                MyApplication.showToast(Value);
                            }
                        }else if("SUCCESS".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String code = bean.getCode();
                            if("XTXX_CZCG".equals(code)){
                                int count=transfer.getSumDztj();
                                like_btn.setText(MyUtil.formatCount(count));
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LikeModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }

            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Exposed to page scripts as jsCallJavaObj. The script injected by setWebImageClick calls
     * showBigImg.
     */
    private interface JsCallJavaObj {
        public void showBigImg(String imgUrl,String imgs);
    }

    /**
     * Must run after AgentWeb is built, because it takes the WebView from it and stores it in
     * webView for setWebImageClick and later page loads.
     */
    private  void addJsInterface() {
        try{
            webView=agentWeb.getWebCreator().getWebView();
            webView.addJavascriptInterface(new JsCallJavaObj() {
                @JavascriptInterface
                @Override
                public void showBigImg(String currentUrl,String urls) {
                    String[] imgs= StringUtil.splitToArray(urls);
                    if(imgs!=null&&imgs.length!=0){
                        int currentItem=0;
                        ArrayList<String> urlsList=new ArrayList<>();
                        for(int i=0;i<imgs.length;i++){
                            String url=imgs[i];
                            if(i==0){
                                // The injected script starts its list with "|", so that first
                                // character is removed from the first entry.
                                url=url.substring(1,url.length());
                            }
                            // currentItem ends as the last index whose address equals the tapped
                            // src, and 0 when none match.
                            if(url.equals(currentUrl)){
                                currentItem=i;
                            }
                            urlsList.add(url);
                        }
                        Intent intent = new Intent(activityContext, ImageListShowActivity.class);
                        intent.putExtra("currentItem", currentItem);
                        intent.putStringArrayListExtra("imageList", urlsList);
                        startActivity(intent);
                    }
                }
            }, "jsCallJavaObj");
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    // 给网页中的图片加点击事件，点击后查看大图
    private void setWebImageClick(WebView view) {
        // Collects every img src into one string that starts with "|" and ends with a trailing
        // comma, and makes each image call showBigImg with its own src and that string.
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName(\"img\");var  imgsUrls=\"|\";for(var i=0;i<imgs.length;i++) {imgsUrls+=imgs[i].src+\",\";}for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.jsCallJavaObj.showBigImg(this.src,imgsUrls);}}})()");
    }

    /**
     * Opens the share sheet with the meeting name as title, the host organisation name as text,
     * the cover image, and MyConfig.shareUrl as the link.
     */
    public void shareMeeting() {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
        share.setTitleUrl(MyConfig.shareUrl);
        share.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyssdwmc()));
        share.setImageUrl(MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));
        share.setUrl(MyConfig.shareUrl);
        share.setComment("");
        share.show(this);
    }

    //刷新在线人数
    private void queryMeetingStatus(){
        // Called every 30 seconds by statusTask. The viewer count gkrs replaces the header value
        // and is written back into MyConfig.currentMeeting; FAILED replies change nothing.
        try {
            Call<QueryMeetingStatusModel> call = liveService.queryMeetingStatus(MyConfig.token,meetingId);
            call.enqueue(new Callback<QueryMeetingStatusModel>() {
                @Override
                public void onResponse(Call<QueryMeetingStatusModel> call, Response<QueryMeetingStatusModel> response) {
                    try {
                        QueryMeetingStatusModel model = response.body();
                        if(model == null){
                            return;
                        }
                        QueryMeetingStatusModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        if("FAILED".equals(model.getStatus())){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                MessageListBean bean = messageList.get(0);
                                bean.getValue();
                                bean.getCode();
                            }
                            return;
                        }
                        peopleNum = transfer.getGkrs();
                        mPoepleNumTv.setText(MyUtil.formatCount(peopleNum));
                        if (MyConfig.currentMeeting != null) {
                            MyConfig.currentMeeting.setDjl(peopleNum);
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryMeetingStatusModel> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Handles the red-packet dialog. Soft input is set back to resize and visible, and
     * inSubActivity stays set until onResume clears it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                inSubActivity=true;
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                if(data==null){
                    return;
                }
                String money= data.getStringExtra("money");
                if(money!=null&&!"".equals(money)){
                    // A non-empty money extra posts a RED chat message with fixed text, which rows
                    // draw as a red-packet notice.
                    sendChatMessage("RED", "红包");
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Landscape queues MSG_TICKER, hides the input and lets the video fill the screen. Portrait
     * turns the ticker off, clears fullscreen, gives the video the dm361 height and jumps to the
     * newest message.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try{
            orientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handler.sendEmptyMessageDelayed(MSG_TICKER, 1500);
                mMaxImg.setImageDrawable(getResources().getDrawable(R.drawable.shrink));
                setInputVisible(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                surfaceView_rl.setLayoutParams(layoutParams);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The ticker stops at once in portrait, before any pending MSG_TICKER could run.
                tickerEnabled = false;
                mMaxImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_magnify));
                setInputVisible(View.VISIBLE);
                /*取消全屏设置*/
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dm361));
                surfaceView_rl.setLayoutParams(layoutParams);
                if(chatAdapter!=null&&chatListView!=null){
                    chatListView.setSelection(chatMessages.size()-1);
                }
            }
            super.onConfigurationChanged(newConfig);
        }catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Showing the input also makes max_img visible again; hiding it leaves max_img as it is.
     */
    private void setInputVisible(int visible) {
        if (visible == View.GONE) {
            chatInput.setVisibility(View.GONE);
        } else {
            mMaxImg.setVisibility(View.VISIBLE);
            chatInput.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The stream stops on pause unless a red-packet dialog or the share screen is on top, so
     * coming back from those does not interrupt playback.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();

            if(inSubActivity){
                return;
            }else  if(returningFromShare) {
                return;
            }
            pausePlayer();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    /**
     * Stops only when playback is flagged as running and a player exists.
     */
    @SuppressLint("SetTextI18n")
    public void pausePlayer(){
        try{
            if (mVideoPlay && mLivePlayer != null) {
                stopPlayer();
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    /**
     * Creates the player once and reuses it. mVideoPlay records whether playback was started.
     */
    @SuppressLint("SetTextI18n")
    private void startPlayer() {
        try{
                    if (mLivePlayer == null) {
                        mLivePlayer = new TXLivePlayer(this);
                    }
            mPlayerView.showLog(false);  // 不显示日志
            mVideoPlay = startPlayback();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    /**
     * Binds the view and listener, applies decoding, rotation, render mode and the AUTO cache
     * strategy, then starts the stream. It returns false only for a missing address; any later
     * exception is reported and still gives true.
     */
    private boolean startPlayback(){
        try{
            if (mPlayUrl == null || "".equals(mPlayUrl))
                return false;
            mLivePlayer.setPlayerView(mPlayerView);
            // 设置播放监听器
            mLivePlayer.setPlayListener(this);
            mLivePlayer.enableHardwareDecode(mHWDecode);
            // 设置播放画面的旋转角度
            mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            // 设置画面渲染的方式 (TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN = 0; TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION = 1;)
            mLivePlayer.setRenderMode(mCurrentRenderMode);
            // 设置缓存模式
            setCacheMode(CACHE_MODE_AUTO);
            mLivePlayer.startPlay(mPlayUrl, mPlayType);
            showBackground();
            return true;
        }catch (Exception e){
            MyApplication.reportError(e);
        }
        return true;
    }

    // 设置缓存策略
    public void setCacheMode(int nCacheStrategy) {
        // Asking for the strategy already set returns at once. startPlayback always asks for AUTO
        // on the same player, so the configuration is applied once.
        try{
            if (mCacheStrategy == nCacheStrategy)
                return;
            mCacheStrategy = nCacheStrategy;
            switch (nCacheStrategy) {
                case CACHE_MODE_FAST:
                    mPlayerConfig.setAutoAdjustCacheTime(true);
                    mPlayerConfig.setMaxAutoAdjustCacheTime(MIN_CACHE_TIME);
                    mPlayerConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                    mLivePlayer.setConfig(mPlayerConfig);
                    break;
                case CACHE_MODE_SMOOTH:
                    mPlayerConfig.setAutoAdjustCacheTime(false);
                    mPlayerConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                    mPlayerConfig.setMinAutoAdjustCacheTime(MAX_CACHE_TIME);
                    mLivePlayer.setConfig(mPlayerConfig);
                    break;
                case CACHE_MODE_AUTO:
                    mPlayerConfig.setAutoAdjustCacheTime(true);
                    mPlayerConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                    mPlayerConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                    mLivePlayer.setConfig(mPlayerConfig);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    private void stopPlayer() {
        try{
            if (mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
            }
            // Cleared even without a player, so the next resumePlayer goes through startPlayer.
            mVideoPlay = false;
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }


    /**
     * Sends meetingId and location to the server, using MyConfig.location while no local fix is
     * formatted. The reply is read but changes nothing.
     */
    private void reportPosition(){
        if(location==null){
            location=MyConfig.location;
        }
            Call<EmptyModel> call = liveService.uploadLocation(MyConfig.token,meetingId,location);
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    EmptyModel model = response.body();
                    if(model == null){
                        return;
                    }
                    if(model.getTransfer() == null){
                        return;
                    }
                    String status=model.getStatus();
                    if("FAILED".equals(status)){
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean bean = messageList.get(0);
                        bean.getValue();
                    }else if("SUCCESS".equals(status)){
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList == null || messageList.size() < 1) {
                            return;
                        }
                        MessageListBean bean = messageList.get(0);
                        String code = bean.getCode();
                        if("XTXX_CZCG".equals(code)){
                            return;
                        }

                       return;
                    }
                }
                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {

                }
            });


    }

    /**
     * The first frame or play-begin hides the cover image, loading shows it, and end or disconnect
     * stop playback. Any negative event code also shows the cover and calls resume on the player.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        try {
            switch (event) {
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    stopPlayer();
                    break;
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    hideBackground();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    hideBackground();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    stopPlayer();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    showBackground();
                    break;
                default:
                    break;
            }
            if (event < 0) {
                bg_img.setVisibility(View.VISIBLE);
                mLivePlayer.resume();
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }



    @Override
    public void onNetStatus(Bundle status) {

    }

    private void showBackground(){
        bg_img.setVisibility(View.VISIBLE);
    }

    private void hideBackground(){
        bg_img.setVisibility(View.INVISIBLE);
    }

    /**
     * Coming back from the share screen skips the restart once; any other resume restarts playback
     * through resumePlayer.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            if(inSubActivity){
                inSubActivity=false;
            }
            if(returningFromShare){
                returningFromShare = false;
                return;
            }
            resumePlayer();
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    /**
     * Reformats the location, restores fullscreen in landscape, then either restarts a stopped
     * player on mPlayUrl or, when wifi or the override allows, runs a full startPlayer.
     */
    public void resumePlayer(){
        try{
            formatLocation();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (!mVideoPlay && mLivePlayer != null) {
                bg_img.setVisibility(View.VISIBLE);
                mLivePlayer.enableHardwareDecode(mHWDecode);
                mLivePlayer.startPlay(mPlayUrl, mPlayType);
                mVideoPlay = true;
            }else if(hasWifi||wifiOverride){
                startPlayer();
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    /**
     * Cancels the timers and tasks, stops polling through isActive, and tears down the player and
     * its view. References are set to null so later calls do nothing.
     */
    @Override
    protected void onDestroy() {
        try {

            super.onDestroy();
           if(statusTimer!=null) statusTimer.cancel();
            if(pushTimer!=null) pushTimer.cancel();
            if(timeTimer!=null)  timeTimer.cancel();
            if(statusTask!=null)  statusTask.cancel();
            if(positionTask!=null)  positionTask.cancel();
            if(timeTask!=null)  timeTask.cancel();
            statusTimer=null;
            pushTimer=null;
            timeTimer=null;
            statusTask=null;
            positionTask=null;
            timeTask=null;
            // Polls already queued may still run, but their replies no longer schedule another.
            isActive = false;
            if (mLivePlayer != null) {
                mLivePlayer.stopRecord();
                mLivePlayer.setPlayListener(null);
                mLivePlayer.stopPlay(true);
                mLivePlayer = null;
            }
            if (mPlayerView != null) {
                mPlayerView.onDestroy();
                mPlayerView = null;
            }
            mPlayerConfig = null;
        }catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * The back key is always consumed: in landscape it returns to portrait, in portrait it stops
     * playback and closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    stopPlayer();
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
     * Replaces the frame's layout params with full-size ones placed below the given view id.
     */
    public void setFrameBelow(int id){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, id);
        framelayout.setLayoutParams(layoutParams);
    }

    private void commitQuestion(String twnr){
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("hyid",meetingId);
            map.put("twnr",twnr);
            Gson gson = new Gson();
            String content = gson.toJson(map);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, content);
            Call<CommitQuestion> call = liveService.submitLiveQuestion(MyConfig.token,requestBody);
            call.enqueue(new Callback<CommitQuestion>() {
                @Override
                public void onResponse(Call<CommitQuestion> call, Response<CommitQuestion> response) {
                    try {
                        CommitQuestion model = response.body();
                        if(model == null){
                            return;
                        }
                        if(model.getTransfer() == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<CommitQuestion.MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            CommitQuestion.MessageListBean bean = messageList.get(0);
                            String Value = bean.getValue();
                            if (Value != null) {
                                MyApplication.showToast(Value);
                            }
                        }else{
                            MyApplication.showToast(getString(R.string.hint_questionsuccess));
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<CommitQuestion> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * True when the adapter's last item is visible and its bottom is within the list's height.
     * Example: list height 800 and last child bottom 820 gives false, because the row is partly
     * cut off.
     */
    public boolean isAtBottom(AbsListView view) {
        boolean isBottom = false;
        //最后一个条目是否可见
        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
            View lastChild = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
            //ListView的高度不小于最后一个条目的底部
            if (view.getHeight() >= lastChild.getBottom()) {
                isBottom = true;
            }
        }
        return isBottom;
    }
    /**
     * Shows the guide overlay on the first two visits: an empty preference becomes 1, 1 becomes 2,
     * and any other value hides it.
     */
    private void checkLeadGuide(){
        String isFisrtLogin = PreferencesUtil.getString(activityContext, "user", "isFisrtLiveQuestion");
        if(isFisrtLogin==null||"".equals(isFisrtLogin)){
            PreferencesUtil.putString(activityContext, "user", "isFisrtLiveQuestion", "1");
            lead_rl.setVisibility(View.VISIBLE);
        }else if("1".equals(isFisrtLogin)){
            PreferencesUtil.putString(activityContext, "user", "isFisrtLiveQuestion", "2");
            lead_rl.setVisibility(View.VISIBLE);
        }else{
            lead_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Built on the first tap of floatButton and reused afterwards.
     */
    private BottomSheetDialog shareDialog;

    /**
     * The link copied is MyConfig.webLiveUrl followed by the meeting's hyid. Cancel and copy both
     * close the sheet.
     */
    private void showShareDialog(){
        try {
            if(shareDialog==null){
                shareDialog = new BottomSheetDialog(activityContext);
                shareDialog.setCancelable(true);
                View dialog = View.inflate(activityContext, R.layout.dialog_sharelink, null);
                shareDialog.setContentView(dialog);
                TextView link_tv = (TextView) dialog.findViewById(R.id.link_tv);
                TextView copy_tv = (TextView) dialog.findViewById(R.id.copy_tv);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                String id=MyConfig.currentMeeting.getHyid();
                // Computed once when the sheet is built, so it keeps the meeting id from that
                // moment.
                final String link=MyConfig.webLiveUrl+id;
                String style="1、点击复制链接，复制该直播网址\n" +
                        "2、通过QQ、微信等发送链接到电脑端\n" +
                        "3、点击电脑端的链接观看直播";
                link_tv.setText(style);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            shareDialog.cancel();
                        }catch (Exception e){
                            MyApplication.reportError(e);
                        }

                    }
                });
                copy_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            shareDialog.cancel();
                            ClipboardManager cmb =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(link);
                            MyApplication.showToast(getString(R.string.live_linkcopysuccess));
                        }catch (Exception e){
                            MyApplication.reportError(e);
                        }

                    }
                });
            }
            shareDialog.show();
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }
//更新会议信息
    private void loadMeetingInfo(String hyid){
        // Fetches the meeting by hyid. On success, it replaces MyConfig.currentMeeting, takes its
        // hylllj as the stream address and calls resumePlayer. A network failure shows
        // connect_error.
        try {
            clearErrors();
            Call<QueryMeetingModel> call = liveService.queryMeetingById(MyConfig.token,hyid);
            call.enqueue(new Callback<QueryMeetingModel>() {
                @Override
                public void onResponse(Call<QueryMeetingModel> call, Response<QueryMeetingModel> response) {
                    try {
                        hideLoading();
                        QueryMeetingModel model = response.body();
                        if(model == null){
                            return;
                        }
                        QueryMeetingModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String Value = bean.getValue();
                            if (Value != null) {
                                MyApplication.showToast(Value);
                            }
                        }else if("SUCCESS".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String code = bean.getCode();
                            if("XTXX_CZCG".equals(code)){
                                MyConfig.currentMeeting=transfer.getZbjlByHyid();
                                mPlayUrl=MyUtil.nullToEmpty( MyConfig.currentMeeting.getHylllj());
                                resumePlayer();
                            }

                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<QueryMeetingModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }

            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //加载轮播图
    private void loadBanners(){
        // Fetches banner slides for this meeting. If there are none, title2_top_tv is shown in
        // place of the banner title line; otherwise initBanner builds the banner.
        try {
            Call<LiveBannerModel> call = liveService.getLiveBanners(MyConfig.token,meetingId);
            call.enqueue(new Callback<LiveBannerModel>() {
                @Override
                public void onResponse(Call<LiveBannerModel> call, Response<LiveBannerModel> response) {
                    try {
                        LiveBannerModel model = response.body();
                        if(model == null){
                            return;
                        }
                        LiveBannerModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String Value = bean.getValue();
                            if (Value != null) {
                                MyApplication.showToast(Value);
                            }
                        }else if("SUCCESS".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String code = bean.getCode();
                            if("XTXX_CZCG".equals(code)){
                                bannerItems=transfer.getGgtps();
                                if(bannerItems==null||bannerItems.size()==0){
                                    title2_top_tv.setVisibility(View.VISIBLE);
                                    title_top_tv.setVisibility(View.GONE);
                                }else{
                                    title2_top_tv.setVisibility(View.GONE);
                                    title_top_tv.setVisibility(View.VISIBLE);
                                    initBanner();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<LiveBannerModel> call, Throwable t) {
                    MyApplication.showToast(MyApplication.getAppContext().getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Filter value for QuestionsFragment.updateFilter: the server's message value when it answers
     * HYGLY_WSZ, 0 for other failures, empty on success.
     */
    private String checkStatus="";
    /**
     * HYGLY flag from the manager check, passed to the fragments as their permission. Failures
     * pass F instead.
     */
    private String docPermission;
    /**
     * Asks whether the user manages this meeting, then sets up the fragment named by gid:
     * DocumentFragment goes to documentFragment, anything else to the QuestionsFragment at
     * fragments index 0. Any status other than FAILED counts as success here.
     */
    private void checkManagePermission(final String gid){
        try {
            Call<CheckManageModel> call = liveService.checkMeetingManager(MyConfig.token,meetingId);
            call.enqueue(new Callback<CheckManageModel>() {
                @Override
                public void onResponse(Call<CheckManageModel> call, Response<CheckManageModel> response) {
                    try {
                        CheckManageModel model = response.body();
                        if(model == null){
                            return;
                        }
                        CheckManageModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<CheckManageModel.MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            CheckManageModel.MessageListBean bean = messageList.get(0);
                            String Value = bean.getValue();
                            String code = bean.getCode();
                            // HYGLY_WSZ is the one failure shown without a toast; its message
                            // becomes the filter value.
                            if (code!=null&&code.equals("HYGLY_WSZ")) {
                                checkStatus=Value;
                                if("DocumentFragment".equals(gid))
                               documentFragment.setup("F",meetingId,ChatActivity.this, null);
                                else {
                                    ((QuestionsFragment) fragments.get(0)).updateFilter(checkStatus, "F","");
                                 }
                            }else{
                                if (Value != null) {
                                    MyApplication.showToast(Value);
                                }
                                checkStatus="0";
                                if("DocumentFragment".equals(gid))
                                    documentFragment.setup("F",meetingId,ChatActivity.this, null);
                                else
                                ((QuestionsFragment) fragments.get(0)).updateFilter(checkStatus, "F","");
                            }
                        }else{
                            // On success the filter is empty. A null HYGLY flag leaves the
                            // fragments without setup.
                            checkStatus="";
                            docPermission=transfer.getHYGLY();
                            if(docPermission!=null){
                                loadFragmentData(docPermission,gid);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<CheckManageModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    private void checkDocumentPermission(){
        try {
            Call<CheckManageModel> call = liveService.checkMeetingManager(MyConfig.token,meetingId);
            call.enqueue(new Callback<CheckManageModel>() {
                @Override
                public void onResponse(Call<CheckManageModel> call, Response<CheckManageModel> response) {
                    try {
                        CheckManageModel model = response.body();
                        if(model == null){
                            return;
                        }
                        CheckManageModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            return;
                        }else{
                            docPermission = transfer.getHYGLY();
                            if (docPermission != null) {
                                updateDocumentVisibility();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<CheckManageModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void updateDocumentVisibility(){
        try {
            Call<DocumentModel> call = liveService.getDocumentList(MyConfig.token,meetingId);
            call.enqueue(new Callback<DocumentModel>() {
                @Override
                public void onResponse(Call<DocumentModel> call, Response<DocumentModel> response) {
                    try {
                        DocumentModel model = response.body();
                        if(model == null){
                            return;
                        }
                        DocumentModel.TransferBean transfer = model.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        String status=model.getStatus();
                        if("FAILED".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            bean.getValue();
                        }else if("SUCCESS".equals(status)){
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageList.get(0);
                            String code = bean.getCode();
                            if("XTXX_CZCG".equals(code)){
                               List<DocumentModel.TransferBean.WdlbBean> wdlb= transfer.getWdlb();
                               if(wdlb==null) return;
                               if(wdlb.size()==0&&"F".equals(docPermission)){
                                   document_ll.setVisibility(View.GONE);
                                   document_view1.setVisibility(View.GONE);
                               }else{
                                   document_ll.setVisibility(View.VISIBLE);
                                   document_view1.setVisibility(View.VISIBLE);
                               }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
                @Override
                public void onFailure(Call<DocumentModel> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Passes the manager flag on. Documents get it with the meeting id; questions get the current
     * checkStatus, the flag and the meeting id.
     */
    private void loadFragmentData(String gly,final String gdid){
        if("DocumentFragment".equals(gdid)){
            documentFragment.setup(gly,meetingId,this, null);
        }else{
            ((QuestionsFragment) fragments.get(0)).updateFilter(checkStatus, gly,meetingId);
        }


    }

    /**
     * Set in onCreate, before any tab can open a fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * Public. Index 0 must remain the QuestionsFragment that checkManagePermission and
     * loadFragmentData cast it to.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Shows the fragment at position and hides all others in one transaction, committed
     * asynchronously.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        for(int i=0;i<fragments.size();i++){
            if(i==position){
                transaction.show(fragments.get(i));
            }else{
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }
}
