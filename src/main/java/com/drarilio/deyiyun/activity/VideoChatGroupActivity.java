/*
 * Runs a one-to-one or group audio/video call screen on the RTC engine and signaling client held
 * by MyApplication.agoraClient. onCreate requests permissions one at a time, and once they are
 * granted initCall reads the intent extras, wires the views and calls startCall. startCall starts
 * the ring, sets up the engine for "video" or "voice" and, for outgoing calls, invites the peer
 * and joins the channel. Engine callbacks and EventBus signaling events then drive the layout and
 * the end of the call, and videoUserList must stay aligned by index with the four grid slots in
 * frameVideoLayouts, with the local view at position 0. When zxid is set, the peer's acceptance
 * and the local hang-up open and close a service record on the server through CallApi.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.drarilio.deyiyun.model.VideoChatUidModel;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives engine callbacks such as onRemoteVideoDecoded, onUserOffline and onJoinChannelSuccess
 * because initRtcEngine registers this instance with setEventHandler; the engine may call them off
 * the UI thread, so each one that touches views posts its work with runOnUiThread.
 */
public class VideoChatGroupActivity extends BaseActivity implements MyApplication.AgoraManager{
    private static final String logTag = VideoChatGroupActivity.class.getSimpleName();
    public int state= 0;
    /**
     * Mirrors the last setEnableSpeakerphone call. startCall sets it true for video calls, voice
     * calls leave it false, and vioceMax flips it together with the speaker state and the tint on
     * maxImage.
     */
    private boolean speakerOn = false;
    /**
     * Flipped only by onVoiceMuteClicked; onLocalAudioMuteClicked keeps its own mute state in the
     * selected flag of its button, so the two toggles do not see each other.
     */
    private volatile boolean muted =false;
    //声网appId
    private String appId;
    private boolean initialized = false;
    /**
     * Replaced in initCall by the channelName extra or by UserName + calledPhone. The same value
     * is used for the token, joining, every invite call and the channel check in the
     * onInviteEndByPeer event.
     */
    private String channelId = "channelid";
    //聊天模块变量
    private AgoraAPIOnlySignal signalApi;
    private RtcEngine rtcEngine;
    /**
     * Built once in initCall and passed unchanged to every joinChannel call.
     */
    private String mToken;
    private String chatTag = "ChatActivity";
    private String UserName,zxid,callStatus,channelName;
    /**
     * ringing becomes true when an incoming ring starts and false on pickup; bPeerAccepted becomes
     * true when the onInviteAcceptedByPeer event arrives.
     */
    private boolean ringing = false,bPeerAccepted = false;
    private int retryCount=0;
    private int nErrorNum=0, localUid;
    private int lastVideoIndex = -1;
    private boolean bFinished = false;
    private TextView nameText, dialText;
    /**
     * svLocalView holds the surface that an overlay double tap pushed out of svMainView, so a
     * later main-view double tap can swap it back in. hiddenLocalSurfaceView holds the overlay's
     * surface while a main-view double tap keeps the overlay hidden.
     */
    private SurfaceView svLocalView,hiddenLocalSurfaceView;
    private RelativeLayout layoutCallInLayout,bottomFunctionLayout;
    private LinearLayout changeCameraLayout,allVideoLayout,muteLayout;
    /**
     * svMainView is the large view and audioChatLocalViewContainer is the small overlay on top of
     * it; framelayout1 to framelayout4 form the grid that is shown through allVideoLayout once
     * three or more participants have video.
     */
    private FrameLayout svMainView,allVideoFrameLayout1,allVideoFrameLayout2,allVideoFrameLayout3,allVideoFrameLayout4,audioChatLocalViewContainer;
    private VideoChatGroupActivity CallWindow;
    /**
     * signalingConfig is the JSON built in initRtcEngine and sent with channelInviteUser2;
     * calledPhone is the peer account that every invite, accept, refuse and end call addresses.
     */
    private String signalingConfig,calledPhone;
    private ImageView voiceBg,voiceHead,muteImage,maxImage,callingPerson,customBtnImage;
    private int callType;
    private Chronometer timer;
    /**
     * Time of the last single tap on the main view and on the overlay. A second tap less than 500
     * ms later counts as a double tap.
     */
    private long lastMainViewClickTime=0,lastCombinedViewClickTime=0;
    /**
     * Looping ring or dial tone created in setupRingtone. It is stopped on pickup, when the peer
     * accepts, and on every end path.
     */
    private MediaPlayer ringPlayer;
    /**
     * The four grid slots in the order filled in initCall. Slot i shows the participant at
     * position i of videoUserList.
     */
    private List<FrameLayout> frameVideoLayouts = new ArrayList<>();
    /**
     * Index of the grid slot whose surface is enlarged into svMainView, or -1 when no tile is
     * enlarged. The main-view double-tap handler reads it to decide whether to return a tile to
     * the grid or to swap the overlay.
     */
    private int nowCombinedViewIndex=-1;
    private StrokeTextView customTextBtn,hintText;

    private String peerName;

    /**
     * Record id returned by the startService call. endServiceRecord sends nothing while it is
     * still null.
     */
    private String serviceRecordId;
    private CallApi callApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step runs inside one try, so an exception during setup is passed to
        // MyApplication.reportError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_videochatgroup);
            callApi = HttpManager.create(CallApi.class);
            // Registered before the permission checks so that onDestroy's unregister always has a
            // matching registration, even if initCall never runs.
            EventBus.getDefault().register(this);
            // The && chain stops at the first permission that is missing, so only that one is
            // requested now. onRequestPermissionsResult then carries on and calls initCall once
            // audio and camera are granted.
            if(
                    checkPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)
                            && checkPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)
                            && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE)
                    ) {
                initCall();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Must run only after the permissions are granted, and it sets up every view before startCall,
     * because setupRingtone and showVideoCallUi or showVoiceCallUi use those view fields.
     */
    private void initCall(){
        initialized =true;
        CallWindow= this;
        appId = getString(R.string.private_app_id);
        UserName = PreferencesUtil.getString(this,"user", "name");
        Intent intent=getIntent();
        intent.getStringExtra("account");
        // Defaults to 0 when the extra is missing. onJoinChannelSuccess overwrites it with the uid
        // the engine reports.
        localUid = intent.getIntExtra("uid",0);
        calledPhone = intent.getStringExtra("peer");
        peerName = intent.getStringExtra("peerName");
        zxid = intent.getStringExtra("zxid");
        callStatus=intent.getStringExtra("callStatus");
        channelName=intent.getStringExtra("channelName");
        // Defaults to -1, which matches neither CallType.INCOMING nor CallType.OUTGOING, so
        // setupRingtone plays nothing and startCall neither invites nor joins.
        callType = intent.getIntExtra("type", -1);
        // Without a channelName extra the channel is the local name joined with the peer, for
        // example UserName "u1" and peer "p2" give "u1p2". An incoming call passes channelName, so
        // both sides end up in the same channel.
        if (channelName==null||"".equals(channelName)){
            channelId = UserName +calledPhone;
        }else{
            channelId=channelName;
        }
        try {
            // The token is derived from the app id, the certificate string resource and the final
            // channelId, so it must be built after channelId is chosen. If building fails, the
            // stack trace is only printed and mToken keeps its earlier value.
            mToken =TokenBuilder.buildToken(appId, getString(R.string.certificate), channelId,
                    (int)(System.currentTimeMillis()/1000),(int) (System.currentTimeMillis()/1000), 0,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialText = (TextView) findViewById(R.id.dial_tv);
        nameText = (TextView) findViewById(R.id.name_tv);
        customTextBtn = (StrokeTextView) findViewById(R.id.channel_name);
        hintText = (StrokeTextView) findViewById(R.id.hint_tv);
        voiceBg = (ImageView) findViewById(R.id.bg_img);
        voiceHead = (ImageView) findViewById(R.id.head2_img);
        callingPerson = (ImageView) findViewById(R.id.head_img);
        muteImage=(ImageView) findViewById(R.id.mute_img);
        maxImage=(ImageView) findViewById(R.id.max_img);
        timer=(Chronometer)findViewById(R.id.timer);
        customBtnImage=(ImageView)findViewById(R.id.customized_function_id);
        layoutCallInLayout=(RelativeLayout)findViewById(R.id.call_layout_callin);
        changeCameraLayout=(LinearLayout)findViewById(R.id.changeCamera);
        allVideoLayout=(LinearLayout)findViewById(R.id.allVideo_ll);
        muteLayout=(LinearLayout)findViewById(R.id.mute_ll);
        bottomFunctionLayout=(RelativeLayout)findViewById(R.id.bottom_action_container);
        svMainView=(FrameLayout) findViewById(R.id.remote_video_view_container);
        allVideoFrameLayout1=(FrameLayout) findViewById(R.id.framelayout1);
        allVideoFrameLayout2=(FrameLayout) findViewById(R.id.framelayout2);
        allVideoFrameLayout3=(FrameLayout) findViewById(R.id.framelayout3);
        allVideoFrameLayout4=(FrameLayout) findViewById(R.id.framelayout4);
        audioChatLocalViewContainer=(FrameLayout) findViewById(R.id.local_video_view_container);
        // The order of these adds sets the slot numbers: slot 0 is framelayout1 and slot 3 is
        // framelayout4, matching the indices passed by the click handlers below and the positions
        // in videoUserList.
        frameVideoLayouts.add(allVideoFrameLayout1);
        frameVideoLayouts.add(allVideoFrameLayout2);
        frameVideoLayouts.add(allVideoFrameLayout3);
        frameVideoLayouts.add(allVideoFrameLayout4);
        // The empty listener makes the incoming-call layout clickable, so taps on it are consumed
        // instead of reaching the video views underneath.
        layoutCallInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each grid tile passes its own slot number, so onSmallNimViewClick can find the matching
        // videoUserList entry.
        allVideoFrameLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmallNimViewClick(0);
            }
        });
        allVideoFrameLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmallNimViewClick(1);
            }
        });
        allVideoFrameLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmallNimViewClick(2);
            }
        });
        allVideoFrameLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmallNimViewClick(3);
            }
        });
        audioChatLocalViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Double tap on the overlay while the main view is visible: the overlay hides,
                    // its surface moves into svMainView on top, and the surface that was in
                    // svMainView is kept in svLocalView so a main-view double tap can swap them
                    // back.
                    if (System.currentTimeMillis() - lastCombinedViewClickTime < 500) {
                        if (svMainView.getVisibility()==View.VISIBLE){
                            audioChatLocalViewContainer.setVisibility(View.INVISIBLE);
                            SurfaceView localView = (SurfaceView) audioChatLocalViewContainer.getChildAt(0);
                            audioChatLocalViewContainer.removeAllViews();
                            if (localView != null) {
                                // If svMainView is empty, nothing is added and the overlay
                                // surface, already removed from its container, is no longer
                                // attached to any view.
                                svLocalView = (SurfaceView) svMainView.getChildAt(0);
                                if (svLocalView != null) {
                                    svMainView.removeAllViews();
                                    localView.setZOrderOnTop(true);
                                    localView.setZOrderMediaOverlay(true);
                                    svMainView.addView(localView);
                                }
                            }
                        }
                    } else {
                        // A single tap only records the time and toggles the on-screen controls.
                        // The next tap within 500 ms takes the branch above.
                        lastCombinedViewClickTime = System.currentTimeMillis();
                        toggleView();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        svMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Double tap on the main view. The first branch undoes an enlarged grid tile.
                    // The second branch handles the one-to-one layout and either hides the
                    // overlay, brings it back, or swaps the two surfaces.
                    if (System.currentTimeMillis() - lastMainViewClickTime < 500) {
                        // A tile is enlarged: the grid is shown again, and the surface is taken
                        // out of svMainView, lowered in z-order and returned to the slot it came
                        // from.
                        if (nowCombinedViewIndex >= 0) {
                            allVideoLayout.setVisibility(View.VISIBLE);
                            svMainView.setVisibility(View.GONE);
                            SurfaceView remoteView = (SurfaceView) svMainView.getChildAt(0);
                            if (remoteView != null) {
                                svMainView.removeView(remoteView);
                                remoteView.setZOrderOnTop(false);
                                remoteView.setZOrderMediaOverlay(false);
                                FrameLayout frameLayout = frameVideoLayouts.get(nowCombinedViewIndex);
                                frameLayout.removeAllViews();
                                frameLayout.addView(remoteView);
                            }
                        } else {
                            // Hiding the overlay stores its surface in hiddenLocalSurfaceView, and
                            // the next double tap, which finds the overlay INVISIBLE, restores
                            // exactly that surface.
                            if (audioChatLocalViewContainer.getVisibility() == View.VISIBLE) {
                                audioChatLocalViewContainer.setVisibility(View.INVISIBLE);
                                hiddenLocalSurfaceView = (SurfaceView) audioChatLocalViewContainer.getChildAt(0);
                                if (hiddenLocalSurfaceView != null) {
                                    audioChatLocalViewContainer.removeAllViews();
                                }
                            } else if (audioChatLocalViewContainer.getVisibility() == View.INVISIBLE) {
                                audioChatLocalViewContainer.setVisibility(View.VISIBLE);
                                if (hiddenLocalSurfaceView != null) {
                                    audioChatLocalViewContainer.removeAllViews();
                                    hiddenLocalSurfaceView.setZOrderOnTop(true);
                                    hiddenLocalSurfaceView.setZOrderMediaOverlay(true);
                                    audioChatLocalViewContainer.addView(hiddenLocalSurfaceView);
                                    hiddenLocalSurfaceView=null;
                                }else {
                                    SurfaceView remoteView = (SurfaceView) svMainView.getChildAt(0);
                                    if (remoteView != null&&svLocalView != null) {
                                        svMainView.removeAllViews();
                                        audioChatLocalViewContainer.removeAllViews();
                                        svLocalView.setZOrderOnTop(false);
                                        svLocalView.setZOrderMediaOverlay(false);
                                        svMainView.addView(svLocalView);
                                        audioChatLocalViewContainer.addView(remoteView);
                                    }
                                }
                            }
                        }
                    } else {
                        lastMainViewClickTime = System.currentTimeMillis();
                        toggleView();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        // The list is cleared before startCall, because for video calls updateVideoLayout then
        // adds the local view as entry 0.
        videoUserList.clear();
        // Without a peerName extra, the name and avatar come from the asynchronous user query, and
        // initUserImg runs only when that query returns data. startCall does not wait for it.
        if (peerName==null){
            queryUserInfo(intent.getStringExtra("yhdm"));
        }else{
            initUserImg();
        }
        startCall();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE
                    ){
            }else if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Shows peerName, or an empty string if it is null, in both name views, and loads
     * AppConfig.peerAvatarUrl into both avatar views with the patient drawable as placeholder.
     * queryUserInfo writes that shared static field before calling this method.
     */
    private void initUserImg(){
        nameText.setText(MyUtil.nullToEmpty(peerName));
        customTextBtn.setText(MyUtil.nullToEmpty(peerName));
        Glide.with(MyApplication.getAppContext()).asBitmap().load(AppConfig.peerAvatarUrl).placeholder(R.drawable.patient).into(callingPerson);
        Glide.with(MyApplication.getAppContext()).asBitmap().load(AppConfig.peerAvatarUrl).placeholder(R.drawable.patient).into(voiceHead);
    }
    /**
     * Looks up the peer by the yhdm extra. A missing body or transfer part shows the connection
     * error toast, a "FAILED" status shows the first server message if there is one, and otherwise
     * the avatar URL and name are stored and the views are refreshed.
     */
    private void queryUserInfo(String userId){
        try {
            retrofit2.Call<QueryUserMsgLModel> call = callApi.queryUserMsg(MyConfig.token, userId);
            call.enqueue(new Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(retrofit2.Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        QueryUserMsgLModel bean = response.body();
                        if (bean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        QueryUserMsgLModel.TransferBean entity = bean.getTransfer();
                        if (entity == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                        } else {
                            if ("FAILED".equals(bean.getStatus())) {
                                List<MessageListBean> messageList=bean.getMessageList();
                                // Only the first message in the list is shown, and nothing is
                                // shown when the list is null or empty or its value is null.
                                if (messageList!=null&&messageList.size()>=1){
                                    String value=messageList.get(0).getValue();
                                    if (value!=null){
                                        MyApplication.showToast(value);
                                    }
                                }
                                return;
                            } else {
                                YhxxBean data = entity.getYhxx();
                                if (data != null) {
                                    AppConfig.peerAvatarUrl = data.getTxtpdz();
                                    peerName = data.getYhmc();
                                    initUserImg();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<QueryUserMsgLModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Opens the service record for zxid on the server and keeps the returned record id in
     * serviceRecordId. endServiceRecord can only close the record after this response has arrived.
     */
    private void queryServiceRecord(){
        try {
            retrofit2.Call<StartTimeModel> call = callApi.startService(MyConfig.token, zxid);

            call.enqueue(new Callback<StartTimeModel>() {

                @Override
                public void onResponse(retrofit2.Call<StartTimeModel> call, Response<StartTimeModel> response) {
                    try {
                        StartTimeModel bean = response.body();
                        // A missing body or transfer part is ignored without a toast, unlike in
                        // queryUserInfo, so serviceRecordId stays null.
                        if (bean == null) {
                            return;
                        }
                        StartTimeModel.TransferBean entity = bean.getTransfer();
                        if (entity == null) {
                        } else {
                            if ("FAILED".equals(bean.getStatus())) {
                                List<MessageListBean> messageList=bean.getMessageList();
                                if (messageList!=null&&messageList.size()>=1){
                                    String value=messageList.get(0).getValue();
                                    if (value!=null){
                                        MyApplication.showToast(value);
                                    }
                                }
                                return;
                            } else {
                                StartTimeModel.TransferBean.ZxfwmxBean data = entity.getZxfwmx();
                                if (data!=null){
                                    serviceRecordId=data.getMxid();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StartTimeModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Closes the record opened by queryServiceRecord. Nothing is sent while serviceRecordId is
     * null. On success nothing changes locally, and a "FAILED" status only shows the first server
     * message.
     */
    private void endServiceRecord(){
        try {
            if (serviceRecordId!=null){
                retrofit2.Call<StartTimeModel> call = callApi.endService(MyConfig.token, serviceRecordId);
                call.enqueue(new Callback<StartTimeModel>() {

                    @Override
                    public void onResponse(retrofit2.Call<StartTimeModel> call, Response<StartTimeModel> response) {
                        try {
                            StartTimeModel bean = response.body();
                            if (bean == null) {
                                return;
                            }
                            StartTimeModel.TransferBean entity = bean.getTransfer();
                            if (entity == null) {
                            } else {
                                if ("FAILED".equals(bean.getStatus())) {
                                    List<MessageListBean> messageList=bean.getMessageList();
                                    if (messageList!=null&&messageList.size()>=1){
                                        String value=messageList.get(0).getValue();
                                        if (value!=null){
                                            MyApplication.showToast(value);
                                        }
                                    }
                                } else {
                                }
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<StartTimeModel> call, Throwable t) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Shared click handler for the hang-up, pickup and end-call buttons, chosen by view id. Any
     * other id does nothing.
     */
    public void CallClickInit(View v){
        try {
            switch(v.getId()){
                case R.id.call_in_hangup:
                    refuseCall();
                    return;
                // Pickup joins the channel first and then sends the invite acceptance to the
                // caller. It then replaces the incoming-call layout with the bottom controls and
                // stops the ring.
                case R.id.call_in_pickup:
                    ringing = false;
                    joinChannel();
                    if (signalApi!= null) {
                        signalApi.channelInviteAccept(channelId, calledPhone, 0,null);
                    }
                    layoutCallInLayout.setVisibility(View.GONE);
                    bottomFunctionLayout.setVisibility(View.VISIBLE);
                    if (ringPlayer!=null&&ringPlayer.isPlaying()){
                        ringPlayer.stop();
                    }
                    return;
                case R.id.bottom_action_end_call:
                    endCall();
                    return;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * Sends the invite-end signal to the peer and stops any tone. When zxid is set it goes through
     * startCallTimer("end"), which closes the service record, and then finishes the activity.
     */
    private void endCall(){
        if (signalApi!= null) {
            signalApi.channelInviteEnd(channelId, calledPhone, 0);
        }
        if (null!=ringPlayer&&ringPlayer.isPlaying()){
            ringPlayer.stop();
        }
        if (zxid != null && !"".equals(zxid)){
            startCallTimer("end");
        }
        onEncCallClicked();
    }
    /**
     * Declines the incoming invitation with the payload {"status":0} and finishes the activity
     * without touching the service record.
     */
    private void refuseCall(){
        if (signalApi!= null) {
            signalApi.channelInviteRefuse(channelId, calledPhone, 0,"{\"status\":0}");
        }
        onEncCallClicked();
    }
    /**
     * Takes the shared signaling and RTC objects from MyApplication.agoraClient and registers this
     * activity for their callbacks. It must run before any rtcEngine or signalApi call in
     * startCall.
     */
    private void initRtcEngine(String type) {
        signalApi = MyApplication.agoraClient.getSignal();
        rtcEngine=MyApplication.agoraClient.getRtcEngine();
        // For type "video" this gives {"_timeout":30,"type":"video"}.
        signalingConfig ="{\"_timeout\":30,\"type\":\""+type+"\"}";
        MyApplication.agoraClient.setEventHandler(this);
    }
    /**
     * The ring starts first for either direction. Then the branch for "video" or "voice" sets up
     * the engine and, for outgoing calls only, invites the peer and joins. Incoming calls join
     * later through the pickup button. Any other callStatus leaves rtcEngine null.
     */
    private void startCall(){
        setupRingtone();
        if("video".equals(callStatus)){
            showVideoCallUi();
            initRtcEngine(callStatus);
            // Video has to be enabled before updateVideoLayout(true, ...) creates the local
            // preview. That call puts the local surface into svMainView as videoUserList entry 0.
            enableVideoEngine();
            updateVideoLayout(true,0,-1);
            rtcEngine.setEnableSpeakerphone(true);
            speakerOn = true;
            maxImage.setColorFilter(getResources().
                    getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
            if(callType == CallType.OUTGOING) {
                signalApi.channelInviteUser2(channelId, calledPhone, signalingConfig);
                joinChannel();
            }
        }else if ("voice".equals(callStatus)){
            showVoiceCallUi();
            initRtcEngine(callStatus);
            // A voice call turns off video and starts on the earpiece, so speakerOn stays false.
            rtcEngine.disableVideo();
            rtcEngine.enableAudio();
            rtcEngine.setEnableSpeakerphone(false);
            if(callType == CallType.OUTGOING) {
                signalApi.channelInviteUser2(channelId, calledPhone, signalingConfig);
                joinChannel();
            }
        }

    }
    /**
     * Participants in display order. Entry 0 is the local preview added with uid 0, and each later
     * entry is a remote uid with its renderer surface. Position i corresponds to grid slot i.
     */
    private List<VideoChatUidModel> videoUserList=new ArrayList<>();
    private boolean bJoin=false;
    /**
     * 更新视频界面
     */
     private void updateVideoLayout(final boolean bLocalVideo,final Integer uid,final Integer index){
        // Clears the list and the main view, then puts a new local renderer into svMainView as
        // entry 0 with uid 0.
        if (bLocalVideo){
            videoUserList.clear();
            svMainView.removeAllViews();
            SurfaceView localView = RtcEngine.CreateRendererView(getApplicationContext());
            rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            localView.setZOrderOnTop(false);// 这里需要启用下面的 ZOrderMediaOverlay 才会起作用
            localView.setZOrderMediaOverlay(false);
            rtcEngine.startPreview();
            svMainView.setVisibility(View.VISIBLE);
            svMainView.addView(localView);
            videoUserList.add(new VideoChatUidModel(0,localView));
        }else {
            if (index>=0){

                // Only two participants are left, so the view goes back to one-to-one. The
                // remaining remote moves from its grid slot into svMainView, the local preview
                // moves from slot 0 into the overlay, and every slot is emptied.
                if (2==videoUserList.size()){
                    nowCombinedViewIndex=-1;
                    // The remaining remote is in slot 1 unless slot 1's participant left. For
                    // example, with [local, A, B], B leaving keeps A in slot 1, while A leaving
                    // leaves B still drawn in slot 2.
                    int indexMain=1;
                    if (index==1){
                        indexMain=2;
                    }
                    FrameLayout remoteLayout=frameVideoLayouts.get(indexMain);
                    SurfaceView remoteView = (SurfaceView)remoteLayout.getChildAt(0);
                    remoteLayout.removeView(remoteView);
                    if (remoteView!=null){
                        remoteView.setZOrderOnTop(false);
                        remoteView.setZOrderMediaOverlay(false);
                        svMainView.removeAllViews();
                        svMainView.addView(remoteView);
                        FrameLayout auxiliaryLayout=frameVideoLayouts.get(0);
                        SurfaceView previewView = (SurfaceView) auxiliaryLayout.getChildAt(0);
                        auxiliaryLayout.removeView(previewView);
                        if (previewView!=null){
                            previewView.setZOrderOnTop(true);
                            previewView.setZOrderMediaOverlay(true);
                            audioChatLocalViewContainer.removeAllViews();
                            audioChatLocalViewContainer.addView(previewView);
                            svMainView.setVisibility(View.VISIBLE);
                            audioChatLocalViewContainer.setVisibility(View.VISIBLE);
                            for (int i=0;i<frameVideoLayouts.size();i++){
                                frameVideoLayouts.get(i).removeAllViews();
                            }
                        }
                    }
                }else {
                    // Slots below the removed index keep their surfaces. From that index on, each
                    // slot is cleared and refilled with a new renderer for the uid now at that
                    // position. For example, with [local, A, B, C], A leaving refills slot 1 with
                    // B and slot 2 with C and leaves slot 3 empty.
                    for (int i=0;i<frameVideoLayouts.size();i++){
                        if (i>=index){
                            final FrameLayout layout=frameVideoLayouts.get(i);
                            layout.removeAllViews();
                            if (i<videoUserList.size()){
                                if (videoUserList.size()>2){
                                    Integer olduid=videoUserList.get(i).getUid();
                                    videoUserList.remove(i);
                                    SurfaceView localView = RtcEngine.CreateRendererView(getApplicationContext());
                                    videoUserList.add(i,new VideoChatUidModel(olduid,localView));
                                    localView.setZOrderOnTop(false);// 这里需要启用下面的 ZOrderMediaOverlay 才会起作用
                                    localView.setZOrderMediaOverlay(false);
                                    rtcEngine.setupRemoteVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, olduid));
                                    rtcEngine.startPreview();
                                    layout.addView(localView);
                                }else if (videoUserList.size()==2){
                                    nowCombinedViewIndex=-1;
                                    Integer olduid=videoUserList.get(i).getUid();
                                    videoUserList.remove(i);
                                    SurfaceView localView = RtcEngine.CreateRendererView(getApplicationContext());
                                    videoUserList.add(i,new VideoChatUidModel(olduid,localView));
                                    localView.setZOrderOnTop(true);// 这里需要启用下面的 ZOrderMediaOverlay 才会起作用
                                    localView.setZOrderMediaOverlay(true);
                                    rtcEngine.setupRemoteVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, olduid));
                                    rtcEngine.startPreview();
                                    svMainView.addView(localView);
                                    FrameLayout auxiliaryLayout=frameVideoLayouts.get(0);
                                    SurfaceView previewView = (SurfaceView) auxiliaryLayout.getChildAt(0);
                                    auxiliaryLayout.removeView(previewView);
                                    if (previewView==null) {
                                        return;
                                    }
                                    previewView.setZOrderOnTop(true);
                                    previewView.setZOrderMediaOverlay(true);
                                    audioChatLocalViewContainer.removeAllViews();
                                    audioChatLocalViewContainer.addView(previewView);
                                    svMainView.setVisibility(View.VISIBLE);
                                    audioChatLocalViewContainer.setVisibility(View.VISIBLE);
                                }else {
                                }
                            }
                        }

                    }
                }

            }else {
                // First remote video: the local preview moves from the main view into the overlay,
                // and the new remote renderer takes over svMainView.
                if (videoUserList.size()==1){
                    SurfaceView previewView = (SurfaceView) svMainView.getChildAt(0);
                    svMainView.removeView(previewView);
                    if (previewView!=null){
                        previewView.setZOrderOnTop(false);
                        previewView.setZOrderMediaOverlay(false);
                        svMainView.setVisibility(View.VISIBLE);
                        audioChatLocalViewContainer.setVisibility(View.VISIBLE);
                        audioChatLocalViewContainer.addView(previewView);
                        if (uid!=-1){
                            SurfaceView localView = RtcEngine.CreateRendererView(getApplicationContext());
                            videoUserList.add(new VideoChatUidModel(uid,localView));
                            localView.setZOrderOnTop(false);// 这里需要启用下面的 ZOrderMediaOverlay 才会起作用
                            localView.setZOrderMediaOverlay(false);
                            rtcEngine.setupRemoteVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                            rtcEngine.startPreview();
                            svMainView.addView(localView);
                        }
                    }
                }else if (videoUserList.size()==2){
                    SurfaceView remoteView = (SurfaceView) svMainView.getChildAt(0);
                    svMainView.removeView(remoteView);
                    if (remoteView!=null) {
                        remoteView.setZOrderOnTop(false);
                        remoteView.setZOrderMediaOverlay(false);
                        FrameLayout frameLayout = frameVideoLayouts.get(1);
                        frameLayout.removeAllViews();
                        frameLayout.addView(remoteView);
                        SurfaceView previewView = (SurfaceView) audioChatLocalViewContainer.getChildAt(0);
                        audioChatLocalViewContainer.removeView(previewView);
                        if (previewView!=null){
                            previewView.setZOrderOnTop(false);
                            previewView.setZOrderMediaOverlay(false);
                            FrameLayout previewSlot = frameVideoLayouts.get(0);
                            previewSlot.removeAllViews();
                            previewSlot.addView(previewView);
                            svMainView.setVisibility(View.GONE);
                            audioChatLocalViewContainer.setVisibility(View.GONE);
                            if (uid!=-1){
                                SurfaceView localView = RtcEngine.CreateRendererView(getApplicationContext());
                                videoUserList.add(new VideoChatUidModel(uid,localView));
                                localView.setZOrderOnTop(false);// 这里需要启用下面的 ZOrderMediaOverlay 才会起作用
                                localView.setZOrderMediaOverlay(false);
                                rtcEngine.setupRemoteVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                rtcEngine.startPreview();
                                // After the add, the list size minus one is the new entry's
                                // position, so it lands in the slot with the same index.
                                FrameLayout newSlot = frameVideoLayouts.get(videoUserList.size()-1);
                                newSlot.removeAllViews();
                                newSlot.addView(localView);
                            }
                        }
                    }
                }else {
                    if (uid!=-1){
                        SurfaceView localView = RtcEngine.CreateRendererView(getApplicationContext());
                        videoUserList.add(new VideoChatUidModel(uid,localView));
                        localView.setZOrderOnTop(false);// 这里需要启用下面的 ZOrderMediaOverlay 才会起作用
                        localView.setZOrderMediaOverlay(false);
                        rtcEngine.setupRemoteVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        rtcEngine.startPreview();
                        FrameLayout layout=frameVideoLayouts.get(videoUserList.size()-1);
                        layout.removeAllViews();
                        layout.addView(localView);
                    }
                }
            }
        }
    }
    /**
     * Incoming calls show the pickup and hang-up layout and loop the ring. Outgoing calls show the
     * dialing text and the bottom controls and loop the dial tone. Any other callType plays
     * nothing and leaves ringPlayer null.
     */
    private void setupRingtone() {
        try {
            if (callType == CallType.INCOMING) {
                dialText.setVisibility(View.GONE);
                ringing = true;
                layoutCallInLayout.setVisibility(View.VISIBLE);
                bottomFunctionLayout.setVisibility(View.GONE);
                ringPlayer= MediaPlayer.create(this, R.raw.basic_ring);
                ringPlayer.setLooping(true);
                ringPlayer.start();
            } else if (callType == CallType.OUTGOING) {
                dialText.setVisibility(View.VISIBLE);
                layoutCallInLayout.setVisibility(View.GONE);
                bottomFunctionLayout.setVisibility(View.VISIBLE);
                ringPlayer= MediaPlayer.create(this, R.raw.basic_tones);
                ringPlayer.setLooping(true);
                ringPlayer.start();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Voice layout: shows the name, background and large avatar, and hides the video-only avatar,
     * labels and camera switch. showVideoCallUi sets the opposite visibility for each of the same
     * views.
     */
    private void showVoiceCallUi(){
        nameText.setVisibility(View.VISIBLE);
        voiceBg.setVisibility(View.VISIBLE);
        voiceHead.setVisibility(View.VISIBLE);
        callingPerson.setVisibility(View.GONE);
        customTextBtn.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        changeCameraLayout.setVisibility(View.GONE);
    }
    private void showVideoCallUi(){
        nameText.setVisibility(View.GONE);
        voiceBg.setVisibility(View.GONE);
        voiceHead.setVisibility(View.GONE);
        callingPerson.setVisibility(View.VISIBLE);
        customTextBtn.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        changeCameraLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Request codes 22, 23 and 24 are chained by adding one, and onRequestPermissionsResult tells
     * the replies apart by these values.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    private static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;
    private static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = PERMISSION_REQ_ID_CAMERA + 1;
    /**
     * Returns true when the permission is already granted. Otherwise it starts an asynchronous
     * request with requestCode and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkPermission(String module, int requestCode) {
        boolean bCheckPermission = false;
        try {
            Log.i(logTag, "checkSelfPermission " + module + " " + requestCode);
            if(ContextCompat.checkSelfPermission(this,
                    module)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{module},
                        requestCode);
                return bCheckPermission;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        // This point is also reached after an exception in the check, which is reported first.
        return true; // 默认处理
    }
    /**
     * Handle Android 6.0 user permissions application
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Carries on the chain onCreate started. An audio grant goes on to check the camera, and a
        // camera grant starts the call. A denial of either shows a toast and closes the screen.
        switch (requestCode) {
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                try {
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // If the camera is still missing, this only sends the camera request, and
                        // initCall waits for the PERMISSION_REQ_ID_CAMERA reply.
                        if (checkPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)) {
                            initCall();
                        }
                    } else {
                        showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                        finish();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
                break;
            }
            case PERMISSION_REQ_ID_CAMERA: {
                try {
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initCall();
                    } else {
                        showToast("No permission for " + Manifest.permission.CAMERA);
                        finish();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
                break;
            }
        }
    }
    /**
     * Posts to the UI thread, so it can be called from any thread, and uses the application
     * context for the long toast.
     */
    public final void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Leaves the channel and stops the preview only when the engine was obtained. The EventBus
        // registration from onCreate is undone here whether or not the call started.
        super.onDestroy();
        try{
            if(rtcEngine!=null){
                leaveChannel();
                rtcEngine.stopPreview();
            }
            rtcEngine=null;
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }
    /**
     * Each press flips the button's selected state and tint, then mutes or unmutes the outgoing
     * video. It also hides the surface that is currently in the overlay container and lowers its
     * z-order.
     */
    public void onLocalVideoMuteClicked(View view) {
        try {
            ImageView iv = (ImageView) view;
            if (iv.isSelected()) {
                iv.setSelected(false);
                iv.clearColorFilter();
            } else {
                iv.setSelected(true);
                iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }
            rtcEngine.muteLocalVideoStream(iv.isSelected());
            FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
            SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
            surfaceView.setZOrderMediaOverlay(!iv.isSelected());
            surfaceView.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Same toggle pattern as the video button, but only the outgoing audio stream is muted or
     * unmuted.
     */
    public void onLocalAudioMuteClicked(View view) {
        try {
            ImageView iv = (ImageView) view;
            if (iv.isSelected()) {
                iv.setSelected(false);
                iv.clearColorFilter();
            } else {
                iv.setSelected(true);
                iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }
            rtcEngine.muteLocalAudioStream(iv.isSelected());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /*语音静音按钮回调—开始*/
    public  void onVoiceMuteClicked(View view) {
        // Driven by the muted field instead of the button's selected state. The button is tinted
        // while muted and cleared when sound is back on.
        try {
            muted = !muted;
            rtcEngine.muteLocalAudioStream(muted);
            if(muted){
                muteImage.setColorFilter(getResources().
                        getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
            }else {
                muteImage.clearColorFilter();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /*语音静音按钮回调—结束*/
    /*最大声音按钮回调，在扬声器和听筒间切换—开始*/
    public void vioceMax(View view){
        try {
            // Switches between speakerphone and earpiece from the current speakerOn value, then
            // flips the flag and tints maxImage while the speaker is on.
            if(!speakerOn){
                rtcEngine.setEnableSpeakerphone(true);
            }else {
                rtcEngine.setEnableSpeakerphone(false);
            }
            speakerOn= !speakerOn;
            if(speakerOn){
                maxImage.setColorFilter(getResources().
                        getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
            }else {
                maxImage.clearColorFilter();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    public void onSwitchCameraClicked(View v) {
        try {
            rtcEngine.switchCamera();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /*挂断电话按钮回调—开始*/
    public void onEncCallClicked() {
        // Every end path ends here. finish() leads to onDestroy, which leaves the channel, so this
        // method sends no signal of its own.
        try {
            if (null!=ringPlayer&&ringPlayer.isPlaying()){
                ringPlayer.stop();
            }
            finish();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * The number passed to setVideoProfile is given to the engine as it is.
     */
    private void enableVideoEngine() {
        rtcEngine.enableVideo();
        rtcEngine.setVideoProfile(40, false);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so the activity's own key handling in
        // onKeyDown is skipped for every key.
        return false;
    }
    @Override
    public void onRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {
        Log.i(chatTag, "onFirstRemoteVideoDecoded  uid:"+uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateVideoLayout(false,uid,-1);
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }
        });
    }
    @Override
    public void onUserOffline(int uid, int reason) {
        finishCall(uid);
    }
    /**
     * Removes only the first entry whose uid matches. If fewer than two entries are left, only the
     * local view remains and the call ends. Otherwise the layout is rebuilt from the removed
     * position.
     */
    private void finishCall(final int uid){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After finish() has been called the views are being torn down, so the
                    // callback does nothing.
                    if (!isFinishing()) {
                        for (int i=0;i<videoUserList.size();i++){
                            int uidVideo=videoUserList.get(i).getUid();
                            if (uidVideo==uid){
                                videoUserList.remove(i);
                                if (videoUserList.size()<2){
                                    endCall();
                                }else {
                                    updateVideoLayout(false,-1,i);
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
    @Override
    public void onUserMuteVideo(int uid, final boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        try {
            localUid = uid;
            uiHandler.sendEmptyMessageDelayed(1, 2000);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                try {
                    if (!isFinishing()) {
                            for (VideoChatUidModel model:videoUserList){
                                if (model.getUid()==0){
                                    if (model.getSufaceView()==null){
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
                }
            });
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }
    private void joinChannel() {
        // Passes 0 as the uid. The uid actually used is reported to onJoinChannelSuccess, which
        // stores it in localUid.
        rtcEngine.joinChannel(mToken, channelId, "", 0);
    }
    private void leaveChannel() {
        rtcEngine.leaveChannel();
    }
    /**
     * Created on the thread that builds the activity, so its messages run on the UI thread.
     * Message 1 hides the avatar, labels, extra button and bottom bar. toggleView and
     * onJoinChannelSuccess send it after a two-second delay.
     */
    private Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        callingPerson.setVisibility(View.GONE);
                        customTextBtn.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);
                        customBtnImage.setVisibility(View.GONE);
                        bottomFunctionLayout.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                com.drarilio.deyiyun.MyApplication.reportError(e);
            }
        }
    };
    /**
     * Time of the last single tap on any grid tile. All four tiles share it, so two taps on
     * different tiles within 500 ms also count as a double tap.
     */
    private long lastSmallViewTouch=0;
    private void onSmallNimViewClick(int index) {
        try {
            // svMainView is emptied on every tap, before the single-tap or double-tap branch is
            // chosen.
            svMainView.removeAllViews();
            // A double tap on an occupied slot enlarges it. The tile's surface moves into
            // svMainView on top, the grid is hidden, and nowCombinedViewIndex remembers the slot
            // so a main-view double tap can put the surface back.
            if (System.currentTimeMillis() - lastSmallViewTouch < 500) {
                if (index<=videoUserList.size()-1){
                    nowCombinedViewIndex=index;
                    allVideoLayout.setVisibility(View.GONE);
                    FrameLayout layout=frameVideoLayouts.get(nowCombinedViewIndex);
                    SurfaceView tileView = (SurfaceView)layout.getChildAt(0);
                    if (tileView!=null){
                        tileView.setZOrderOnTop(true);
                        tileView.setZOrderMediaOverlay(true);
                        layout.removeAllViews();
                        svMainView.removeAllViews();
                        svMainView.addView(tileView);
                        svMainView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                lastSmallViewTouch = System.currentTimeMillis();
                toggleView();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Flips each of the five controls on its own, so they stay in step only while they start in
     * the same state. Whenever the avatar is shown, message 1 is scheduled to hide them all again
     * after two seconds.
     */
    private void toggleView(){
        if(callingPerson.getVisibility()==View.GONE){
            callingPerson.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(1,2000);
        }else {
            callingPerson.setVisibility(View.GONE);
        }
        if(customTextBtn.getVisibility()==View.GONE){
            customTextBtn.setVisibility(View.VISIBLE);
        }else {
            customTextBtn.setVisibility(View.GONE);
        }
        if(hintText.getVisibility()==View.GONE){
            hintText.setVisibility(View.VISIBLE);
        }else {
            hintText.setVisibility(View.GONE);
        }
        if(customBtnImage.getVisibility()==View.GONE){
            customBtnImage.setVisibility(View.VISIBLE);
        }else {
            customBtnImage.setVisibility(View.GONE);
        }
        if(bottomFunctionLayout.getVisibility()==View.GONE){
            bottomFunctionLayout.setVisibility(View.VISIBLE);
        }else {
            bottomFunctionLayout.setVisibility(View.GONE);
        }
    }
    /*EventBus回调 开始*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventModel event) {
        // Runs on the main thread. The data field names the signaling event, and events with a
        // null type are ignored. Only onInviteEndByPeer checks that the event's channel matches
        // channelId.
        try {
            String type = event.getData();
            String status = event.getStatus();
            String accountId = event.getChannelID();
            event.getUid();
            if (type == null) {
                return;
            }
            switch (type) {
                case "onInviteFailed":
                    break;
                case "onQueryUserStatusResult":
                    // Status "1" joins the channel, "0" only logs that the peer is offline, and
                    // any other value does nothing.
                    if (status.equals("1")) {
                        joinChannel();
                    }
                    else if (status.equals("0")) {
                        Log.e(chatTag, "run:  is offline ");
                    }
                    break;
                // Only the accept event opens the service record, through startCallTimer("begin").
                // It also stops the dial tone and starts the on-screen timer.
                case "onInviteAcceptedByPeer":
                    bPeerAccepted = true;
                    if (null != ringPlayer && ringPlayer.isPlaying()) {
                        ringPlayer.stop();
                    }
                    startCallTimer("begin");
                    break;
                case "onInviteRefusedByPeer":
                    Toast.makeText(getApplication(), "对方已拒绝！", Toast.LENGTH_SHORT).show();
                    onEncCallClicked();
                    break;
                case "onInviteEndByPeer":
                    // Ending by the peer closes the service record directly and then finishes. It
                    // does not go through startCallTimer, so the timer is not restarted.
                    if (accountId.equals(channelId)) {
                        endServiceRecord();
                        onEncCallClicked();
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Replaces the dialing text with the chronometer and starts it from zero. When zxid is set,
     * "begin" opens the service record and "end" closes it, and any other flag only restarts the
     * timer.
     */
    private void startCallTimer(String flag){
        dialText.setVisibility(View.GONE);
        timer.setVisibility(View.VISIBLE);
        timer.setBase(SystemClock.elapsedRealtime());//计时器清零
        // The base was set just before, so the difference is a few milliseconds at most, which
        // divides to 0. The format therefore becomes "00:%s", and the chronometer fills %s with
        // its own elapsed-time text.
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
        if (zxid != null && !"".equals(zxid)){
            if ("begin".equals(flag)){
                queryServiceRecord();
            }else if ("end".equals(flag)){
                endServiceRecord();
            }
        }

    }
}
