/*
 * Runs a one-to-one video meeting screen. onCreate registers the manager and meeting callbacks,
 * then either enters meeting number meetingId at once or logs in first and enters from
 * loginSuccess. Once entry succeeds, the own camera opens into the small window. refreshPeer puts
 * the first other member with a watchable video into the big window and runs again on every member
 * or video change. Back and hang-up exit the meeting and close; a failed login, lost line or
 * failed entry shows an error and closes, and onDestroy unregisters both callbacks and exits if
 * the SDK is still in meetingId.
 */
package com.drarilio.deyiyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.view.VideoView;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;
import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

/**
 * 远程指导/教学的视频会议：进入会议号 meetingId 的会议，大窗显示对方（"peerName"）的视频，小窗显示自己的。
 * 调用者先把昵称和用户 id 设给 VideoSDKHelper、把服务器地址设给 QualerexVideoSDK，再设 isHost、meetingId 后打开本界面。
 */
public class MeetingCopyActivity extends BaseActivity implements View.OnClickListener {

    /** 是否主持人；调用者在 startActivity 前设置 */
    public static boolean isHost;
    /** 会议号；调用者在 startActivity 前设置 */
    public static int meetingId;

    /**
     * Big window, which refreshPeer binds to the other member's video or to nothing.
     */
    private VideoView mPeerVideo;
    /**
     * Small window that shows the own camera while cameraOpen is true.
     */
    private VideoView mSelfVideo;
    /**
     * Waiting or peer-left text, visible only while the big window shows no one.
     */
    private TextView mStateTv;
    private ImageView mCameraImg;
    /**
     * Mirrors the camera state the SDK last accepted; only setCameraOpen changes it, and only when
     * the SDK call succeeds.
     */
    private boolean cameraOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_meeting_copy);
            TextView mToolbarTitle = findViewById(R.id.toolbar_title);
            ImageView mBackImg = findViewById(R.id.back_img);
            mPeerVideo = findViewById(R.id.peer_video);
            mSelfVideo = findViewById(R.id.self_video);
            mStateTv = findViewById(R.id.state_tv);
            mCameraImg = findViewById(R.id.camera_img);
            mToolbarTitle.setText(MyUtil.nullToEmpty(getIntent().getStringExtra("peerName")));
            mBackImg.setVisibility(View.VISIBLE);
            mBackImg.setOnClickListener(this);
            mCameraImg.setOnClickListener(this);
            findViewById(R.id.hangup_img).setOnClickListener(this);
            mStateTv.setText(getString(R.string.meeting_waitpeer));

            // Callbacks are registered before login or entry starts, so loginSuccess and
            // enterMeetingRslt cannot be missed; both fields are set when the object is
            // constructed, so they already exist here.
            QualerexVideoMgr.getInstance().registerCallback(mgrCallback);
            QualerexVideoMeeting.getInstance().registerCallback(meetingCallback);
            // When already logged in, no loginSuccess will arrive, so the meeting is entered
            // directly.
            if (VideoSDKHelper.getInstance().isLogin()) {
                enterMeeting();
            } else {
                VideoSDKHelper.getInstance().login(this);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            QualerexVideoMgr.getInstance().unregisterCallback(mgrCallback);
            QualerexVideoMeeting.getInstance().unregisterCallback(meetingCallback);
            // Exits only when the SDK is still in this screen's meeting number, so a meeting under
            // another number is left running.
            if (QualerexVideoMeeting.getInstance().getMeetingID() == meetingId) {
                QualerexVideoMeeting.getInstance().exitMeeting();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Enters with the id and nickname set on VideoSDKHelper, or those of the SDK login when the
     * caller set none.
     */
    private void enterMeeting() {
        // login may be null, and then an empty id or nickname is passed on unchanged.
        LoginDat login = QualerexVideoMgr.getInstance().getLoginDat();
        String userId = VideoSDKHelper.getInstance().getUserId();
        String nickName = VideoSDKHelper.getInstance().getNickName();
        // Null and empty count alike: with no user id set and a login whose privAcnt is A, A is
        // used as the user id.
        if ((userId == null || "".equals(userId)) && login != null) {
            userId = login.privAcnt;
        }
        if ((nickName == null || "".equals(nickName)) && login != null) {
            nickName = login.nickName;
        }
        QualerexVideoMeeting.getInstance().enterMeeting(meetingId, null, userId, nickName);
    }

    /** Shows the first other member whose camera is open, or clears the big window. */
    private void refreshPeer() {
        // Members are compared by user id; when the own id is null, every watchable video counts
        // as a peer.
        String me = QualerexVideoMeeting.getInstance().getMyUserID();
        UsrVideoId peer = null;
        for (UsrVideoId id : QualerexVideoMeeting.getInstance().getWatchableVideos()) {
            if (me == null || !me.equals(id.userId)) {
                peer = id;
                break;
            }
        }
        UsrVideoId shown = mPeerVideo.getUsrVideoId();
        // Rebinds only on a change: having no peer while someone is shown binds null and clears
        // the window, and the same peer as already shown causes no rebinding.
        if (peer == null ? shown != null : !peer.equals(shown)) {
            mPeerVideo.bindVideo(peer, 2);
        }
        // The state text is visible exactly when no peer is bound.
        mStateTv.setVisibility(peer == null ? View.VISIBLE : View.GONE);
    }

    private void setCameraOpen(boolean open) {
        String me = QualerexVideoMeeting.getInstance().getMyUserID();
        // The SDK call decides the outcome; any error code returns early and leaves cameraOpen,
        // the small window and the button as they were.
        CRVIDEOSDK_ERR_DEF err = open ? QualerexVideoMeeting.getInstance().openVideo(me)
                : QualerexVideoMeeting.getInstance().closeVideo(me);
        if (err != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
            return;
        }
        cameraOpen = open;
        // Opening binds the own video into the small window; closing binds null to empty it.
        mSelfVideo.bindVideo(open ? new UsrVideoId(me, (short) -1) : null, 2);
        // The camera button's selected state marks an open camera.
        mCameraImg.setSelected(open);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                case R.id.hangup_img:
                    // Exits the meeting before closing the screen.
                    QualerexVideoMeeting.getInstance().exitMeeting();
                    finish();
                    break;
                case R.id.camera_img:
                    setCameraOpen(!cameraOpen);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private CRMgrCallback mgrCallback = new CRMgrCallback() {
        @Override
        public void loginSuccess(String server, String account) {
            try {
                // Entry waits for login so that the id and nickname fallbacks in enterMeeting can
                // read the login data.
                enterMeeting();
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF err, String descript) {
            // A failed login ends the screen; onDestroy then unregisters both callbacks.
            MyApplication.showToast(getString(R.string.connect_error));
            finish();
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF err) {
            // Losing the line after login also ends the screen, with the same error text.
            MyApplication.showToast(getString(R.string.connect_error));
            finish();
        }
    };

    private CRMeetingCallback meetingCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
            try {
                // A failed entry closes the screen without touching the camera.
                if (code != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    finish();
                    return;
                }
                // The own camera opens first, then the big window is filled from members already
                // in the meeting.
                setCameraOpen(true);
                refreshPeer();
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        @Override
        public void userEnterMeeting(String userID) {
            // A newcomer may already have a video, so the peer choice is run again.
            refreshPeer();
        }

        @Override
        public void userLeftMeeting(String userID) {
            try {
                refreshPeer();
                // An empty big window after the refresh means no peer is left, so the waiting text
                // becomes the peer-left text, which refreshPeer has already made visible.
                if (mPeerVideo.getUsrVideoId() == null) {
                    mStateTv.setText(getString(R.string.meeting_peerleft));
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        @Override
        public void videoStatusChanged(String userID, boolean opened) {
            try {
                // Any camera change, own or another member's, reruns the peer choice so the big
                // window follows the first other member with a watchable video.
                refreshPeer();
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    };
}
