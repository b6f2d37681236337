/*
 * Runs one voice or video call screen, both for calls this user places and for calls they receive.
 * onCreate asks for the audio, camera and storage permissions one at a time, and initCall runs
 * once all three are granted. initCall reads the intent, shows the peer's details and starts the
 * call flow, which picks the layout, plays a ring, sets up the shared RtcEngine and signal objects
 * and, for outgoing calls, sends the invite and joins the channel. Engine callbacks, button
 * handlers and EventBus signalling events then drive the video views, the timer and the server
 * start/end reports until the screen finishes.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.AppConfig;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.api.CallApi;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MessageEventModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.StartTimeModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.utils.StrokeTextView;
import com.drarilio.deyiyun.utils.CallType;
import com.drarilio.deyiyun.utils.TokenBuilder;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * initRtc registers this activity as the MyApplication.AgoraManager, so the engine callbacks below
 * reach it only after that call; they may arrive before any remote video exists.
 */
public class VideoChatViewActivity extends BaseActivity implements MyApplication.AgoraManager {

    private final static String TAG = VideoChatViewActivity.class.getSimpleName();

    private TextView dialText;

    private TextView nameText;

    private StrokeTextView channelNameText;

    private ImageView bgImage;

    private ImageView head2Image;

    private ImageView headImage;

    private StrokeTextView hintText;

    private RelativeLayout callInLayout;

    private RelativeLayout bottomActionLayout;

    private LinearLayout changeCameraLayout;

    private LinearLayout muteLayout;

    private Chronometer timer;

    private ImageView muteImage;

    private ImageView maxImage;

    private ImageView customizedImage;

    /**
     * Starts as the intent's "uid" extra and is replaced by the uid of the first decoded remote
     * video; onPeerOffline closes the screen only for this uid.
     */
    private int peerUid;

    private boolean speakerOn = false;

    /**
     * Mute state used only by onVoiceMuteClicked; onLocalAudioMuteClicked keeps its own state in
     * the button's selected flag, so the two toggles can disagree.
     */
    private volatile boolean muted = false;

    /**
     * The default value is always replaced in initCall, either by the intent's channel name or by
     * userName + peer; it names the RTC channel and the signalling invites.
     */
    private String channelId = "channelid";

    private String logTag = "ChatActivity";

    /**
     * Taken from MyApplication.agoraClient in initRtc, so it stays null until startCallFlow
     * reaches a "video" or "voice" branch; onDestroy sets it back to null.
     */
    private RtcEngine rtcEngine;

    /**
     * JSON extra sent with an outgoing invite, built in initRtc from the call status.
     */
    private String callExtra;

    private String userName;

    private String peer;

    private String peerName;

    private String zxid;



    /**
     * Looping ring or dial tone made in playRingtone; pickup, endCall, onEncCallClicked and a
     * peer's accept stop it if it is still playing.
     */
    private MediaPlayer ringPlayer;

    private boolean ringing = false;




    /**
     * Shared signalling client from MyApplication.agoraClient; the null checks before invite calls
     * cover a click that comes before initRtc has run.
     */
    private AgoraAPIOnlySignal signal;

    private boolean peerAccepted = false;

    private String callStatus;

    private String channelName;

    private VideoChatViewActivity activity;

    /**
     * Read from the "type" extra and set to -1 when the extra is missing, which matches neither
     * CallType.INCOMING nor CallType.OUTGOING, so no tone plays and no invite is sent.
     */
    private int callType;

    private int retryCount = 0;

    private int hangupCount = 0;

    private boolean callEnded = false;

    private CallApi callApi;

    private String appId;

    /**
     * Built once in initCall and passed to every joinChannel; it stays null if TokenBuilder
     * throws.
     */
    private String token;

    /**
     * Set by fetchRecordId when a "begin" report succeeds and read by reportRecordEnd; while it is
     * null, the end report is skipped.
     */
    private String recordId;

    /**
     * Holds the local camera preview until the first remote video is decoded, then is cleared and
     * holds the remote surface tagged with its uid.
     */
    private FrameLayout remoteVideoContainer;

    /**
     * Filled only by setupRemoteView, which moves the local preview here once the peer's video
     * arrives.
     */
    private FrameLayout localVideoContainer;

    /**
     * Only logs; the call UI does not wait for this callback, since the timer starts on the peer's
     * accept event.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i("", "onJoinChannelSuccess channel:" + channel + " uid:" + uid);
    }

    @Override
    public void onRemoteVideoDecoded(final int uid, final int width, int height, int elapsed) {
        // Engine callbacks are not guaranteed to arrive on the UI thread, so view changes are
        // posted with runOnUiThread and any exception is reported instead of thrown.
        VideoChatViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    peerUid = uid;
                    setupRemoteView(uid);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        // Posted to the UI thread because onPeerOffline may call finish().
        VideoChatViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onPeerOffline(uid);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
        // The inner muted parameter hides the activity's muted field; only the remote surface's
        // visibility changes here.
        VideoChatViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setRemoteMuted(uid, muted);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered before the permission checks, so onDestroy's unregister is
        // balanced even when onCreate returns early to wait for a permission.
        try {
            super.onCreate(savedInstanceState);
            setContentView(com.drarilio.deyiyun.R.layout.activity_chat);
            callApi = HttpManager.create(CallApi.class);
            EventBus.getDefault().register(this);
            // The checks run in order: audio, then camera, then storage. The first missing one is
            // requested and onCreate returns, so initCall runs from here only when all three are
            // already granted; otherwise onRequestPermissionsResult resumes the chain.
            if (!checkPermission(Manifest.permission.RECORD_AUDIO, 22)) {
                return;
            }
            if (!checkPermission(Manifest.permission.CAMERA, 23)) {
                return;
            }
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 24)) {
                return;
            }
            initCall();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Must run only once, after the permissions; it fills every field and view reference that
     * startCallFlow and the click handlers read, and ends by starting the call flow.
     */
    private void initCall() {
        activity = this;
        appId = getString(com.drarilio.deyiyun.R.string.private_app_id);

        userName = PreferencesUtil.getString(this, "user", "name");

        Intent intent = getIntent();
        intent.getStringExtra("account");
        peerUid = intent.getIntExtra("uid", 0);

        peer = intent.getStringExtra("peer");
        peerName = intent.getStringExtra("peerName");

        zxid = intent.getStringExtra("zxid");
        callStatus = intent.getStringExtra("callStatus");

        channelName = intent.getStringExtra("channelName");
        // Defaults to -1 when the extra is missing (see the field comment).
        callType = intent.getIntExtra("type", -1);

        /*
         * Use the given channel name, or derive one from the user and the peer.
         */
        if (channelName == null || "".equals(channelName)) {
            // For example, userName "a1" and peer "b2" give the channel "a1b2", so both sides must
            // build the name in the same order.
            channelId = userName + peer;
        } else {
            channelId = channelName;
        }

        try {
            // The seconds since the epoch are cast to int. Any exception is only printed, which
            // leaves token null for joinChannel.
            token = TokenBuilder.buildToken(appId, getString(com.drarilio.deyiyun.R.string.certificate),
                    channelId, (int) (System.currentTimeMillis() / 1000), (int) (System.currentTimeMillis() / 1000), 0L, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 页面对象获取 */
        dialText = (TextView) findViewById(R.id.dial_tv);
        nameText = (TextView) findViewById(R.id.name_tv);
        channelNameText = (StrokeTextView) findViewById(R.id.channel_name);
        hintText = (StrokeTextView) findViewById(R.id.hint_tv);
        bgImage = (ImageView) findViewById(R.id.bg_img);
        head2Image = (ImageView) findViewById(R.id.head2_img);
        headImage = (ImageView) findViewById(R.id.head_img);
        muteImage = (ImageView) findViewById(R.id.mute_img);
        maxImage = (ImageView) findViewById(R.id.max_img);
        timer = (Chronometer) findViewById(R.id.timer);
        customizedImage = (ImageView) findViewById(R.id.customized_function_id);

        callInLayout = (RelativeLayout) findViewById(R.id.call_layout_callin);
        changeCameraLayout = (LinearLayout) findViewById(R.id.changeCamera);
        muteLayout = (LinearLayout) findViewById(R.id.mute_ll);
        bottomActionLayout = (RelativeLayout) findViewById(R.id.bottom_action_container);

        remoteVideoContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        localVideoContainer = (FrameLayout) findViewById(R.id.local_video_view_container);

        /* 页面展示信息设置 */
        if (peerName == null) {
            // With no peerName in the intent, the details are fetched by the "yhdh" extra and
            // shown asynchronously; until then the views keep their layout defaults.
            queryPeerInfo(intent.getStringExtra("yhdh"));
        } else {
            showPeerInfo();
        }

        /* 呼叫流程 */
        startCallFlow();

    }

    /**
     * Both head views get the same avatar, because the video layout shows headImage and the voice
     * layout shows head2Image. The URL comes from the static AppConfig.peerAvatarUrl, and the
     * patient drawable is shown while the image loads.
     */
    private void showPeerInfo() {
        nameText.setText(MyUtil.nullToEmpty(peerName));
        channelNameText.setText(MyUtil.nullToEmpty(peerName));
        Glide.with(MyApplication.getAppContext())
                .asBitmap()
                .load(AppConfig.peerAvatarUrl)
                .placeholder(R.drawable.patient)
                .into(headImage);
        Glide.with(MyApplication.getAppContext())
                .asBitmap()
                .load(AppConfig.peerAvatarUrl)
                .placeholder(R.drawable.patient)
                .into(head2Image);
    }

    /**
     * Sends an async query with the app-wide MyConfig.token; the callbacks run after initCall has
     * returned and may run after the screen has finished.
     */
    private void queryPeerInfo(String userId) {
        try {
            retrofit2.Call<QueryUserMsgLModel> call = callApi.queryUserInfo(MyConfig.token, userId);
            call.enqueue(new Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(retrofit2.Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        hideLoading();
                        QueryUserMsgLModel body = response.body();
                        // The response checks here are shared by all three server calls: a missing
                        // body or transfer ends handling silently, so a "FAILED" status with no
                        // transfer shows no toast.
                        if (body == null) {
                            return;
                        }
                        QueryUserMsgLModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        // On "FAILED", only the first message's value is shown as a toast.
                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else {
                            YhxxBean yhxx = transfer.getYhxx();
                            if (yhxx == null) {
                                return;
                            }
                            // Written to a static field, so the avatar URL is kept for the whole
                            // app, not just for this screen.
                            AppConfig.peerAvatarUrl = yhxx.getTxtpdz();
                            peerName = yhxx.getYhmc();
                            showPeerInfo();
                        }
                    }  catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<QueryUserMsgLModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(com.drarilio.deyiyun.R.string.connect_error));
                }
            });
        }  catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Reports the call start for zxid; the reply's mxid becomes recordId, which the later end
     * report needs.
     */
    private void fetchRecordId() {
        try {
            retrofit2.Call<StartTimeModel> call = callApi.queryStartTime(MyConfig.token, zxid);
            call.enqueue(new Callback<StartTimeModel>() {
                @Override
                public void onResponse(retrofit2.Call<StartTimeModel> call, Response<StartTimeModel> response) {
                    try {
                        StartTimeModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        StartTimeModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else {
                            StartTimeModel.TransferBean.ZxfwmxBean zxfwmx = transfer.getZxfwmx();
                            if (zxfwmx == null) {
                                return;
                            }
                            // Arrives asynchronously; if the call ends before this reply,
                            // reportRecordEnd finds recordId null and sends nothing.
                            recordId = zxfwmx.getMxid();
                        }
                    }  catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StartTimeModel> call, Throwable t) {
                    MyApplication.showToast(getString(com.drarilio.deyiyun.R.string.connect_error));
                }
            });
        }  catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Reports the call end for recordId. Only a "FAILED" reply is acted on, with a toast; a
     * successful reply is ignored.
     */
    private void reportRecordEnd() {
        try {
            if (recordId == null) {
                return;
            }
            retrofit2.Call<StartTimeModel> call = callApi.queryEndTime(MyConfig.token, recordId);
            call.enqueue(new Callback<StartTimeModel>() {
                @Override
                public void onResponse(retrofit2.Call<StartTimeModel> call, Response<StartTimeModel> response) {
                    try {
                        StartTimeModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        StartTimeModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        }
                    }  catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StartTimeModel> call, Throwable t) {
                    MyApplication.showToast(getString(com.drarilio.deyiyun.R.string.connect_error));
                }
            });
        }  catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Shared click handler for the incoming-call buttons and the in-call end button, chosen by
     * view id.
     */
    public void CallClickInit(View view) {
        try {
            switch (view.getId()) {
                case R.id.call_in_hangup:
                    refuseCall();
                    break;

                case R.id.call_in_pickup:
                    // Pickup joins the channel before accepting the invite over signalling, then
                    // swaps the incoming-call panel for the in-call controls and stops the ring.
                    ringing = false;
                    joinChannel();
                    if (signal != null) {
                        signal.channelInviteAccept(channelId, peer, 0, null);
                    }
                    callInLayout.setVisibility(View.GONE);
                    bottomActionLayout.setVisibility(View.VISIBLE);
                    if (ringPlayer != null && ringPlayer.isPlaying()) {
                        ringPlayer.stop();
                    }
                    break;
                case R.id.bottom_action_end_call:
                    endCall();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends the end notice to the peer first, then stops the tone. With a non-empty zxid it sends
     * the "end" report through startTimer before the activity finishes.
     */
    private void endCall() {
        if (signal != null) {
            signal.channelInviteEnd(channelId, peer, 0);
        }

        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.stop();
        }

        if (zxid != null && !"".equals(zxid)) {
            startTimer("end");
        }
        onEncCallClicked();

    }

    /**
     * Declines the incoming invite with a {"status":0} payload and closes the screen without any
     * server report.
     */
    private void refuseCall() {
        if (signal != null) {
            signal.channelInviteRefuse(channelId, peer, 0, "{\"status\":0}");
        }
        onEncCallClicked();
    }

    /**
     * Must run before any rtcEngine or signal use in startCallFlow, because both fields are null
     * until it runs.
     */
    private void initRtc(String callStatus) {
        signal = MyApplication.agoraClient.getSignal();
        rtcEngine = MyApplication.agoraClient.getRtcEngine();

        // For callStatus "video" this gives {"_timeout":30,"type":"video"}.
        callExtra = "{\"_timeout\":" + 30 + ",\"type\":\"" + callStatus + "\"}";

        // From here on the engine callbacks reach this activity's AgoraManager methods.
        MyApplication.agoraClient.setEventHandler(this);
    }

    /**
     * The ring plays first, for both directions. Only the "video" and "voice" statuses set up the
     * engine; any other value leaves rtcEngine null, so later engine calls end up in the catch
     * blocks.
     */
    private void startCallFlow() {
        playRingtone();
        if ("video".equals(callStatus)) {
            showVideoCallLayout();
            initRtc(callStatus);

            // Video is enabled and the local surface is bound before startPreview, so the preview
            // has a view to render into.
            enableVideo();
            setupLocalPreview();
            rtcEngine.startPreview();
            rtcEngine.setEnableSpeakerphone(false);

            //主动拨打电话，直接呼叫
            if (callType == CallType.OUTGOING) {
                // An outgoing call invites the peer and joins the channel at once, without waiting
                // for the answer; incoming calls join only on pickup.
                signal.channelInviteUser2(channelId, peer, callExtra);

                joinChannel();
            }
        } else if ("voice".equals(callStatus)) {
            showVoiceCallLayout();
            initRtc(callStatus);

            rtcEngine.disableVideo();
            rtcEngine.enableAudio();
            rtcEngine.setEnableSpeakerphone(false);

            // Voice calls follow the same outgoing flow with video disabled, and the speaker
            // starts off to match speakerOn.
            if (callType == CallType.OUTGOING) {
                signal.channelInviteUser2(channelId, peer, callExtra);

                joinChannel();
            }
        }
    }

    /**
     * INCOMING shows the accept/refuse panel and loops the ring; OUTGOING shows the dial text and
     * in-call controls and loops the dial tone. Any other type leaves ringPlayer null.
     */
    private void playRingtone() {
        try {
            if (callType == CallType.INCOMING) {
                dialText.setVisibility(View.GONE);
                ringing = true;
                callInLayout.setVisibility(View.VISIBLE);
                bottomActionLayout.setVisibility(View.GONE);
                ringPlayer = MediaPlayer.create(this, com.drarilio.deyiyun.R.raw.basic_ring);
                ringPlayer.setLooping(true);
                ringPlayer.start();
            } else if (callType == CallType.OUTGOING) {
                dialText.setVisibility(View.VISIBLE);
                callInLayout.setVisibility(View.GONE);
                bottomActionLayout.setVisibility(View.VISIBLE);
                ringPlayer = MediaPlayer.create(this, com.drarilio.deyiyun.R.raw.basic_tones);
                ringPlayer.setLooping(true);
                ringPlayer.start();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Shows the name, background and head2Image, and hides the video-only labels and the camera
     * switch.
     */
    private void showVoiceCallLayout() {
        nameText.setVisibility(View.VISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        head2Image.setVisibility(View.VISIBLE);
        headImage.setVisibility(View.GONE);
        channelNameText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        changeCameraLayout.setVisibility(View.GONE);
    }

    /**
     * Mirrors showVoiceCallLayout for video: headImage, channel name, hint and camera switch are
     * shown.
     */
    private void showVideoCallLayout() {
        nameText.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        head2Image.setVisibility(View.GONE);
        headImage.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        changeCameraLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false only after asking for a missing permission; the result arrives later in
     * onRequestPermissionsResult. If the check itself throws, it returns true.
     */
    public boolean checkPermission(String permission, int requestCode) {
        try {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                return false;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return true;
    }

    /**
     * The request codes 22, 23 and 24 match the audio, camera and storage requests. Any denial
     * shows a toast and closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        try {
            switch (requestCode) {
                case 22: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // After audio is granted, the camera and storage checks run in order; if
                        // either is missing, it is requested and initCall waits for its own
                        // result.
                        if (checkPermission(Manifest.permission.CAMERA, 23)
                                && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 24)) {
                            initCall();
                        }

                    } else {
                        showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                        finish();
                    }
                    break;
                }
                case 23: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Camera granted leads straight to initCall, without checking storage
                        // again.
                        initCall();
                    } else {
                        showToast("No permission for " + Manifest.permission.CAMERA);
                        finish();
                    }
                    break;
                }
                case 24: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initCall();
                    } else {
                        showToast("No permission for " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        finish();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Posted to the UI thread so it can be called from permission callbacks or other threads; uses
     * the application context so the toast does not hold this activity.
     */
    public final void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Leaves the channel and stops the preview only if initRtc ran, then unregisters from
     * EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (rtcEngine != null) {
                leaveChannel();

                rtcEngine.stopPreview();
            }

            rtcEngine = null;
            EventBus.getDefault().unregister(this);

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * The button's selected flag is the mute state: selected means the local video is muted and
     * the button is tinted with colorPrimary.
     */
    public void onLocalVideoMuteClicked(View view) {
        try {
            ImageView iv = (ImageView) view;
            if (iv.isSelected()) {
                iv.setSelected(false);
                iv.clearColorFilter();
            } else {
                iv.setSelected(true);
                iv.setColorFilter(getResources().getColor(com.drarilio.deyiyun.R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            // Only stops sending the camera stream; the local surface is hidden separately below.
            rtcEngine.muteLocalVideoStream(iv.isSelected());

            FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
            SurfaceView surface = (SurfaceView) container.getChildAt(0);
            // Reads the first child of the local container, which setupRemoteView fills once the
            // peer's video has arrived.
            surface.setZOrderMediaOverlay(!iv.isSelected());
            surface.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Same toggle pattern as the video button, but for the local audio stream; it does not update
     * the muted field.
     */
    public void onLocalAudioMuteClicked(View view) {
        try {
            ImageView iv = (ImageView) view;
            if (iv.isSelected()) {
                iv.setSelected(false);
                iv.clearColorFilter();
            } else {
                iv.setSelected(true);
                iv.setColorFilter(getResources().getColor(com.drarilio.deyiyun.R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            rtcEngine.muteLocalAudioStream(iv.isSelected());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Flips the muted field and applies it to the engine; the mute icon is tinted agora_blue while
     * muted.
     */
    public void onVoiceMuteClicked(View view) {
        try {
            muted = !muted;
            rtcEngine.muteLocalAudioStream(muted);

            if (muted) {
                muteImage.setColorFilter(getResources().getColor(com.drarilio.deyiyun.R.color.agora_blue),
                        PorterDuff.Mode.MULTIPLY);
            } else {
                muteImage.clearColorFilter();
            }

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Flips the speakerphone; speakerOn starts false, matching setEnableSpeakerphone(false) in
     * startCallFlow, and the icon is tinted while it is on.
     */
    public void vioceMax(View view) {
        try {
            if (!speakerOn) {
                rtcEngine.setEnableSpeakerphone(true);
            } else {
                rtcEngine.setEnableSpeakerphone(false);
            }
            speakerOn = !speakerOn;

            if (speakerOn) {
                maxImage.setColorFilter(getResources().getColor(com.drarilio.deyiyun.R.color.agora_blue),
                        PorterDuff.Mode.MULTIPLY);
            } else {
                maxImage.clearColorFilter();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public void onSwitchCameraClicked(View view) {
        try {
            rtcEngine.switchCamera();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Every end path funnels here: it stops any tone and finishes, and leaving the channel is left
     * to onDestroy.
     */
    public void onEncCallClicked() {
        try {
            if (ringPlayer != null && ringPlayer.isPlaying()) {
                ringPlayer.stop();
            }

            finish();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void enableVideo() {
        rtcEngine.enableVideo();
        rtcEngine.setVideoProfile(30, false);
    }

    private void setupLocalPreview() {
        // The local preview fills the large container until the peer's video arrives.
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        remoteVideoContainer.addView(surface);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));

        // The container is shown, and the local canvas is bound to the same surface again with
        // adaptive rendering.
        remoteVideoContainer.setVisibility(View.VISIBLE);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_ADAPTIVE, 0));
    }

    /**
     * Uses the token and channel built in initCall; the uid 0 is passed as given.
     */
    private void joinChannel() {
        rtcEngine.joinChannel(token, channelId, "", 0);
    }

    /**
     * When the peer's video arrives, the local preview is moved out of the large container into
     * the small one, and the remote video takes the large one.
     */
    private void setupRemoteView(int uid) {
        // Removes the local preview surface that setupLocalPreview placed here, so the remote
        // surface ends up as child 0.
        if (remoteVideoContainer.getChildCount() >= 1) {
            remoteVideoContainer.removeAllViews();
        }

        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Draws the small local surface above the full-size remote surface, which sits below it.
        surface.setZOrderMediaOverlay(true);
        localVideoContainer.addView(surface);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));

        localVideoContainer.setVisibility(View.VISIBLE);

        surface = RtcEngine.CreateRendererView(getBaseContext());
        // The uid tag lets setRemoteMuted find the surface belonging to a given remote user.
        surface.setTag(uid);
        remoteVideoContainer.addView(surface);
        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));

        remoteVideoContainer.setVisibility(View.VISIBLE);

    }
    /**
     * Called only from onDestroy, after the null check on rtcEngine.
     */
    private void leaveChannel() {
        rtcEngine.leaveChannel();
    }

    /**
     * Another user leaving is ignored; only the tracked peer's departure closes the screen.
     */
    private void onPeerOffline(int uid) {
        try {
            if (uid == peerUid) {
                finish();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Hides or shows the large container's first surface when its uid tag matches. Before any
     * remote video, that child is the untagged local preview, so nothing changes.
     */
    private void setRemoteMuted(int uid, boolean muted) {
        try {
            FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);
            SurfaceView surface = (SurfaceView) container.getChildAt(0);
            Object tag = surface.getTag();
            // The tag was stored as an Integer by setupRemoteView, so the cast and unboxing match
            // the int uid.
            if (tag != null && ((Integer) tag) == uid) {
                surface.setVisibility(muted ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Signalling events are delivered on the main thread by EventBus, so UI changes and finish()
     * can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventModel event) {
        try {
            String data = event.getData();
            String status = event.getStatus();
            String channelID = event.getChannelID();
            event.getUid();
            if ("onInviteFailed".equals(data)) {
                // failed invitations are ignored
            } else if ("onQueryUserStatusResult".equals(data)) {
                // Status "1" joins the channel, and "0" only logs that the user is offline.
                if (status.equals("1")) {
                    joinChannel();
                } else if (status.equals("0")) {
                    Log.e(logTag, "run:  is offline ");
                }
            } else if ("onInviteAcceptedByPeer".equals(data)) {
                // The peer's accept stops the dial tone and starts both the visible timer and the
                // "begin" server report.
                peerAccepted = true;
                if (ringPlayer != null && ringPlayer.isPlaying()) {
                    ringPlayer.stop();
                }
                startTimer("begin");
            } else if ("onInviteRefusedByPeer".equals(data)) {
                // A refusal shows a short toast and closes the screen without any server report.
                Toast.makeText(getApplication(), "对方已拒绝！", Toast.LENGTH_SHORT).show();

                onEncCallClicked();
            } else if ("onInviteEndByPeer".equals(data)) {
                // Only an end notice for this screen's channel closes it; an end for another
                // channel is ignored.
                if (channelID.equals(channelId)) {
                    reportCallState("end");
                    onEncCallClicked();
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Swaps the dial text for the chronometer, restarts it from now and sends the matching server
     * report; endCall uses it with "end", so the timer is restarted just before the screen closes.
     */
    private void startTimer(String callType) {
        dialText.setVisibility(View.GONE);
        timer.setVisibility(View.VISIBLE);
        timer.setBase(SystemClock.elapsedRealtime());
        // 通话时，已经工作的时间
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
        // The parameter here is a report kind ("begin" or "end"), not the call-direction field of
        // the same name.
        reportCallState(callType);
    }

    /**
     * Does nothing without a non-empty zxid. "begin" fetches the record id and "end" reports the
     * end with it; other values are ignored.
     */
    private void reportCallState(String callType) {
        if (zxid != null && !"".equals(zxid)) {
            if ("begin".equals(callType)) {
                fetchRecordId();
            } else if ("end".equals(callType)) {
                reportRecordEnd();
            }
        }
    }

    /**
     * Key presses are neither handled here nor passed to the superclass, so the screen is left
     * through the end, refuse and peer-driven paths.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
