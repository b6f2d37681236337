/*
 * Runs an audio or video call on the Agora signalling client and RTC engine held by
 * MyApplication.agoraClient. onCreate asks for permissions one at a time, and
 * onRequestPermissionsResult continues the chain. Once the permissions are granted, initCall reads
 * the intent extras, builds the channel id and token, binds the views and calls startCall.
 * startCall sets up the ringtone, the layout and the engine for "video" or "voice"; for an
 * outgoing call it also invites the peer and joins the channel. Engine callbacks and EventBus
 * signalling messages then update the shared surfaceViews map, the layout mode, the chronometer
 * and the backend call record, whose end request needs the meetingId returned by the start
 * request.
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
import com.drarilio.deyiyun.AppConfig;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.api.CallApi;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.live.ui.GridVideoViewContainer;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MyApplication.AgoraManager so that initSignalAndEngine can register this activity,
 * via setEventHandler, as the receiver of the engine callbacks overridden below.
 */
public class VideoChatGroupViewActivity extends BaseActivity implements MyApplication.AgoraManager {

    private static final String logTag = VideoChatGroupViewActivity.class.getSimpleName();

    private FrameLayout localVideoContainer;
    private RelativeLayout bottomActionContainer;
    private GridVideoViewContainer gridVideoContainer;
    private TextView dialText;
    private TextView nameText;
    private StrokeTextView channelNameText;
    private StrokeTextView hintText;
    private ImageView bgImage;
    private ImageView head2Image;
    private ImageView headImage;
    private ImageView muteImage;
    private ImageView speakerImage;
    private ImageView customFunctionImage;
    private RelativeLayout callInLayout;
    private LinearLayout changeCameraLayout;
    private LinearLayout muteLayout;
    private Chronometer timer;
    // 0: grid layout, 1: one big remote view plus the small local container
    public int localViewMode = 0;

    private CallApi apiService;
    private AgoraAPIOnlySignal signalClient;
    private RtcEngine rtcEngine;

    private boolean speakerOn = false;
    /**
     * Mute state for onVoiceMuteClicked only; it is separate from the selected state that
     * onLocalAudioMuteClicked keeps on its own button.
     */
    private volatile boolean micMuted = false;

    /**
     * Holds the "type" extra, which is compared with CallType.INCOMING and CallType.OUTGOING; a
     * missing extra gives -1, which matches neither branch in playRingtone or startCall.
     */
    private int callType;
    private String peerAccount;
    private String chatLogTag = "ChatActivity";
    private VideoChatGroupViewActivity activityInstance;
    /**
     * Placeholder; initCall always replaces it with the channelName extra or with userName plus
     * peerAccount.
     */
    private String channelId = "channelid";
    private String callParams;
    private boolean isIncoming = false;
    private boolean inviteAccepted = false;
    private int lastState = 0;
    private int prevState = 0;

    private MediaPlayer ringtonePlayer;
    private String token;
    private String peerName;
    private String userName;
    /**
     * Starts as the "uid" intent extra and is overwritten by onJoinChannelSuccess with the uid the
     * engine reports; resetVideoLayout passes it to the grid container.
     */
    private int uid;
    private String consultId;
    private String meetingId;
    private String channelName;
    private String callStatus;
    private boolean initialized = false;
    private boolean splitScreen = false;
    private boolean stopped = false;

    /**
     * Passed as the extra-info argument of channelInviteAccept when the callee picks up.
     */
    private static final String optionalInfo = null;
    private String appId;
    /**
     * Renderer views keyed by uid: key 0 holds the local preview until onJoinChannelSuccess
     * re-keys it under the local uid, and each remote uid gets one entry from addRemoteVideo.
     * removeRemoteView uses the map size to decide whether the call is over.
     */
    private final HashMap<Integer, SurfaceView> surfaceViews = new HashMap<Integer, SurfaceView>();

    /**
     * Registers with EventBus before the permission checks, so the unregister in onDestroy has a
     * matching register even when initCall never runs.
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        try {
            super.onCreate ( savedInstanceState );

            setContentView ( R.layout.activity_chatgroup );

            apiService = HttpManager.create ( CallApi.class );

            EventBus.getDefault ().register ( this );

            // Each check either passes or requests the permission and returns;
            // onRequestPermissionsResult resumes the chain with request codes 22 and 23.
            if (!checkPermission ( android.Manifest.permission.RECORD_AUDIO, 22 )) {
                return;
            }
            if (!checkPermission ( android.Manifest.permission.CAMERA, 23 )) {
                return;
            }
            if (!checkPermission ( android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 24 )) {
                return;
            }
            initCall ();
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Reached from onCreate when all permissions are already granted, or from
     * onRequestPermissionsResult after the user grants them. It must run before any view or engine
     * field is used, since it binds every view and ends by calling startCall.
     */
    private void initCall () {
        try {

            initialized = true;
            activityInstance = this;

            appId = getString ( R.string.private_app_id );
            userName = PreferencesUtil.getString ( this, "user", "name" );
            Intent intent = getIntent ();
            // This local variable shadows the field; the value is copied into this.callType a few
            // lines below.
            int callType = intent.getIntExtra ( "type", -1 );
            intent.getStringExtra ( "account" );
            uid = intent.getIntExtra ( "uid", 0 );
            peerAccount = intent.getStringExtra ( "peer" );
            peerName = intent.getStringExtra ( "peerName" );
            consultId = intent.getStringExtra ( "zxid" );
            callStatus = intent.getStringExtra ( "callStatus" );
            channelName = intent.getStringExtra ( "channelName" );
            this.callType = callType;

            // An empty or null channelName falls back to the concatenation: a userName of "a" and
            // a peerAccount of "b" give the channel "ab". A null part is concatenated as the text
            // "null".
            if (channelName != null && !"".equals ( channelName )) {
                channelId = channelName;
            } else {
                channelId = userName + peerAccount;
            }
            // Both time arguments are the current Unix time in seconds, computed as milliseconds
            // divided by 1000 and cast to int; the same channelId is later used in joinChannel and
            // in every invite call.
            token = TokenBuilder.buildToken (
                    appId,
                    getString ( R.string.certificate ),
                    channelId,
                    (int) (System.currentTimeMillis () / 1000),
                    (int) (System.currentTimeMillis () / 1000),
                    0, 0 );


            dialText = (TextView) findViewById ( R.id.dial_tv );
            nameText = (TextView) findViewById ( R.id.name_tv );
            channelNameText = findViewById ( R.id.channel_name );
            hintText = findViewById ( R.id.hint_tv );
            bgImage = (ImageView) findViewById ( R.id.bg_img );
            head2Image = (ImageView) findViewById ( R.id.head2_img );
            headImage = (ImageView) findViewById ( R.id.head_img );
            muteImage = (ImageView) findViewById ( R.id.mute_img );
            speakerImage = (ImageView) findViewById ( R.id.max_img );
            timer = findViewById ( R.id.timer );
            customFunctionImage = (ImageView) findViewById ( R.id.customized_function_id );
            callInLayout = findViewById ( R.id.call_layout_callin );
            changeCameraLayout = findViewById ( R.id.changeCamera );
            muteLayout = findViewById ( R.id.mute_ll );
            bottomActionContainer = (RelativeLayout) findViewById ( R.id.bottom_action_container );
            localVideoContainer = findViewById ( R.id.local_video_view_container );
            gridVideoContainer = (GridVideoViewContainer) findViewById ( R.id.grid_video_view_container );

            // Without a peerName extra, the name and avatar are fetched asynchronously and the
            // views refresh in the callback. startCall still runs immediately, so the call starts
            // before the lookup returns.
            if (peerName == null) {
                queryUserInfo ( intent.getStringExtra ( "yhdm" ) );
            } else {
                updateUserInfoViews ();
            }

            startCall ();
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Reads AppConfig.peerAvatarUrl, a static value that queryUserInfo may overwrite, and shows
     * the placeholder drawable while Glide loads or when the load fails.
     */
    private void updateUserInfoViews () {
        nameText.setText ( MyUtil.nullToEmpty ( peerName ) );
        channelNameText.setText ( MyUtil.nullToEmpty ( peerName ) );

        Glide.with ( MyApplication.getAppContext () ).asBitmap ().load ( AppConfig.peerAvatarUrl ).placeholder ( R.drawable.patient ).into ( headImage );
        Glide.with ( MyApplication.getAppContext () ).asBitmap ().load ( AppConfig.peerAvatarUrl ).placeholder ( R.drawable.patient ).into ( head2Image );
    }

    /**
     * Queues a Retrofit request authorised with MyConfig.token. A missing body or transfer shows
     * the connect_error toast, and a "FAILED" status shows the first server message, if there is
     * one. Any other status stores the avatar URL and peer name and refreshes the views; Retrofit
     * delivers these callbacks on the Android main thread, so the view updates are allowed there.
     */
    private void queryUserInfo ( String yhdm ) {
        try {
            apiService.queryUserMsg ( MyConfig.token, yhdm ).enqueue ( new Callback<QueryUserMsgLModel> () {
                @Override
                public void onResponse ( Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response ) {
                    try {
                        QueryUserMsgLModel data = response.body ();
                        if (data == null) {
                            MyApplication.showToast ( getString ( R.string.connect_error ) );
                            return;
                        }
                        QueryUserMsgLModel.TransferBean transferBean = data.getTransfer ();
                        if (transferBean == null) {
                            MyApplication.showToast ( getString ( R.string.connect_error ) );
                            return;
                        }

                        if ( "FAILED".equals ( data.getStatus () ) ) {
                            List<MessageListBean> messageList = data.getMessageList ();
                            if ( messageList == null || messageList.size () < 1 ) {
                                return;
                            }
                            String message = messageList.get ( 0 ).getValue ();
                            if ( message != null ) {
                                MyApplication.showToast ( message );
                            }
                        } else {

                            YhxxBean yhxxBean = transferBean.getYhxx ();
                            if (yhxxBean != null) {
                                // Writes the shared static avatar URL before updateUserInfoViews
                                // reads it, so both head images load the new picture.
                                AppConfig.peerAvatarUrl = yhxxBean.getTxtpdz ();
                                peerName = yhxxBean.getYhmc ();
                                updateUserInfoViews ();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError ( e );
                    }
                }

                @Override
                public void onFailure ( Call<QueryUserMsgLModel> call, Throwable t ) {
                    MyApplication.showToast ( getString ( R.string.connect_error ) );
                }
            } );
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Reports the call start for consultId and keeps the returned detail id in meetingId.
     * endCallRecord sends nothing while meetingId is null, so the end of the call is recorded only
     * if this response has already arrived.
     */
    private void startCallRecord () {
        try {
            apiService.recordStartTime ( MyConfig.token, consultId ).enqueue ( new Callback<StartTimeModel> () {
                @Override
                public void onResponse ( Call<StartTimeModel> call, Response<StartTimeModel> response ) {
                    try {
                        StartTimeModel body = response.body ();
                        if (body == null) {
                            return;
                        }
                        StartTimeModel.TransferBean transferBean = body.getTransfer ();
                        if (transferBean != null) {
                            // The status is only checked inside the non-null transfer branch; a
                            // response whose transfer is null is ignored silently, even when it
                            // reports "FAILED".
                            if ( "FAILED".equals ( body.getStatus () ) ) {
                                List<MessageListBean> messageList = body.getMessageList ();
                                if ( messageList == null || messageList.size () < 1 ) {
                                    return;
                                }
                                String message = messageList.get ( 0 ).getValue ();
                                if ( message != null ) {
                                    MyApplication.showToast ( message );
                                }
                            } else {
                                StartTimeModel.TransferBean.ZxfwmxBean zxfwmxBean = transferBean.getZxfwmx ();
                                if (zxfwmxBean != null) {
                                    meetingId = zxfwmxBean.getMxid ();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError ( e );
                    }
                }

                @Override
                public void onFailure ( Call<StartTimeModel> call, Throwable t ) {
                    MyApplication.showToast ( getString ( R.string.connect_error ) );
                }
            } );
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Sends the end time for the meetingId set by startCallRecord. On success nothing is stored;
     * only a "FAILED" status with a message, or a network failure, is shown to the user.
     */
    private void endCallRecord () {
        try {
            if (meetingId != null) {
                apiService.recordEndTime ( MyConfig.token, meetingId ).enqueue ( new Callback<StartTimeModel> () {
                    @Override
                    public void onResponse ( Call<StartTimeModel> call, Response<StartTimeModel> response ) {
                        try {
                            StartTimeModel body = response.body ();
                            if (body == null) {
                                return;
                            }
                            StartTimeModel.TransferBean transferBean = body.getTransfer ();
                            if (transferBean == null) {
                                return;
                            }

                            if ( "FAILED".equals ( body.getStatus () ) ) {
                                List<MessageListBean> messageList = body.getMessageList ();
                                if ( messageList == null || messageList.size () < 1 ) {
                                    return;
                                }
                                String message = messageList.get ( 0 ).getValue ();
                                if ( message != null ) {
                                    MyApplication.showToast ( message );
                                }
                            }
                        } catch (Exception e) {
                            MyApplication.reportError ( e );
                        }
                    }

                    @Override
                    public void onFailure ( Call<StartTimeModel> call, Throwable t ) {
                        MyApplication.showToast ( getString ( R.string.connect_error ) );
                    }
                } );
            }

        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Click handler that dispatches on the view id. A pickup joins the channel, accepts the
     * invitation, swaps the incoming panel for the in-call controls and stops the ring. A hang-up
     * refuses the invitation, and the end button calls endCall; any other id does nothing.
     */
    public void CallClickInit ( View v ) {
        try {
            switch (v.getId ()) {
                case R.id.call_in_pickup:
                    isIncoming = false;
                    joinChannel ();
                    if (signalClient != null)
                        signalClient.channelInviteAccept ( channelId, peerAccount, 0, optionalInfo );
                    callInLayout.setVisibility ( View.GONE );
                    bottomActionContainer.setVisibility ( View.VISIBLE );
                    if (ringtonePlayer != null && ringtonePlayer.isPlaying ())
                        ringtonePlayer.stop ();
                    return;
                case R.id.call_in_hangup:
                    refuseCall ();
                    return;
                case R.id.bottom_action_end_call:
                    endCall ();
                    return;
            }
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Ends the invitation, stops the ringtone and, when there is a consult id, runs
     * startTimer("end"), which reaches endCallRecord through queryCallRecord. It then finishes the
     * activity, and onDestroy leaves the channel.
     */
    private void endCall () {
        if (signalClient != null)
            signalClient.channelInviteEnd ( channelId, peerAccount, 0 );

        if (ringtonePlayer != null && ringtonePlayer.isPlaying ())
            ringtonePlayer.stop ();

        if (consultId != null && !"".equals ( consultId )) {
            startTimer ( "end" );
        }

        onEncCallClicked ();
    }

    /**
     * Rejects the invitation with a JSON status of 0 and closes the activity; unlike endCall, it
     * records nothing on the backend.
     */
    private void refuseCall () {
        if (signalClient != null)
            signalClient.channelInviteRefuse ( channelId, peerAccount, 0, "{\"status\":0}" );
        onEncCallClicked ();
    }

    /**
     * Must run before any rtcEngine or signalClient use in startCall, because both fields are null
     * until this point. For the type "video" the invite parameters become
     * {"_timeout":30,"type":"video"}.
     */
    private void initSignalAndEngine ( String type ) {
        signalClient = MyApplication.agoraClient.getSignal ();
        rtcEngine = MyApplication.agoraClient.getRtcEngine ();

        callParams = "{\"_timeout\":30,\"type\":" + "\"" + type + "\"" + "}";
        MyApplication.agoraClient.setEventHandler ( this );
    }

    /**
     * Any callStatus other than "video" or "voice" only sets up the ringtone and the panels; the
     * engine and signalling fields then stay null.
     */
    private void startCall () {

        playRingtone ();

        if ("video".equals ( callStatus )) {
            showVideoLayout ();
            initSignalAndEngine ( callStatus );
            enableVideoEngine ();
            setupLocalPreview ();
            // Video calls start on the speakerphone, and speakerOn and the icon tint are set to
            // match so that the first vioceMax click switches it off.
            rtcEngine.setEnableSpeakerphone ( true );
            speakerOn = true;
            speakerImage.setColorFilter ( getResources ()
                    .getColor ( R.color.agora_blue ), PorterDuff.Mode.MULTIPLY );
            // Only the caller invites and joins here; the callee joins later from the pickup
            // branch in CallClickInit.
            if (this.callType == CallType.OUTGOING) {
                signalClient.channelInviteUser2 ( channelId, peerAccount, callParams );
                joinChannel ();
            }
        } else if ("voice".equals ( callStatus )) {
            showVoiceLayout ();
            initSignalAndEngine ( callStatus );
            rtcEngine.disableVideo ();
            rtcEngine.enableAudio ();
            // Voice calls start on the earpiece, which matches the default false value of
            // speakerOn.
            rtcEngine.setEnableSpeakerphone ( false );
            if (this.callType == CallType.OUTGOING) {
                signalClient.channelInviteUser2 ( channelId, peerAccount, callParams );
                joinChannel ();
            }
        }
    }

    /**
     * An incoming call loops the ring sound and shows the answer panel, while an outgoing call
     * loops the dialling tone and shows the in-call controls. The player keeps looping until a
     * pickup, an accepted invite or onEncCallClicked stops it.
     */
    private void playRingtone () {
        try {
            if (callType == CallType.INCOMING) {

                dialText.setVisibility ( View.GONE );
                isIncoming = true;
                callInLayout.setVisibility ( View.VISIBLE );
                bottomActionContainer.setVisibility ( View.GONE );
                ringtonePlayer = MediaPlayer.create ( this, R.raw.basic_ring );
                ringtonePlayer.setLooping ( true );
                ringtonePlayer.start ();
            } else if (callType == CallType.OUTGOING) {
                dialText.setVisibility ( View.VISIBLE );
                callInLayout.setVisibility ( View.GONE );
                bottomActionContainer.setVisibility ( View.VISIBLE );
                ringtonePlayer = MediaPlayer.create ( this, R.raw.basic_tones );
                ringtonePlayer.setLooping ( true );
                ringtonePlayer.start ();
            }
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    private void showVoiceLayout () {
        nameText.setVisibility ( View.VISIBLE );
        bgImage.setVisibility ( View.VISIBLE );
        head2Image.setVisibility ( View.VISIBLE );

        headImage.setVisibility ( View.GONE );

        channelNameText.setVisibility ( View.GONE );
        hintText.setVisibility ( View.GONE );
        changeCameraLayout.setVisibility ( View.GONE );
    }

    private void showVideoLayout () {
        nameText.setVisibility ( View.GONE );
        bgImage.setVisibility ( View.GONE );
        head2Image.setVisibility ( View.GONE );

        headImage.setVisibility ( View.VISIBLE );

        channelNameText.setVisibility ( View.VISIBLE );
        hintText.setVisibility ( View.VISIBLE );
        changeCameraLayout.setVisibility ( View.VISIBLE );
    }

    /**
     * Returns true when the permission is already held. Otherwise it starts the system request and
     * returns false, with the answer arriving in onRequestPermissionsResult under the given code.
     * If the check itself throws, the error is reported and true is returned.
     */
    public boolean checkPermission ( final String type, final int requestCode ) {
        try {
            Log.i ( logTag, "checkSelfPermission " + type + " " + requestCode );
            if (ContextCompat.checkSelfPermission ( this, type ) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions ( this, new String[]{type}, requestCode );
                return false;
            }
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
        return true;
    }

    /**
     * A denied audio or camera permission shows a toast and closes the activity. After audio is
     * granted, initCall runs only if the camera is already granted; otherwise it waits for the
     * result with code 23, which calls initCall directly.
     */
    @Override
    public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        try {
            switch (requestCode) {
                case 22: {
                    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showToast ( "No permission for " + Manifest.permission.RECORD_AUDIO );
                        finish ();
                        return;
                    }
                    if (checkPermission ( Manifest.permission.CAMERA, 23 )) {
                        initCall ();
                    }
                    break;
                }
                case 23: {
                    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showToast ( "No permission for " + Manifest.permission.CAMERA );
                        finish ();
                        return;
                    }
                    initCall ();
                    break;
                }
            }
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    public final void showToast ( final String s ) {

        runOnUiThread ( new Runnable () {
            @Override
            public void run () {
                Toast.makeText ( getApplicationContext (), s, Toast.LENGTH_LONG ).show ();
            }
        } );
    }

    /**
     * The channel is left and the preview stopped only when the engine was obtained, meaning
     * startCall reached initSignalAndEngine. Unregistering from EventBus matches the register in
     * onCreate.
     */
    @Override
    protected void onDestroy () {
        super.onDestroy ();

        try {
            if (rtcEngine != null) {
                leaveChannel ();
                rtcEngine.stopPreview ();
            }
            rtcEngine = null;
            EventBus.getDefault ().unregister ( this );
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * The button's selected state is the video mute flag. The renderer is taken as the first child
     * of the local container, which is the view added by switchLocalView; it is hidden and dropped
     * from the media overlay while the video is muted.
     */
    public void onLocalVideoMuteClicked ( View v ) {
        try {
            ImageView iv = (ImageView) v;
            if (iv.isSelected ()) {
                iv.setSelected ( false );
                iv.clearColorFilter ();
            } else {
                iv.setSelected ( true );
                iv.setColorFilter ( getResources ().getColor ( R.color.colorPrimary ), PorterDuff.Mode.MULTIPLY );
            }

            rtcEngine.muteLocalVideoStream ( iv.isSelected () );

            FrameLayout container = (FrameLayout) findViewById ( R.id.local_video_view_container );
            SurfaceView surfaceView = (SurfaceView) container.getChildAt ( 0 );
            surfaceView.setZOrderMediaOverlay ( !iv.isSelected () );
            surfaceView.setVisibility ( iv.isSelected () ? View.GONE : View.VISIBLE );
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Keeps its own mute flag in the button's selected state, independent of micMuted.
     */
    public void onLocalAudioMuteClicked ( View v ) {
        try {
            ImageView iv = (ImageView) v;
            if (iv.isSelected ()) {
                iv.setSelected ( false );
                iv.clearColorFilter ();
            } else {
                iv.setSelected ( true );
                iv.setColorFilter ( getResources ().getColor ( R.color.colorPrimary ), PorterDuff.Mode.MULTIPLY );
            }

            rtcEngine.muteLocalAudioStream ( iv.isSelected () );
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Flips micMuted, applies it to the engine and tints the mute icon while the microphone is
     * muted.
     */
    public void onVoiceMuteClicked ( View v ) {
        try {

            micMuted = !micMuted;
            rtcEngine.muteLocalAudioStream ( micMuted );
            if (micMuted) {
                muteImage.setColorFilter ( getResources ()
                        .getColor ( R.color.agora_blue ), PorterDuff.Mode.MULTIPLY );
            } else {
                muteImage.clearColorFilter ();
            }
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Toggles the speakerphone opposite to speakerOn, then flips the flag and the icon tint to
     * match; startCall sets the starting state.
     */
    public void vioceMax ( View v ) {
        try {
            if (!speakerOn) {
                rtcEngine.setEnableSpeakerphone ( true );
            } else {
                rtcEngine.setEnableSpeakerphone ( false );
            }
            speakerOn = !speakerOn;

            if (speakerOn) {
                speakerImage.setColorFilter ( getResources ()
                        .getColor ( R.color.agora_blue ), PorterDuff.Mode.MULTIPLY );
            } else {
                speakerImage.clearColorFilter ();
            }
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    public void onSwitchCameraClicked ( View v ) {
        try {
            rtcEngine.switchCamera ();
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Stops the ringtone if it is still playing and finishes; channel teardown happens in
     * onDestroy.
     */
    public void onEncCallClicked () {
        try {
            if (ringtonePlayer != null && ringtonePlayer.isPlaying ())
                ringtonePlayer.stop ();
            finish ();
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Called in startCall after initSignalAndEngine and before setupLocalPreview, so video is
     * enabled on the engine before the preview starts.
     */
    private void enableVideoEngine () {
        rtcEngine.enableVideo ();
        rtcEngine.setVideoProfile ( 40, false );
    }

    /**
     * Creates the local renderer below the media overlay, so remote surfaces, which addRemoteVideo
     * puts on top, can draw over it. It is stored under key 0 and handed to the grid with uid 0.
     */
    private void setupLocalPreview () {

        SurfaceView surface = RtcEngine.CreateRendererView ( getApplicationContext () );
        rtcEngine.setupLocalVideo ( new VideoCanvas ( surface, VideoCanvas.RENDER_MODE_HIDDEN, 0 ) );

        surface.setZOrderOnTop ( false );
        surface.setZOrderMediaOverlay ( false );

        rtcEngine.startPreview ();

        // Key 0 is a placeholder until onJoinChannelSuccess moves this view under the uid the
        // engine assigns.
        surfaceViews.put ( 0, surface );

        gridVideoContainer.initViewContainer ( this, 0, surfaceViews, splitScreen );
    }

    /**
     * Uses the token and channelId built in initCall. It is called on an outgoing start, on a
     * pickup and when a user-status query reports "1".
     */
    private void joinChannel () {
        rtcEngine.joinChannel ( token, channelId, "", 0 ); // if you do not specify the uid, we will generate the uid for you
    }

    /**
     * Creates at most one renderer per remote uid, because an existing key skips all the work. In
     * grid mode (0) the whole grid is rebuilt; in mode 1 the view under key 0 is shown large with
     * the local video in the small container.
     */
    private void addRemoteVideo ( final int uidR ) {

        runOnUiThread ( new Runnable () {
            @Override
            public void run () {
                try {
                    if (isFinishing ()) {
                        return;
                    }
                    if (!surfaceViews.containsKey ( uidR )) {
                        SurfaceView surface = RtcEngine.CreateRendererView ( getApplicationContext () );
                        surfaceViews.put ( uidR, surface );

                        boolean useDefaultLayout = localViewMode == 0;

                        surface.setZOrderOnTop ( true );
                        surface.setZOrderMediaOverlay ( true );

                        rtcEngine.setupRemoteVideo ( new VideoCanvas ( surface, VideoCanvas.RENDER_MODE_HIDDEN, uidR ) );

                        if (useDefaultLayout) {
                            resetVideoLayout ();
                        } else {
                            switchLocalView ( 0 );
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError ( e );
                }
            }
        } );
    }

    /**
     * Hides the small local container and gives the grid every surface in the map, then marks grid
     * mode.
     */
    private void resetVideoLayout () {

        if (localVideoContainer != null) {
            localVideoContainer.setVisibility ( View.GONE );
        }
        gridVideoContainer.initViewContainer ( this, uid, surfaceViews, splitScreen );
        localViewMode = 0;
    }

    /**
     * Gives the grid a one-entry map so that only the chosen uid's view fills it. Every surface is
     * moved on top first and the chosen one then dropped back down, so the small views draw above
     * it. A new local renderer is added to the small container each time and bound as the local
     * video.
     */
    private void switchLocalView ( int uid ) {

        HashMap<Integer, SurfaceView> surfaceViewMap = new HashMap ( 1 );
        surfaceViewMap.put ( uid, surfaceViews.get ( uid ) );

        Iterator<Entry<Integer, SurfaceView>> iterator = surfaceViews.entrySet ().iterator ();
        while (iterator.hasNext ()) {
            SurfaceView sv = iterator.next ().getValue ();
            sv.setZOrderOnTop ( true );
            sv.setZOrderMediaOverlay ( true );
        }

        surfaceViews.get ( uid ).setZOrderOnTop ( false );
        surfaceViews.get ( uid ).setZOrderMediaOverlay ( false );

        gridVideoContainer.initViewContainer ( this, uid, surfaceViewMap, splitScreen );

        SurfaceView surface = RtcEngine.CreateRendererView ( getApplicationContext () );
        localVideoContainer.addView ( surface );
        rtcEngine.setupLocalVideo ( new VideoCanvas ( surface, VideoCanvas.RENDER_MODE_HIDDEN, uid ) );

        localVideoContainer.setVisibility ( View.VISIBLE );

        localViewMode = 1;

    }

    /**
     * Called only from onDestroy after its rtcEngine null check.
     */
    private void leaveChannel () {
        rtcEngine.leaveChannel ();
    }


    /**
     * Stores the engine's uid immediately, but re-keys the local preview on the UI thread, because
     * surfaceViews is otherwise touched only there. If no entry exists under 0, nothing is moved.
     */
    @Override
    public void onJoinChannelSuccess ( String channel, final int uidR, int elapsed ) {
        try {
            this.uid = uidR;
            runOnUiThread ( new Runnable () {
                @Override
                public void run () {
                    try {
                        if (isFinishing ()) {
                            return;
                        }
                        SurfaceView surface = surfaceViews.remove ( 0 );
                        if (surface != null) {
                            surfaceViews.put ( uidR, surface );
                        }
                    } catch (Exception e) {
                        MyApplication.reportError ( e );
                    }
                }
            } );
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }


    /**
     * The first decoded frame from a remote user triggers creation of its view; repeated calls for
     * the same uid find it already in the map and do nothing.
     */
    @Override
    public void onRemoteVideoDecoded ( final int uidR, int arg2, int arg3, int arg4 ) {

        runOnUiThread ( new Runnable () {
            @Override
            public void run () {
                try {
                    addRemoteVideo ( uidR );
                } catch (Exception e) {
                    MyApplication.reportError ( e );
                }
            }
        } );
    }

    /**
     * The uid parameter shadows the field, so the offline user's id is what gets removed.
     */
    @Override
    public void onUserOffline ( final int uid, int reason ) {
        removeRemoteView ( uid );
    }

    /**
     * An unknown uid removes nothing and changes nothing. Once fewer than two entries remain,
     * normally just the local view, the call is ended. For example, the local view plus two
     * remotes minus one leaver leaves 2 entries, so only the layout is refreshed.
     */
    private void removeRemoteView ( final int uidR ) {

        runOnUiThread ( new Runnable () {
            @Override
            public void run () {
                try {
                    if (isFinishing ()) {
                        return;
                    }

                    SurfaceView surface = surfaceViews.remove ( uidR );
                    if (surface != null) {

                        if (surfaceViews.size () < 2) {
                            endCall ();
                        } else {
                            if (localViewMode == 0 || uidR == -1) {
                                resetVideoLayout ();
                            } else {
                                switchLocalView ( -1 );
                            }
                        }
                    }

                } catch (Exception e) {
                    MyApplication.reportError ( e );
                }
            }
        } );
    }

    /**
     * The engine's mute-video notice is accepted but has no effect on the layout.
     */
    @Override
    public void onUserMuteVideo ( final int uid, final boolean muted ) {
        // nothing to do
        runOnUiThread ( new Runnable () {
            @Override
            public void run () {
                // nothing to do
            }
        } );
    }

    /**
     * Delivered on the main thread. The message's data text names the signalling event: a status
     * of "1" for a user-status query joins the channel, and a peer's accept stops the tone and
     * starts the timer and the start record. A refusal shows a toast and closes, and a peer's end
     * closes only when its channel id equals this call's channelId. A null status or channel id
     * throws, and the error is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent ( MessageEventModel message ) {
        try {
            String result = message.getData ();
            String status = message.getStatus ();
            String channelID_ = message.getChannelID ();
            message.getUid ();
            if ("onInviteFailed".equals ( result )) {
                ;
            } else if ("onQueryUserStatusResult".equals ( result )) {
                if (status.equals ( "1" )) {
                    joinChannel ();
                } else if (status.equals ( "0" )) {
                    Log.e ( chatLogTag, "run:  is offline " );
                }
            } else if ("onInviteAcceptedByPeer".equals ( result )) {
                inviteAccepted = true;
                if (ringtonePlayer != null && ringtonePlayer.isPlaying ())
                    ringtonePlayer.stop ();

                startTimer ( "begin" );
            } else if ("onInviteRefusedByPeer".equals ( result )) {
                Toast.makeText ( getApplication (), "对方已拒绝！", Toast.LENGTH_SHORT ).show ();
                onEncCallClicked ();
            } else if ("onInviteEndByPeer".equals ( result )) {
                if (channelID_.equals ( channelId )) {
                    queryCallRecord ( "end" );
                    onEncCallClicked ();
                }
            }
        } catch (Exception e) {
            MyApplication.reportError ( e );
        }
    }

    /**
     * Resets the chronometer base to now, so the minute value computed right after is 0 and the
     * format becomes "00:%s". It then asks queryCallRecord to send the start or end record for the
     * given type.
     */
    private void startTimer ( String type ) {

        dialText.setVisibility ( View.GONE );
        timer.setVisibility ( View.VISIBLE );

        timer.setBase ( SystemClock.elapsedRealtime () );

        long base = timer.getBase ();
        int time = (int) ((SystemClock.elapsedRealtime () - base) / 1000 / 60);
        timer.setFormat ( "0" + String.valueOf ( time ) + ":%s" );
        timer.start ();

        queryCallRecord ( type );
    }

    /**
     * Sends nothing without a consult id; "begin" records the start and "end" the end, and any
     * other type is ignored.
     */
    private void queryCallRecord ( String type ) {
        if (consultId != null && !"".equals ( consultId )) {
            if ("begin".equals ( type )) {
                startCallRecord ();
            } else if ("end".equals ( type )) {
                endCallRecord ();
            }
        }
    }

    /**
     * Returns false for every key without calling super, so the superclass key handling in
     * onKeyDown is skipped for this activity.
     */
    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        return false;
    }
}
