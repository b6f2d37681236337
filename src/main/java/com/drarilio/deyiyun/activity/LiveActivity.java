/*
 * Runs the live-meeting screen: it plays the meeting stream with TXLivePlayer into mPlayerView,
 * runs a group chat through the TIM SDK and ChatPresenter, and switches between chat, document,
 * questions and web introduction tabs. onCreate binds the views, then loadMeetingInfo fills the
 * header from MyConfig.currentMeeting, sets groupId, starts the polling timers, may start the
 * player and builds the chat list. loadGroupMessages then fetches stored history, and only a
 * successful reply leads to initChat, which creates chatPresenter and joins the group. Until that
 * happens chatPresenter stays null, so sending, drafts and group quitting depend on it. The
 * messages list is shared by both showMessage overloads and ChatAdapter, and the WeakHandler
 * defers member-join notices, hiding of the landscape overlay and wiring of web image clicks.
 */
package com.drarilio.deyiyun.activity;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.event.MessageEvent;
import com.drarilio.deyiyun.fragment.DocumentFragment;
import com.drarilio.deyiyun.fragment.QuestionsFragment;
import com.drarilio.deyiyun.fragment.QuestionsNoManageFragment;
import com.drarilio.deyiyun.model.CheckManageModel;
import com.drarilio.deyiyun.model.CommitQuestion;
import com.drarilio.deyiyun.model.CustomMessage;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.LikeModel;
import com.drarilio.deyiyun.model.LiveGroupMsgModel;
import com.drarilio.deyiyun.model.MessageFactory;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryMeetingStatusModel;
import com.drarilio.deyiyun.model.TextMessage;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.presenter.ChatPresenter;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.ChatInput;
import com.drarilio.deyiyun.ui.ChatView;
import com.drarilio.deyiyun.utils.AndroidBugsSolution;
import com.drarilio.deyiyun.utils.ImageListShowActivity;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StringUtil;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessagePriority;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ChatView so ChatPresenter and ChatInput can push messages and send actions here,
 * TIMGroupAssistantListener so member joins arrive in onMemberJoin once joinGroup succeeds, and
 * ITXLivePlayListener so player events reach onPlayEvent; the keyboard and Observer callbacks are
 * left empty.
 */
public class LiveActivity extends BaseActivity implements ChatView,AndroidBugsSolution.OnKeyboardListener,
        TIMGroupAssistantListener,ITXLivePlayListener,Observer{
    /**
     * Container of the video view; onConfigurationChanged swaps its layout params between full
     * size in landscape and a fixed dimension height in portrait.
     */
    @BindView(R.id.surfaceView_rl)
    RelativeLayout surfaceView_rl;
    @BindView(R.id.video_view)
    TXCloudVideoView mPlayerView;
    @BindView(R.id.document_tv)
    TextView document_tv;
    @BindView(R.id.chat_tv)
    TextView mChatTv;
    @BindView(R.id.meetingIntroduce_tv)
    TextView mMeetingIntroduceTv;
    @BindView(R.id.compereIntroduce_tv)
    TextView mCompereIntroduceTv;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.center_rl)
    RelativeLayout mCenterRl;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.click_img)
    ImageView mClickImg;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.poepleNum_img)
    ImageView mPoepleNumImg;
    @BindView(R.id.like_tv)
    TextView like_tv;
    @BindView(R.id.poepleNum_tv)
    TextView mPoepleNumTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.centerTitle_ll)
    LinearLayout mCenterTitleLl;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    @BindView(R.id.chat_view)
    View mChatView;
    @BindView(R.id.document_view)
    View document_view;
    @BindView(R.id.meetingIntroduce_view)
    View mMeetingIntroduceView;
    @BindView(R.id.compereIntroduce_view)
    View mCompereIntroduceView;
    @BindView(R.id.boundary_view)
    View mBoundaryView;

    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    /**
     * Made non-clickable by loadMeetingInfo when wifi is off, and clickable again only when the
     * user confirms the mobile-data prompt through judgeCenter_tv.
     */
    @BindView(R.id.max_img)
    ImageView mMaxImg;
    /**
     * Built lazily on the first landscape message and reused after that, so its start offset comes
     * from chatmsg_tv's height at that moment.
     */
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    @BindView(R.id.document_fl)
    FrameLayout document_fl;
    /**
     * Overlay line shown over the video in landscape with the latest chat message as "name:text";
     * it is hidden again by MSG_HIDE_CHAT_TEXT.
     */
    @BindView(R.id.chatmsg_tv)
       TextView chatmsg_tv;
    /**
     * setCacheMode combines these bounds: mode 1 pins both bounds to MIN_CACHE_TIME, mode 2 pins
     * both to MAX_CACHE_TIME with auto-adjust off, and mode 3 lets the cache range from MIN to
     * MAX.
     */
    private static final float MIN_CACHE_TIME = 1.0f;  //播放时最小首次缓存时间
    private static final float MAX_CACHE_TIME = 5.0f;  //播放时最大首次缓存时间
    private ChatInput chatInput;
    /**
     * Handles the three deferred jobs posted by this activity; every branch reports exceptions
     * instead of throwing them, and the callback returns false.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case MSG_MEMBER_JOIN:

                        // Looks up profiles for the ids that onMemberJoin last put into memberIds;
                        // a lookup error is ignored, so no join notice appears for that batch.
                        TIMFriendshipManager.getInstance().getUsersProfile(memberIds, new TIMValueCallBack() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                handleProfiles((List) o);
                            }

                            // For each profile, posts a join notice whose text is the marker
                            // prefix, a comma and the nickname, or the identifier when the
                            // nickname is null or empty; it is dispatched through MessageEvent,
                            // shown locally and marked read.
                            public void handleProfiles(List<TIMUserProfile> profiles) {
                                try {
                                    for (int i = 0; i < profiles.size(); i++) {
                                        TIMUserProfile profile = profiles.get(i);
                                        String nickName = profile.getNickName();
                                        String iden = profile.getIdentifier();
                                        // Returns from the whole method on meeting the current
                                        // user's own identifier, so profiles after it in the same
                                        // batch get no notice; for profiles A, self, B only A is
                                        // announced.
                                        if(iden.equals(MyConfig.userCode)){
                                            return;
                                        }
                                        if (nickName != null && !"".equals(nickName)) {
                                            TextMessage message = new TextMessage("*#input#*," + nickName);
                                            TIMMessage m = message.getMessage();
                                            MessageEvent.getInstance().dispatchMessage(m);
                                            showMessage(m);
                                            chatPresenter.readMessages();
                                        } else {
                                            TextMessage message = new TextMessage("*#input#*," + iden);
                                            TIMMessage m = message.getMessage();
                                            MessageEvent.getInstance().dispatchMessage(m);
                                            showMessage(m);
                                            chatPresenter.readMessages();
                                        }
                                    }
                                }catch(Exception ex){
                                    MyApplication.reportError(ex);
                                }
                            }

                        });

                        break;
                    // Sent 3000 ms after each landscape overlay message; hides the overlay only if
                    // more than 2 seconds have passed since the newest one. Example: a message at
                    // second 10 schedules a check at 13; a second message at 12 sets
                    // lastMessageTime to 12, so at 13 the gap is 1 and the overlay stays, while
                    // the check at 15 sees 3 and hides it.
                    case MSG_HIDE_CHAT_TEXT:
                        int currentTime = (int) (System.currentTimeMillis() / 1000);
                        if (currentTime - lastMessageTime > 2) {
                            chatmsg_tv.setVisibility(View.GONE);
                        }
                        break;
                    // Posted by onPageFinished with the finished WebView in obj, so the click
                    // script runs 500 ms after the page loads.
                    case MSG_WEB_IMAGE_CLICK:
                        WebView webView = (WebView) msg.obj;
                        setWebImageClick(webView);
                        break;
                }
            }catch(Exception ex){
                MyApplication.reportError(ex);
            }
            return false;
        }
    });
    private ChatPresenter chatPresenter;
    private Context context;
    private LiveService liveService;
    private ChatAdapter chatAdapter;
    private ListView messageListView;
    /**
     * Passed to the player in startPlayer; onCreate sets both render values before any playback
     * can start.
     */
    private int renderRotation;
    private int renderMode;
    private TXLivePlayConfig playConfig;
    private String logTag = "MainActivity";
    /**
     * Stays empty until loadMeetingInfo copies the meeting's getQlid value here;
     * loadGroupMessages, initChat, joinGroup and onDestroy all use it as the chat group id.
     */
    private String groupId = "";
    /**
     * Tab marker set by the tab clicks: "1" chat, "2" document, "3" questions, "4" introduction,
     * empty before any tab is picked; video_view and bg_img clicks only act in tabs "2" and "3".
     */
    private String currentTab = "";
    /**
     * Backing list of ChatAdapter; the single-message showMessage appends to it, while the list
     * overload inserts older history at the front.
     */
    private List<com.drarilio.deyiyun.model.Message> messages = new ArrayList<>();
    /**
     * scrollToBottom is set by sendText so the next appended message jumps the list to its end
     * once; isMaximized tracks the max_img toggle between landscape full screen and portrait.
     */
    private boolean scrollToBottom = false,isMaximized=false;
    private static final int MSG_MEMBER_JOIN = 1;
    private static final int MSG_HIDE_CHAT_TEXT = 2;
    private static final int MSG_WEB_IMAGE_CLICK = 3;
    /**
     * Guide overlay whose first visibility is chosen by showLeadGuide; tapping it hides it.
     */
    @BindView(R.id.lead_rl)
    RelativeLayout lead_rl;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.btn_question)
    ImageButton btn_question;
    @BindView(R.id.like_ll)
    LinearLayout like_ll;
    /**
     * Cover shown over the video while the stream is starting or has failed; play events 2003 and
     * 2004 make it invisible again.
     */
    @BindView(R.id.bg_img)
    RelativeLayout bg_img;


    private boolean isSharing;
    private Location location;
    private String locationText;
    private LocationManager locationManager;
    private String locationProvider;
    @BindView(R.id.topbg_img)
    ImageView topbg_img;
    @BindView(R.id.title_top_tv)
    TextView title_top_tv;
    @BindView(R.id.technologySupport_tv)
    TextView technologySupport_tv;
    private int firstVisibleItem;
    /**
     * Emoticon panel that sendText hides after every send.
     */
    @BindView(R.id.emoticonPanel)
    LinearLayout emoticonPanel;
    private WebView webView;
    private AgentWeb agentWeb;
    private FragmentManager fragmentManager;
    @BindView(R.id.nodeDesc)
    TextView mNodeDesc;
    private DocumentFragment documentFragment;
    /**
     * Seconds since the epoch, truncated to int, of the latest message shown on the landscape
     * overlay; MSG_HIDE_CHAT_TEXT compares against it.
     */
    private int lastMessageTime;
    /**
     * exitMeeting sends nothing while this id is null.
     */
    private String pendingId;
    /**
     * Prompt shown when loadMeetingInfo finds no wifi; playback waits until judgeCenter_tv is
     * tapped on it.
     */
    @BindView(R.id.judgeWifi_rl)
    RelativeLayout judgeWifi_rl;
    @BindView(R.id.judgeCenter_tv)
    TextView judgeCenter_tv;

    /**
     * The player starts only when isWifiConnected or isWifiConfirmed is true; the second becomes
     * true when the user accepts playback without wifi.
     */
    private boolean isWifiConnected;
    private boolean isWifiConfirmed;
    /**
     * Built once on the first introduction tab click and reused after that.
     */
    private String meetingDetailUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Clears the history left in the shared static list by an earlier screen, because
            // loadGroupMessages refills it.
            if (MyConfig.groupMsgList != null) {
                MyConfig.groupMsgList.clear();
            }
            renderMode = 1;
            renderRotation = 0;
            playConfig = new TXLivePlayConfig();
            setContentView(R.layout.activity_live);
            AndroidBugsSolution.assistActivity(this,this);
            Window window = LiveActivity.this.getWindow();
            // The keyboard starts hidden, and the screen stays on while the stream plays.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Any @BindView field is null before this call.
            ButterKnife.bind(this);
            liveService = HttpManager.create(LiveService.class);
            context = LiveActivity.this;
            //初始化Fragment
            fragmentManager = getSupportFragmentManager();
            // Any exception here skips the remaining setup calls in this block and is only
            // reported.
            loadMeetingInfo();
            TIMManager.getInstance().disableAutoReport();
            loadGroupMessages();
            showLeadGuide();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Must run before any showMessage call, because both overloads use chatAdapter and
     * messageListView; loadMeetingInfo calls it before the asynchronous history reply can arrive.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initChatViews() {
        chatInput = (ChatInput) findViewById(R.id.input_panel);
        chatInput.setChatView(this);
        chatAdapter = new ChatAdapter(this, R.layout.item_message, messages);
        messageListView = (ListView) findViewById(R.id.list);
        messageListView.setAdapter(chatAdapter);
        // With TRANSCRIPT_MODE_NORMAL the ListView scrolls to new items by itself only when the
        // last item is already visible.
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A touch on the list closes the keyboard and emoticon input;
                            // returning false lets the list still scroll.
                            chatInput.setInputMode(ChatInput.InputMode.NONE);
                            break;
                    }
                }catch(Exception ex){
                    MyApplication.reportError(ex);
                }
                return false;
            }
        });
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    try {
                        int firstItem = firstVisibleItem;
                    }catch(Exception ex){
                        MyApplication.reportError(ex);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount) {
                try {
                    // Keeps the latest first visible index from every scroll callback.
                    firstVisibleItem = firstItem;
                }catch(Exception ex){
                    MyApplication.reportError(ex);
                }
            }
        });
        // Long presses on chat rows open the activity's context menu.
        registerForContextMenu(messageListView);
    }

    /**
     * Posts {"qlid": groupId} as JSON with the token and turns the stored group history into
     * TIMMessages. Only a SUCCESS reply whose first message code is XTXX_CZCG and whose history
     * list is non-null goes on to initChat; a null body, null transfer, FAILED status, other code
     * or failed call leaves chatPresenter null for the rest of the screen.
     */
    private void loadGroupMessages(){
        try {
            Map<String,Object> map = new HashMap<>();
            map.put("qlid",groupId);
            String jsontext = new Gson().toJson(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , jsontext);
            liveService.getLiveGroupMsg(requestBody,MyConfig.token).enqueue(new retrofit2.Callback<LiveGroupMsgModel>() {
                @Override
                public void onResponse(Call<LiveGroupMsgModel> call, Response<LiveGroupMsgModel> response) {
                    try {
                        LiveGroupMsgModel m = response.body();
                        // A null body or transfer shows the connection error toast and stops here.
                        if(m==null){
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        LiveGroupMsgModel.TransferBean bean = m.getTransfer();
                        if(bean==null){
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // A FAILED reply reads the first message value but shows nothing, and chat
                        // is not started.
                        if("FAILED".equals(m.getStatus())) {
//                            判断是否成功
                            List<MessageListBean> list = m.getMessageList();
                            if(list!=null&&list.size()>=1) {
                                MessageListBean msg = list.get(0);
                                String value = msg.getValue();
                            }
                        }else if("SUCCESS".equals(m.getStatus())) {
                            List<MessageListBean> list = m.getMessageList();
                            if(list!=null&&list.size()>=1) {
                                MessageListBean msg = list.get(0);
                                String code = msg.getCode();
                                if("XTXX_CZCG".equals(code)){
                                    // Kept in the static MyConfig.groupMsgList, which onCreate and
                                    // onDestroy clear.
                                    MyConfig.groupMsgList = bean.getImGroupMsgList();
                                    if(MyConfig.groupMsgList==null){
                                        return;
                                    }
                                    List<TIMMessage> msgList = new ArrayList<TIMMessage>();
                                    for(int i=0; i<MyConfig.groupMsgList.size(); i++){
                                        LiveGroupMsgModel.TransferBean.ImGroupMsgListBean img = MyConfig.groupMsgList.get(i);
                                         String yhzh = img.getYhdm();
                                        List<LiveGroupMsgModel.TransferBean.ImGroupMsgListBean.MsgBodyListBean>
                                            msgBodyList = img.getMsgBodyList();
                                        // Only entries with exactly one body become messages;
                                        // entries with none or several bodies are skipped.
                                        if(msgBodyList!=null && msgBodyList.size()==1){
                                            LiveGroupMsgModel.TransferBean.ImGroupMsgListBean.MsgBodyListBean bodyBean =
                                                    msgBodyList.get(0);
                                            String text = bodyBean.getMsgContent().getText();
                                            bodyBean.getMsgType();
                                            text = MyUtil.nullToEmpty(text);
                                            TextMessage textMessage = new TextMessage(text);
                                            TIMMessage timMessage = textMessage.getMessage();
                                            // The stored sender id replaces the sender of the
                                            // locally built message so each history line is
                                            // attributed to its original author.
                                            timMessage.setSender(yhzh);
                                            // Inserting at index 0 reverses the server order, and
                                            // showMessage reverses it again. For server entries A,
                                            // B, C this list becomes C, B, A, and messages ends as
                                            // A, B, C, so the screen keeps the server order.
                                            msgList.add(0,timMessage);
                                        }
                                    }
                                    // History is shown before initChat creates the presenter, so
                                    // live messages that the presenter loads after joining arrive
                                    // after the history.
                                    LiveActivity.this.showMessage(msgList);
                                    initChat();
                                }
                            }
                        }
                    }catch(Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<LiveGroupMsgModel> call, Throwable t) {
                    // On a network failure chat is never started, so chatPresenter stays null.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * The nickname sent is userName when it is non-null, even if empty, else the account name.
     * The join text falls back to the account name when userName is empty.
     */
    private void initChat() {
        try {
            // context holds this activity, so the presenter reports back to the showMessage
            // methods here.
            chatPresenter = new ChatPresenter((ChatView) context, groupId, TIMConversationType.Group);
            YhxxBean bean = MyConfig.userInfo;
            // The join notice in onSuccess is posted only after the nickname change succeeds; an
            // error just logs, and no notice appears.
            TIMFriendshipManager.getInstance().setNickName(MyConfig.userName==null?bean.getYhzh():MyConfig.userName,
                    new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    Log.e(logTag, "onError: ");
                }

                @Override
                public void onSuccess() {
                    Log.e(logTag, "onError: ");
                    if(MyConfig.userName!=null && !"".equals(MyConfig.userName)) {
                        TextMessage message = new TextMessage("*#input#*," + MyConfig.userName);
                        TIMMessage m = message.getMessage();
                        MessageEvent.getInstance().dispatchMessage(m);
                        showMessage(m);
                        chatPresenter.readMessages();
                    }else{
                        TextMessage message = new TextMessage("*#input#*," + bean.getYhzh());
                        TIMMessage m = message.getMessage();
                        MessageEvent.getInstance().dispatchMessage(m);
                        showMessage(m);
                        chatPresenter.readMessages();
                    }
                }
            });
            // The presenter is started before the group join is requested; joinGroup's success
            // callback then asks it to load messages.
            chatPresenter.start();

            joinGroup();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Applies to join groupId; an error is ignored, so the member-join listener is never set and
     * the presenter's first load is skipped.
     */
    private void joinGroup() {
        try {
            TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                    try {
                        // After this registration, member joins reach onMemberJoin.
                        TIMManager.getInstance().setGroupAssistantListener(LiveActivity.this);
                        chatPresenter.loadMessages(null, false);
                    }catch(Exception ex){
                        MyApplication.reportError(ex);
                    }
                }
            });
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }


    @Override
    public void showMessage(TIMMessage message) {
        try {
            if (message == null) {
                chatAdapter.notifyDataSetChanged();
            } else {
                com.drarilio.deyiyun.model.Message mMessage = MessageFactory.getMessage(message);
                if (mMessage != null) {
                    TIMElem timElem = message.getElement(0);
                    TIMElemType elemType = timElem.getType();
                    String conversationName = "";
                    // The sender's profile nickname is preferred; the raw sender id is used when
                    // that leaves the name empty.
                    if (conversationName.equals("") && message.getSenderProfile() != null) {
                        conversationName = message.getSenderProfile().getNickName();
                    }
                    if (conversationName.equals("")) {
                        conversationName = message.getSender();
                    }
                    // The overlay and its animation are used only in landscape; in portrait the
                    // message goes straight to the list.
                    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (slideInAnimation == null) {
                            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, (chatmsg_tv.getHeight() + 5),
                                    Animation.RELATIVE_TO_SELF, 0);
                            slideInAnimation.setFillAfter(false);
                            slideInAnimation.setDuration(500);
                        }
                        if (elemType == TIMElemType.Text) {
                            String text = ((TIMTextElem) timElem).getText();
                            // A text containing either marker string returns from the method here,
                            // so in landscape such notices never reach the list; in portrait they
                            // are appended like any other text.
                            if (text != null && (text.contains("*#input#*") || text.contains("HongBao#8_^88Drarilio"))) {
                                return;
                            }
                            chatmsg_tv.setText(conversationName + ":" + text);
                        } else if (elemType == TIMElemType.Image) {
                            chatmsg_tv.setText(conversationName + ":" + getString(R.string.image));
                        }
                        //获取消息的时间
                        lastMessageTime = (int) (System.currentTimeMillis() / 1000);
                        //动画
                        if (chatmsg_tv.getVisibility() == View.GONE) {
                            chatmsg_tv.startAnimation(slideInAnimation);
                            chatmsg_tv.setVisibility(View.VISIBLE);
                            chatTextVisibility = View.VISIBLE;
                        }
                        handler.sendEmptyMessageDelayed(MSG_HIDE_CHAT_TEXT, 3000);
                    }
                    // Custom messages, including TYPING, are never added to the chat list.
                    if (mMessage instanceof CustomMessage) {
                        CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                        switch (type) {
                            case TYPING:
                                break;
                        }
                    } else {
                        // The first message gets no previous message for its time flag; each later
                        // one is compared with the last entry already in the list.
                        if (messages.size() == 0) {
                            mMessage.setHasTime(null);
                        } else {
                            mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                        }
                        messages.add(mMessage);
                        chatAdapter.notifyDataSetChanged();
                        int mLastVisible = messageListView.getLastVisiblePosition();
                        // A message sent by this user always scrolls to the end, once. Any other
                        // message scrolls only when the new item's index equals the list's last
                        // visible position.
                        if (scrollToBottom) {
                            scrollToBottom = false;
                            messageListView.setSelection(chatAdapter.getCount() - 1);
                        } else if (messages.size() - 1 == mLastVisible) {
                            messageListView.setSelection(chatAdapter.getCount() - 1);
                        }
                    }
                }
            }
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }
    private int chatTextVisibility = View.GONE; //首次进入界面，聊天信息为隐藏状态

    @Override
    public void showMessage(List<TIMMessage> msgList) {
        try {
            int currentSize = 0;
            for (int i = 0; i < msgList.size(); i++) {
                com.drarilio.deyiyun.model.Message mMessage = MessageFactory.getMessage(msgList.get(i));

                // Messages that fail conversion, are deleted, or are TYPING or INVALID custom
                // messages are skipped and not counted in currentSize.
                if (mMessage == null || msgList.get(i).status() == TIMMessageStatus.HasDeleted) {
                    continue; //消息已删除或者不支持
                } else if (mMessage instanceof CustomMessage) {
                    if (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING ||
                            ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID) {
                        continue; //正在输入是临时消息,不需要加载显示
                    }
                }
                currentSize++;
                // The next element is used for the time flag even when that element is itself
                // skipped later in the loop.
                if (i != msgList.size() - 1) {
                    TIMMessage nextMsg = msgList.get(i + 1);
                    mMessage.setHasTime(nextMsg);
                    messages.add(0, mMessage);
                } else {
                    mMessage.setHasTime(null);
                    messages.add(0, mMessage);
                }
            }
            chatAdapter.notifyDataSetChanged();
            // Selecting currentSize keeps the first previously shown message on screen: with 3
            // kept messages, position 3 is the entry that was at index 0 before the insert.
            messageListView.setSelection(currentSize);
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void clearAllMessage() {
        try {
            messages.clear();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void sendText() {
        try {
            String messageInfo = chatInput.getText().toString();
            if ("".equals(messageInfo)) {
                MyApplication.showToast(getString(R.string.hint_sendempty));
                return;
            }
            // In question mode the bare text goes to the server as a question, the chat copy gets
            // questionSuffix appended, and question mode plus its icon are reset, so each question
            // needs a fresh toggle.
            if (questionMode) {
                commitQuestion(messageInfo);
                messageInfo = messageInfo + questionSuffix;
                questionMode = false;
                btn_question.setImageResource(R.drawable.icon_wen_mormal);
            }
            // Makes the echo of this message scroll the list to its end even if the user had
            // scrolled up.
            scrollToBottom = true;
            com.drarilio.deyiyun.model.Message message = new TextMessage(messageInfo);
            chatPresenter.sendMessage(message.getMessage());
            chatInput.setText("");
            emoticonPanel.setVisibility(View.GONE);
            MyUtil.hideKeyboard(LiveActivity.this);
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * queryTimer runs the status poll every 3 s after a 3 s delay, and checkTimer runs exitMeeting
     * every 61 s after a 61 s delay; both are cancelled in onDestroy, and a cancelled Timer cannot
     * be scheduled again.
     */
    Timer queryTimer = new Timer();
    Timer checkTimer = new Timer();
    /**
     * Reused buffer: onMemberJoin refills it and the MSG_MEMBER_JOIN handler reads it later, so a
     * second join batch that arrives before the handler runs replaces the first.
     */
    private ArrayList<String> memberIds = new ArrayList<String>();
    /**
     * Runs during construction, so MyConfig.currentMeeting must be non-null before this activity is
     * created.
     */
    private String meetingId = MyConfig.currentMeeting.getHyid();
    /**
     * Set when the payment dialog opens and again in onActivityResult; while it is true onPause
     * skips leaveRoom, and onResume clears it.
     */
    private boolean isPaymentShowing = false;
    /**
     * Set by checkManageRole: the server value on HYGLY_WSZ, "0" on any other FAILED reply, and
     * empty on success; it is passed to QuestionsFragment.updateFilter.
     */
    private String manageState = "";
    /**
     * Filled once, on the first questions tab click: index 0 is QuestionsFragment and index 1 is
     * QuestionsNoManageFragment. video_view, bg_img and checkManageRole cast index 0, so they need
     * that tab to have been opened first.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Reads MyConfig.currentMeeting into the header, sets groupId and playUrl, schedules both
     * timers, starts the player when allowed, builds the chat views and reads the last known
     * location.
     */
    private void loadMeetingInfo(){
        isWifiConnected = MyUtil.isWifiEnabled2(context);
        // Without wifi, the max button is disabled and the confirmation prompt is shown; playback
        // then waits for judgeCenter_tv.
        if(isWifiConnected){
            judgeWifi_rl.setVisibility(View.GONE);
        }else{
            mMaxImg.setClickable(false);
            judgeWifi_rl.setVisibility(View.VISIBLE);
        }
        btn_question.setVisibility(View.VISIBLE);
        mClickImg.setVisibility(View.VISIBLE);
        String time = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(MyConfig.currentMeeting.getHykssj()));
        groupId = MyUtil.nullToEmpty(MyConfig.currentMeeting.getQlid());
        String queryState = MyUtil.nullToEmpty(MyConfig.currentMeeting.getQlzt());
        String dzcs = MyConfig.currentMeeting.getDzcs();
        // A null or empty like count shows "0"; any other value goes through Integer.valueOf, so a
        // non-numeric value throws, skips the rest of this method and is reported by onCreate.
        if(dzcs==null||"".equals(dzcs)){
            like_tv.setText("0");
        }else{
            like_tv.setText(MyUtil.formatCount(Integer.valueOf(dzcs)));
        }
        "OK".equals(queryState);
        playUrl = MyConfig.currentMeeting.getHylllj();

        // Expects a 14-character digit string after normalizeTimestamp: characters 0-3 year, 4-5
        // month, 6-7 day, 8-9 hour and 10-11 minute, each followed by its label; the seconds are
        // not shown, and any other length leaves the time text empty.
        if (!"".equals(time) && time.length() == 14) {
            String year = time.substring(0, 4);
            String month = time.substring(4, 6);
            String day = time.substring(6, 8);
            String hour = time.substring(8, 10);
            String minute = time.substring(10, 12);
            String s = time.substring(12);
            mTimeTv.setText(year + getString(R.string.time_year)
                    + month + getString(R.string.time_month) + day + getString(R.string.time_day)
                    + "  " + hour + ":" + minute);
        } else {
            mTimeTv.setText("");
        }
        mPoepleNumTv.setText(MyUtil.formatCount(MyConfig.currentMeeting.getGkrs()));
        mTitleTv.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
        title_top_tv.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyztms()));
        String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());

        // Both timers run on their own background threads from here until onDestroy.
        queryTimer.schedule(queryTask, 3000, 3000);
        checkTimer.schedule(exitTask, 61000, 61000);
        // Playback starts here only with wifi; otherwise judgeCenter_tv starts it later.
        if(isWifiConnected||isWifiConfirmed){
            initPlayer();
        }
        // Must come before the history reply calls showMessage, which needs the adapter and list.
        initChatViews();

        if (MyUtil.checkLocationPermission(this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            // Prefers the GPS provider, then the network provider; with neither enabled a long
            // toast is shown and the method ends, since location is its last step.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                Toast.makeText(this, getString(R.string.hint_gps), Toast.LENGTH_LONG).show();
                return;
            }
            // Without fine or coarse location permission the location stays null, and
            // updateLocation does nothing.
            if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED&&
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                return;
            }
            // Falls back to the network provider's last fix when the chosen provider has none.
            location = locationManager.getLastKnownLocation(locationProvider);
            if(location==null){
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            updateLocation();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Formats the last known fix as "longitude,latitude" with at least two integer digits and six
     * decimals: longitude 116.4 and latitude 9.5 give "116.400000,09.500000", and -3.2 gives
     * "-03.200000". A null location leaves locationText unchanged; resumePlayback calls this on
     * every resume.
     */
    private void updateLocation(){
        try {
            DecimalFormat df = new DecimalFormat("00.000000");
            if(location==null){
                return;
            }
            if(meetingId==null && "".equals(meetingId)){
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            locationText = df.format(longitude) + "," + df.format(latitude);
            onLocationReady();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    private void onLocationReady() {
    }

    @OnClick({R.id.click_img, R.id.chat_tv, R.id.document_tv, R.id.compereIntroduce_tv, R.id.meetingIntroduce_tv, R.id.back_img
            , R.id.max_img, R.id.video_view,R.id.lead_rl,R.id.like_ll, R.id.redpacket_img,R.id.judgeCenter_tv,R.id.title_tv,R.id.bg_img
            , R.id.btn_question})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.click_img:
                    // Marks the share dialog as in front so the following onPause and onResume
                    // skip leaveRoom and the playback restart.
                    isSharing = true;
                    startActivity(new Intent(context, ShareDialogActivity.class));
                    break;
                case R.id.back_img:
                    // orientation changes only in onConfigurationChanged and starts at -1, so
                    // before any rotation this always takes the stop, exit and finish path.
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                        //恢复竖屏
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    }else{
                        stopPlayer();
                        exitMeeting();
                        finish();
                    }
                    break;
                case R.id.max_img:
                    //进入全屏
                    if(!isMaximized) {
                        isMaximized = true;
                        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }else{
                        isMaximized = false;
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case R.id.video_view:
                    // Acts only on the document tab and in portrait: shows QuestionsFragment,
                    // places framelayout below the title row and reloads the questions.
                    if(!"2".equals(currentTab)){
                        return;
                    }
                    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        showFragment(0);
                        alignFrameLayoutBelow(R.id.centerTitle_ll);
                        QuestionsFragment fg = (QuestionsFragment) fragments.get(0);
                        fg.loadQuestions();
                    }
                    break;
                case R.id.bg_img:
                    if(!"3".equals(currentTab)){
                        return;
                    }
                    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        showFragment(0);
                        alignFrameLayoutBelow(R.id.centerTitle_ll);
                        QuestionsFragment fg = (QuestionsFragment) fragments.get(0);
                        fg.loadQuestions();
                    }
                    break;
                case R.id.document_tv:
                    // Document tab: hides chat, introduction and questions and shows document_fl.
                    // The first visit adds DocumentFragment and runs a role check, whose tag stops
                    // it from touching the question fragments; later visits only refresh.
                    messageListView.setVisibility(View.GONE);
                    chatInput.setVisibility(View.GONE);
                    meetingDetail_ll.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    currentTab = "2";
                    document_tv.setTextColor(getColorById(R.color.appointment_text));
                    document_view.setBackgroundResource(R.color.appointment_text);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mMeetingIntroduceView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mChatView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mCompereIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mCompereIntroduceView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    document_fl.setVisibility(View.VISIBLE);
                    if(documentFragment==null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        documentFragment = new DocumentFragment();
                        transaction.add(R.id.document_fl, documentFragment);
                        transaction.commit();
                        checkManageRole("DocumentFragment");
                    }else{
                        documentFragment.refresh();
                    }
                    break;
                case R.id.compereIntroduce_tv:
                    // Questions tab: shows framelayout and highlights its own title. Both question
                    // fragments are added to framelayout only when fragments is empty;
                    // QuestionsFragment is then shown and the manager role is checked on every
                    // visit.
                    messageListView.setVisibility(View.GONE);
                    chatInput.setVisibility(View.GONE);
                    meetingDetail_ll.setVisibility(View.GONE);
                    framelayout.setVisibility(View.VISIBLE);
                    document_fl.setVisibility(View.GONE);
                    currentTab = "3";
                    mCompereIntroduceTv.setTextColor(getColorById(R.color.appointment_text));
                    mCompereIntroduceView.setBackgroundResource(R.color.appointment_text);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mMeetingIntroduceView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mChatView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    document_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    document_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    //初始化Fragment
                    if(fragments.size()==0) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();

                        QuestionsFragment issueReqFragment = new QuestionsFragment();
                        QuestionsNoManageFragment issueEndFragment = new QuestionsNoManageFragment();
                        fragments.add(issueReqFragment);
                        fragments.add(issueEndFragment);
                        for (int i = 0; i < fragments.size(); i++) {
                            transaction.add(R.id.framelayout, fragments.get(i));
                        }
                        transaction.commit();
                    }
                    showFragment(0);
                    checkManageRole("QuestionsFragment");
                    break;
                case R.id.meetingIntroduce_tv:
                    // Introduction tab: the page address is webAppUrl plus "zh/hyjj/" when
                    // MyApplication.locale is simplified Chinese, otherwise "en/hyjj/", followed
                    // by meetingId.
                    currentTab = "4";
                    messageListView.setVisibility(View.GONE);
                    chatInput.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    document_fl.setVisibility(View.GONE);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text));
                    mMeetingIntroduceView.setBackgroundResource(R.color.appointment_text);
                    mCompereIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mCompereIntroduceView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    document_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    document_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mChatView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    if (meetingDetailUrl == null) {
                        if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                            meetingDetailUrl = MyConfig.webAppUrl + "zh/hyjj/" + meetingId;
                        } else {
                            meetingDetailUrl = MyConfig.webAppUrl + "en/hyjj/" + meetingId;
                        }
                    }
                    meetingDetail_ll.setVisibility(View.VISIBLE);
                    // The AgentWeb is built inside meetingDetail_ll the first time this tab is
                    // opened.
                    if (agentWeb == null) {
                        agentWeb = AgentWeb.with(this)
                                .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                                .useDefaultIndicator()// 使用默认进度条
                                .setWebViewClient(webViewClient)
                                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                                .createAgentWeb()
                                .ready()
                                .go(meetingDetailUrl);
                        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
                        //设置支持缩放
                        webSettings.setSupportZoom(true);
                        // JavaScript is turned on before registerJsBridge adds the image-viewer
                        // bridge that the injected click script calls.
                        webSettings.setJavaScriptEnabled(true);
                        registerJsBridge();
                    }
                    break;
                case R.id.chat_tv:
                    // Chat tab: restores the message list and input and hides the document,
                    // questions and introduction panels.
                    currentTab = "1";
                    messageListView.setVisibility(View.VISIBLE);
                    chatInput.setVisibility(View.VISIBLE);
                    meetingDetail_ll.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    document_fl.setVisibility(View.GONE);
                    mChatTv.setTextColor(getColorById(R.color.appointment_text));
                    mChatView.setBackgroundResource(R.color.appointment_text);
                    document_tv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    document_view.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mMeetingIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mMeetingIntroduceView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    mCompereIntroduceTv.setTextColor(getColorById(R.color.appointment_text_checkfalse));
                    mCompereIntroduceView.setBackgroundResource(R.color.appointment_view_checkfalse);
                    break;
                //支付
                case R.id.redpacket_img:
                    // Request code 1 is matched in onActivityResult; while the dialog is up the
                    // keyboard must not resize this window.
                    Intent intent = new Intent(context, DialogActivity.class);
                    intent.putExtra("hyid",meetingId);
                    startActivityForResult(intent,1);
                    isPaymentShowing = true;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    break;
                case R.id.lead_rl:
                    lead_rl.setVisibility(View.GONE);
                    break;
                case R.id.like_ll:
                    likeClick();
                    break;
                case R.id.judgeCenter_tv:
//                    解除最大按钮的点击限制
                    mMaxImg.setClickable(true);
                    judgeWifi_rl.setVisibility(View.GONE);
                    isWifiConfirmed = true;
                    if(isWifiConnected||isWifiConfirmed){
                        initPlayer();
                    }
                    break;
                case R.id.btn_question:
                    // Toggles question mode; the next sendText also submits the text as a
                    // question, then switches the mode off.
                    if (questionMode) {
                        questionMode = false;
                        btn_question.setImageResource(R.drawable.icon_wen_mormal);
                    } else {
                        btn_question.setImageResource(R.drawable.icon_wen_choose);
                        questionMode = true;
                    }
                    break;
                default:
                    break;
            }
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Posts a like for meetingId. A FAILED reply shows the first message value; a SUCCESS reply
     * with code XTXX_CZCG replaces like_tv with the formatted total from the transfer; a null body
     * or transfer shows the connection error toast.
     */
    private void likeClick() {
        try {
            liveService.likeMeeting(MyConfig.token,meetingId).enqueue(new retrofit2.Callback<LikeModel>() {
                @Override
                public void onResponse(Call<LikeModel> call, Response<LikeModel> response) {
                    try {
                        LikeModel model = response.body();
                        if(model==null){
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        LikeModel.TransferBean bean = model.getTransfer();
                        if(bean==null){
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if("FAILED".equals(model.getStatus())) {
//                            判断是否成功
                            List<MessageListBean> list = model.getMessageList();
                            if(list!=null&&list.size()>=1) {
                                MessageListBean msg = list.get(0);
                                String value = msg.getValue();
                                if(value!=null) {
                                    MyApplication.showToast(value);
                                }
                            }
                        }else if("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> list = model.getMessageList();
                            if(list!=null&&list.size()>=1) {
                                MessageListBean msg = list.get(0);
                                String code = msg.getCode();
                                if("XTXX_CZCG".equals(code)){
                                    like_tv.setText(MyUtil.formatCount(bean.getSumDztj()));
                                }
                            }
                        }
                    }catch(Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<LikeModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    private void registerJsBridge() {
        try {
            webView = agentWeb.getWebCreator().getWebView();
            webView.addJavascriptInterface(new JsCallJavaObj() {
                                               @JavascriptInterface
                                               @Override
                                               public void showBigImg(String curImg, String imgs) {
                                                   // The injected script builds imgs as a "|" followed
                                                   // by each image URL and a comma, so the first
                                                   // element has its first character dropped to remove
                                                   // that leading "|".
                                                   String[] images = StringUtil.splitToArray(imgs);
                                                   if (images == null || images.length == 0) {
                                                       return;
                                                   }
                                                   ArrayList<String> urls = new ArrayList<>();
                                                   int index = 0;
                                                   for (int i = 0; i < images.length; i++) {
                                                       String object = images[i];
                                                       if (i == 0) {
                                                           object = object.substring(1, object.length());
                                                       }
                                                       // index is where the clicked URL appears in the
                                                       // list, 0 if it is not found; when the same URL
                                                       // appears more than once, the last match wins.
                                                       if (object.equals(curImg)) {
                                                           index = i;
                                                       }
                                                       urls.add(object);
                                                   }
                                                   Intent intent = new Intent(context, ImageListShowActivity.class);
                                                   intent.putExtra("currentItem", index);
                                                   intent.putStringArrayListExtra("imageList", (ArrayList<String>) urls);
                                                   startActivity(intent);
                                               }
                                           }
                    , "jsCallJavaObj");
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }
    /**
     * Gives the anonymous bridge object a type; the JavaScript side only sees what the instance
     * annotates.
     */
    private interface JsCallJavaObj {
        void showBigImg(String curImg,String imgs);
    }
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Routes the request form to the string form, which returns false, so the WebView
            // loads every link itself.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // The token is passed to the page's apptoken function only when the page's scheme,
                // host and port match webAppUrl.
                if (isAppPage(url)) {
                    agentWeb.getJsAccessEntrace().quickCallJs("apptoken", MyConfig.token);
                }
                super.onPageFinished(view, url);
                android.os.Message message = android.os.Message.obtain();
                message.what = MSG_WEB_IMAGE_CLICK;
                message.obj = view;
                // The image-click script is injected 500 ms after the page finishes, through the
                // handler; images the page adds after that get no click handler.
                handler.sendMessageDelayed(message, 500);
            }catch(Exception ex){
                MyApplication.reportError(ex);
            }
        }

    };
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(String.valueOf(MyConfig.webAppUrl));
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    //给webView中所有img标签设置点击监听
    private void setWebImageClick(WebView mWebView) {
        // Runs in the webView field set by registerJsBridge, not in the mWebView argument. The
        // script collects every img src into one "|"-prefixed, comma-terminated string and makes
        // each image call showBigImg with its own src and that list.
        webView.loadUrl("javascript:(function()" +
                "{" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "var  imgsUrls=\"|\";" +
                "for(var i=0;i<imgs.length;i++) " +
                "{" +
                "imgsUrls+=imgs[i].src+\",\";" +
                "}" +
                "for(var i=0;i<imgs.length;i++)" +
                "{" +
                "imgs[i].onclick=function()" +
                "{" +
                "window.jsCallJavaObj.showBigImg(this.src,imgsUrls);" +
                "}" +
                "}" +
                "})()");
    }

    /**
     * Builds a OnekeyShare panel from the current meeting: its name as title, MyConfig.shareUrl as
     * both title link and link, the getHyssdwmc text, the getFmtplj image and an empty comment.
     */
    public void share() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
        oks.setTitleUrl(MyConfig.shareUrl);
        oks.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyssdwmc()));
        oks.setImageUrl(MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));
        oks.setUrl(MyConfig.shareUrl);
        oks.setComment("");
        // 启动分享GUI
        oks.show(LiveActivity.this);
    }


    /**
     * Always true here; both startPlayer and resumePlayback pass it to the player.
     */
    private boolean hardwareDecode = true;

    /**
     * Passed as the second argument of startPlay on both start paths.
     */
    private int startTime = 0;
    private String playUrl;
    private TXLivePlayer livePlayer = null;
    @Override
    public void onPlayEvent(int event, Bundle param) {
        try {
            String playEventLog = "receive event: " + event + ", " + param.getString("EVT_MSG");
            Log.d(logTag, playEventLog);
            if (event == 2004) {
                hideBackground();
            } else if (event == -2301 || event == 2006) {
                stopPlayer();
            } else if (event == 2007) {
                showBackground();
            } else if (event == 2003) {
                hideBackground();
            }

            if (event < 0) {
                bg_img.setVisibility(View.VISIBLE);
                livePlayer.resume();
            }
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }

    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * Starts at 0, so the first setCacheMode(3) from startPlayer always applies its config.
     */
    private int cacheMode = 0;

    /**
     * A call with the current mode returns at once; because startPlayer always passes 3, only its
     * first call changes playConfig. livePlayer must already exist, and a mode outside 1 to 3 is
     * stored without touching the config.
     */
    public void setCacheMode(int mode) {
        try {
            if (cacheMode == mode) {
                return;
            }
            cacheMode = mode;
            switch (cacheMode) {
                case 1:  //极速
                    playConfig.setAutoAdjustCacheTime(true);
                    playConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                    playConfig.setMaxAutoAdjustCacheTime(MIN_CACHE_TIME);
                    livePlayer.setConfig(playConfig);
                    break;
                case 2:  //流畅
                    playConfig.setAutoAdjustCacheTime(false);
                    playConfig.setMinAutoAdjustCacheTime(MAX_CACHE_TIME);
                    playConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                    livePlayer.setConfig(playConfig);
                    break;
                case 3:  //自动
                    playConfig.setAutoAdjustCacheTime(true);
                    playConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                    playConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                    livePlayer.setConfig(playConfig);
                    break;
            }
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    private boolean isPlaying = false;

    /**
     * Returns false without touching the player when playUrl is null or empty; otherwise it
     * returns true, including when a step inside threw and was reported. initPlayer stores the
     * result in isPlaying.
     */
    private boolean startPlayer() {
        try {
            if(playUrl==null||"".equals(playUrl)){
                return false;
            }
            livePlayer.setPlayerView(mPlayerView);
            livePlayer.setPlayListener(this);
            livePlayer.enableHardwareDecode(hardwareDecode);
            livePlayer.setRenderRotation(renderRotation);
            livePlayer.setRenderMode(renderMode);
            setCacheMode(3);
            livePlayer.startPlay(playUrl, startTime);

            Log.w("video render", "timetrack start play");
            // The cover stays up until a play event hides it.
            showBackground();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
        return true;
    }

    private void stopPlayer() {
        try {
            if (livePlayer != null) {
                // isPlaying is cleared even when no player exists.
                livePlayer.stopPlay(true); // true代表清除最后一帧画面
            }
            isPlaying = false;
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Sends nothing while pendingId is null. Otherwise it posts the exit request, and a FAILED
     * reply shows its first message value. It is called from the back paths, from leaveRoom and
     * every 61 s from checkTimer's thread; enqueue returns at once, so none of these callers wait
     * for the reply.
     */
    private void exitMeeting(){
        if(pendingId==null){
            return;
        }
        liveService.exitMeeting(MyConfig.token,pendingId).enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                EmptyModel model = response.body();
                if(model==null){
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }
                if(model.getTransfer()==null){
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }
                if("FAILED".equals(model.getStatus())) {
//                            判断是否成功
                    List<MessageListBean> list = model.getMessageList();
                    if(list!=null&&list.size()>=1) {
                        MessageListBean msg = list.get(0);
                        String value = msg.getValue();
                        if(value!=null) {
                            MyApplication.showToast(value);
                        }
                    }
                }else if("SUCCESS".equals(model.getStatus())) {
                    List<MessageListBean> list = model.getMessageList();
                    if(list!=null&&list.size()>=1) {
                        MessageListBean msg = list.get(0);
                        String code = msg.getCode();
                        "XTXX_CZCG".equals(code);
                    }
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });

    }

    private void showBackground() {
        // VISIBLE shows the cover over the video; hideBackground uses INVISIBLE, so the cover
        // keeps its layout space.
        bg_img.setVisibility(View.VISIBLE);
    }

    private void hideBackground() {
        bg_img.setVisibility(View.INVISIBLE);
    }



    /**
     * Runs on queryTimer's thread; queryMeetingStatus only enqueues the call, and Retrofit on
     * Android delivers the reply on the main thread, where the view is updated.
     */
    TimerTask queryTask = new TimerTask() {
        @Override
        public void run() {
            try {
                queryMeetingStatus();
            }catch(Exception ex){
                MyApplication.reportError(ex);
            }
        }
    };
    TimerTask exitTask = new TimerTask() {
        @Override
        public void run() {
            try {
                exitMeeting();
            }catch(Exception ex){
                MyApplication.reportError(ex);
            }
        }
    };

    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (isPaymentShowing) {
                isPaymentShowing = false;
            }
            if (isSharing) {
                isSharing = false;
                return;
            }
            resumePlayback();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Refreshes the location and restores full screen in landscape. When the player exists and is
     * not playing, it restarts the stream with the cover shown; otherwise, if wifi or confirmation
     * allows, initPlayer creates the player if needed and calls startPlayer.
     */
    public void resumePlayback() {
        try {
            updateLocation();
            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (!isPlaying && livePlayer != null) {   //如果正在播放，不处理
                bg_img.setVisibility(View.VISIBLE);
                livePlayer.enableHardwareDecode(hardwareDecode);
                livePlayer.startPlay(playUrl, startTime);
                isPlaying = true;
            } else {
                if(isWifiConnected||isWifiConfirmed){
                    initPlayer();
                }
            }
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Creates the TXLivePlayer only once; isPlaying takes startPlayer's result.
     */
    private void initPlayer() {
        try {
            if (livePlayer == null) {
                livePlayer = new TXLivePlayer(this);
            }
            mPlayerView.showLog(false);
            isPlaying = startPlayer();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            queryTimer.cancel();
            checkTimer.cancel();
            if (MyConfig.groupMsgList != null) {
                MyConfig.groupMsgList.clear();
            }
            if (livePlayer != null) {
                livePlayer.stopRecord();
                livePlayer.setPlayListener(null);
                livePlayer.stopPlay(true);
                livePlayer = null;
            }
            if (mPlayerView != null) {
                mPlayerView.onDestroy();
                mPlayerView = null;
            }
            playConfig = null;
            if (chatPresenter == null) {
                return;
            }
            chatPresenter.stop();

            TIMCallBack callBack = new TIMCallBack() {

                @Override
                public void onError(int code, String desc) {
                    Log.e(logTag, "quit group succ");
                }

                @Override
                public void onSuccess() {
                    Log.e(logTag, "quit group succ");
                }
            };
            TIMGroupManager.getInstance().quitGroup(groupId, callBack);  // 退出聊天室
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Toggled by btn_question and cleared by sendText after a question is submitted.
     */
    public boolean questionMode = false;
    /**
     * Appended to the chat copy of a submitted question; the server copy sent by commitQuestion
     * does not include it.
     */
    public String questionSuffix = "Msg1Is3Question8Text9";

    /**
     * Posts {"hyid": meetingId, "twnr": q} with the token. A null body or transfer is ignored
     * silently, a FAILED reply shows its first message value, and any other status shows the
     * success toast.
     */
    private void commitQuestion(String q) {
        try {
            Map<String,Object> map = new HashMap<>();
            map.put("hyid",meetingId);
            map.put("twnr",q);
            String jsontext = new Gson().toJson(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , jsontext);
            liveService.submitLiveQuestion(MyConfig.token,requestBody).enqueue(new retrofit2.Callback<CommitQuestion>() {
                @Override
                public void onResponse(Call<CommitQuestion> call, Response<CommitQuestion> response) {
                    try {
                        CommitQuestion bean = response.body();
                        if(bean==null){
                            return;
                        }
                        if(bean.getTransfer()==null){
                            return;
                        }
                        if("FAILED".equals(bean.getStatus())) {
//                            判断是否成功
                            List<CommitQuestion.MessageListBean> list = bean.getMessageList();
                            if(list!=null&&list.size()>=1) {
                                CommitQuestion.MessageListBean msg = list.get(0);
                                String value = msg.getValue();
                                if(value!=null) {
                                    MyApplication.showToast(value);
                                }
                            }
                        }else{
                            MyApplication.showToast(getString(R.string.hint_questionsuccess));
                        }
                    }catch(Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<CommitQuestion> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape (as recorded by onConfigurationChanged) returns to portrait; otherwise
        // it stops playback, sends the exit request and finishes. Both paths consume the key; an
        // exception falls through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    stopPlayer();
                    exitMeeting();
                    finish();
                }
                return true;
            }catch(Exception ex){
                MyApplication.reportError(ex);
            }
        }
        return super.onKeyDown(keyCode,event);
    }


    /**
     * -1 until the first configuration change; only onConfigurationChanged writes it.
     */
    private int orientation = -1;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            orientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mMaxImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.shrink));
                setChatVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                surfaceView_rl.setLayoutParams(params);

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMaxImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_magnify));
                setChatVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                int imgHight = getResources().getDimensionPixelOffset(R.dimen.dm361);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, imgHight);
                surfaceView_rl.setLayoutParams(params);
            }
            super.onConfigurationChanged(newConfig);
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    // 横屏时隐藏分享按钮和输入框，竖屏时恢复
    private void setChatVisibility(int visibility){
        if(visibility==View.VISIBLE){
            mClickImg.setVisibility(View.GONE);
            chatInput.setVisibility(View.GONE);
        }else{
            mClickImg.setVisibility(View.VISIBLE);
            chatInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            if (isPaymentShowing) {
                return;
            }
            if (isSharing) {
                return;
            }
            leaveRoom();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Sends the exit request and stops the player if it is playing. With a presenter it then saves
     * the typed text as a draft, or null to clear the draft, and marks messages read.
     */
    public void leaveRoom() {
        try {
            exitMeeting();
            if (isPlaying && livePlayer != null) {
                stopPlayer();
            }
            if(chatPresenter==null){
                return;
            }
            if (chatInput.getText().length() > 0) {
                TextMessage message = new TextMessage(chatInput.getText());
                chatPresenter.saveDraft(message.getMessage());
            }else {
                chatPresenter.saveDraft(null);
            }
            chatPresenter.readMessages();
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Any status other than FAILED writes the raw getGkrs value into mPoepleNumTv, without the
     * formatCount used by loadMeetingInfo. Failures and empty replies leave the count unchanged.
     */
    private void queryMeetingStatus(){
        try {
            liveService.queryMeetingStatus(MyConfig.token, meetingId).enqueue(new retrofit2.Callback<QueryMeetingStatusModel>() {
                @Override
                public void onResponse(Call<QueryMeetingStatusModel> call, Response<QueryMeetingStatusModel> response) {
                    try {
                        QueryMeetingStatusModel m = response.body();
                        if (m == null) {
                            return;
                        }
                        QueryMeetingStatusModel.TransferBean bean = m.getTransfer();
                        if (bean == null) {
                            return;
                        }
                        if ("FAILED".equals(m.getStatus())) {
//                            判断是否成功
                            List<MessageListBean> list = m.getMessageList();
                            if (list != null && list.size() >= 1) {
                                MessageListBean msg = list.get(0);
                                String value = msg.getValue();
                                String code = msg.getCode();
                            }
                        } else {
                            int poepleNum = bean.getGkrs();
                            mPoepleNumTv.setText("" + poepleNum);
                        }
                    }catch(Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<QueryMeetingStatusModel> call, Throwable t) {
                }
            });
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * The "DocumentFragment" tag stops every updateFilter call; any other tag needs fragments to
     * be filled first. HYGLY_WSZ on a FAILED reply filters with the server value and "F", other
     * FAILED replies show the value and filter with "0" and "F", and success filters with an empty
     * state, the HYGLY value and meetingId only when HYGLY is non-null.
     */
    private void checkManageRole(String fragmentTag) {
        try {
            liveService.checkMeetingManager(MyConfig.token, meetingId).enqueue(new retrofit2.Callback<CheckManageModel>() {
                @Override
                public void onResponse(Call<CheckManageModel> call, Response<CheckManageModel> response) {
                    try {
                        CheckManageModel model = response.body();
                        if (model == null) {
                            return;
                        }
                        CheckManageModel.TransferBean bean = model.getTransfer();
                        if (bean == null) {
                            return;
                        }
                        if ("FAILED".equals(model.getStatus())) {
                            List<CheckManageModel.MessageListBean> list = model.getMessageList();
                            if (list != null && list.size() >= 1) {
                                CheckManageModel.MessageListBean msg = list.get(0);
                                String value = msg.getValue();
                                String code = msg.getCode();
                                if (code != null && code.equals("HYGLY_WSZ")) {
                                    manageState = value;
                                    if (!"DocumentFragment".equals(fragmentTag)) {
                                        ((QuestionsFragment) fragments.get(0)).updateFilter(manageState, "F", "");
                                    }
                                } else {
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                    manageState = "0";
                                    if (!"DocumentFragment".equals(fragmentTag)) {
                                        ((QuestionsFragment) fragments.get(0)).updateFilter(manageState, "F", "");
                                    }
                                }
                            }
                            return;
                        }
                        manageState = "";
                        String hygly = bean.getHYGLY();
                        if (hygly != null && !"DocumentFragment".equals(fragmentTag)) {
                            ((QuestionsFragment) fragments.get(0)).updateFilter(manageState, hygly, meetingId);
                        }
                    }catch(Exception ex){
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<CheckManageModel> call, Throwable t) {
                    // A network failure hides the loading indicator and shows the connection error
                    // toast.
                    LiveActivity.this.hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    /**
     * Video sending is not supported here; the method does nothing.
     */
    @Override
    public void sendVideo(String input) {

    }

    /**
     * Uses the stored flag under the key isFisrtLiveQuestion to show the guide on the first two
     * visits: an absent or empty flag becomes "1", "1" becomes "2", and any other value hides the
     * guide.
     */
    private void showLeadGuide() {
        String user = PreferencesUtil.getString(context, "user", "isFisrtLiveQuestion");
        if(user==null||"".equals(user)){
            PreferencesUtil.putString(context, "user", "isFisrtLiveQuestion","1");
            lead_rl.setVisibility(View.VISIBLE);
        }else{
            if("1".equals(user)){
                PreferencesUtil.putString(context, "user", "isFisrtLiveQuestion","2");
               lead_rl.setVisibility(View.VISIBLE);
            }else{
                lead_rl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void sending() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void clearErrors() {

    }

    /**
     * Left empty, so a failed send gives the user no feedback here.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {

    }

    @Override
    public void videoAction() {
    }

    @Override
    public void sendImage() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void onKeyboardStateChanged(int state) {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo group) {

    }

    @Override
    public void onGroupDelete(String identify) {

    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo group) {

    }

    /**
     * Refills memberIds with the joining users and posts one MSG_MEMBER_JOIN after the last id is
     * added; an empty list posts nothing.
     */
    @Override
    public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> member) {
        try {
            memberIds.clear();
            for (int i = 0; i < member.size(); i++) {
                String iden = member.get(i).getUser();
                memberIds.add(iden);
                if(i==member.size()-1){
                    handler.sendEmptyMessage(MSG_MEMBER_JOIN);
                }
            }
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onMemberQuit(String groupId, List<String> member) {
    }

    @Override
    public void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> member) {

    }


    /**
     * Static shortcut to MyApplication.showToast.
     */
    public static void showToast2(String text) {
        MyApplication.showToast(text);
    }


    /**
     * Replaces framelayout's params with match-parent plus a single BELOW rule, so any earlier
     * layout rules on it are dropped.
     */
    public void alignFrameLayoutBelow(int viewId) {
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW, viewId);
        framelayout.setLayoutParams(params);

    }

    /**
     * Commits one transaction that shows the fragment at position and hides every other one; a
     * position outside the list hides them all.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //遍历fragments集合
        for (int i = 0; i < fragments.size(); i++) {
            //如果正在遍历的索引i和选中的索引position一致
            if (i == position) {
                //显示当前的索引
                transaction.show(fragments.get(i));
            } else {
                //不显示当前的索引
                transaction.hide(fragments.get(i));
            }
        }
        //提交
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1:
                    isPaymentShowing = true;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    if(data==null){
                        return;
                    }
                    String content = data.getStringExtra("money");
                    if(content==null||"".equals(content)){
                        return;
                    }
                    TextMessage message = new TextMessage("HongBao#8_^88Drarilio");
                    TIMMessage msg = message.getMessage();
                    msg.setPriority(TIMMessagePriority.High);
                    chatPresenter.sendMessage(msg);
                    break;
            }
        }catch(Exception ex){
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void update(Observable o, Object arg) {

    }

}
