/*
 * Robolectric tests that drive the app's call and meeting screens while the other participants are
 * played from the test through the signalling client, the RTC engine and the meeting SDK classes.
 * Before each test, freshCalls resets the signalling and channel registries, makes a fresh zxid
 * and grants the permissions. Each test then signs in, logs a peer signalling client in through
 * peerSignal so its callbacks record events as strings, and opens a screen through open(). It adds
 * peers with peerJoins and asserts on the screen's views, on the app's engine reached through
 * MyApplication.agoraClient, and on rows in server.state. Screens opened through open() are kept
 * in opened so that closeScreens can destroy any that are still open after each test.
 */
package com.drarilio.deyiyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarilio.deyiyun.activity.MeetingCopyActivity;
import com.drarilio.deyiyun.activity.VideoChatGroupActivity;
import com.drarilio.deyiyun.activity.VideoChatGroupViewActivity;
import com.drarilio.deyiyun.activity.VideoChatGuideActivity;
import com.drarilio.deyiyun.activity.VideoChatViewActivity;
import com.drarilio.deyiyun.live.ui.GridVideoViewContainer;
import com.drarilio.deyiyun.utils.CallType;
import com.drarilio.deyiyun.view.VideoView;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs I1–I3: video calls. The other side plays through the SDK stand-ins. */
public class VideoCallTest extends AppTestBase {

    /**
     * ME is the signed-in account and PEER the remote one; one-to-one channels are named by
     * joining the two strings, ME + PEER.
     */
    private static final String ME = "13800000001";
    private static final String PEER = "13800000002";

    private Application app;
    /**
     * Read from the same resource the app uses, so the peer engines and signalling clients created
     * here share the app's id.
     */
    private String appId;
    /**
     * A fresh id per test, prefixed with "Z", so lookups of callRecords by zxid only match the
     * record this test's call creates.
     */
    private String zxid;
    /**
     * Controllers of screens opened through open(); both close overloads remove entries, and
     * closeScreens empties it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshCalls() {
        // Both resets run before any engine joins or any client logs in within the test.
        AgoraAPIOnlySignal.resetRegistry();
        RtcEngine.resetChannels();
        zxid = "Z" + server.state.newId();
        app = RuntimeEnvironment.getApplication();
        appId = app.getString(R.string.private_app_id);
        // Granted up front so the call screens get past their permission check; the guide test
        // later denies RECORD_AUDIO to reach the refusal path.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Another user's engine, with video, in the call's channel. */
    private RtcEngine peerJoins(String channel) {
        // The handler is empty: a peer's own events are ignored, and only the app's engine is
        // observed.
        RtcEngine peer = RtcEngine.create(app, appId, new IRtcEngineEventHandler() { });
        peer.enableVideo();
        // Uid 0 is passed, so the tests read each peer's uid back through getUid() rather than
        // choosing one.
        peer.joinChannel(null, channel, "", 0);
        return peer;
    }

    /** Screens left open would still get the signalling events of the next test. */
    @After
    public void closeScreens() {
        // Iterates a copy because close removes the controller from opened, and removing from the
        // list being looped over would throw ConcurrentModificationException.
        for (ActivityController<?> c : new ArrayList<>(opened)) {
            close(c);
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test looks up any views.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** What Android does after finish(): the screen is destroyed. */
    private void close(ActivityController<?> c) {
        // Removed before driving the lifecycle, so a controller whose destroy throws is still
        // dropped and is not retried by closeScreens.
        opened.remove(c);
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException alreadyGone) {
            // destroyed by the test already
        }
    }

    private void close(Activity a) {
        // Finds the controller by identity with the finished activity, so a screen that a test saw
        // finish is destroyed before the next screen opens.
        for (ActivityController<?> c : new ArrayList<>(opened)) {
            if (c.get() == a) {
                close(c);
            }
        }
    }

    /** The peer's user row on the server (name shown by the call screens). */
    private Map<String, Object> peerUser() {
        // Creates the row only when no user with this yhdh exists yet, so repeated calls through
        // callIntent and the tests return one row rather than inserting duplicates.
        Map<String, Object> u = server.state.first("users", "yhdh", PEER);
        if (u == null) {
            String id = server.state.newId();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("yhdm", "U" + id);
            row.put("yhzh", PEER);
            row.put("yhdh", PEER);
            // The tests wait for this name to show in each screen's channel_name or title view.
            row.put("yhmc", "Dr. Peer");
            u = server.state.insert("users", row);
        }
        return u;
    }

    /** The peer's signalling client: records the events it gets as "name channel". */
    private AgoraAPIOnlySignal peerSignal(final List<String> events) {
        // Logged in as PEER in login2 below, so invitations the app sends to PEER arrive at these
        // callbacks.
        AgoraAPIOnlySignal s = new AgoraAPIOnlySignal(appId);
        s.callbackSet(new AgoraAPI.CallBack() {
            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                // Only the received event carries the extra, because tests match the whole JSON
                // invitation, for example "received " + channel + "
                // {\"_timeout\":30,\"type\":\"video\"}".
                events.add("received " + channelID + " " + extra);
            }

            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                events.add("end " + channelID);
            }

            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                events.add("accepted " + channelID);
            }

            @Override
            public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                events.add("refused " + channelID);
            }
        });
        // Logged in before the screen is opened, which is why every dialling test calls peerSignal
        // before open().
        s.login2(appId, PEER, "_no_need_token", 0, "", 30, 3);
        return s;
    }

    /**
     * status is "video" or "voice" and type a CallType value; the "yhdh" extra carries the peer
     * row's "yhdm" value.
     */
    private Intent callIntent(String status, int type) {
        Intent intent = new Intent(app, VideoChatViewActivity.class);
        intent.putExtra("peer", PEER);
        intent.putExtra("yhdh", (String) peerUser().get("yhdm"));
        intent.putExtra("zxid", zxid);
        intent.putExtra("callStatus", status);
        intent.putExtra("type", type);
        return intent;
    }

    @Test
    public void oneToOneVideoCall() throws Exception {
        signIn(ME, "secret1");
        final List<String> events = new ArrayList<>();
        AgoraAPIOnlySignal peer = peerSignal(events);
        final String channel = ME + PEER;

        final VideoChatViewActivity call = open(VideoChatViewActivity.class,
                callIntent("video", CallType.OUTGOING));
        // The app's engine, read after open(); the later asserts read channel, preview, mute,
        // speaker and camera state from it.
        final RtcEngine engine = MyApplication.agoraClient.getRtcEngine();
        // The extra must match exactly, including the timeout of 30 and the call type.
        waitFor("the invitation at the peer", () -> events.contains(
                "received " + channel + " {\"_timeout\":30,\"type\":\"video\"}"));
        assertEquals(channel, engine.getChannel());
        assertTrue(engine.isPreviewing());
        waitFor("the peer's name from the server", () -> "Dr. Peer".equals(
                ((TextView) call.findViewById(R.id.channel_name)).getText().toString()));

        // The peer joins with video: its picture fills the large view, the own one moves small.
        RtcEngine peerEngine = peerJoins(channel);
        final int peerUid = peerEngine.getUid();
        final FrameLayout remote = call.findViewById(R.id.remote_video_view_container);
        FrameLayout local = call.findViewById(R.id.local_video_view_container);
        // Waits until the engine has a remote canvas for the peer's uid, then checks that the
        // canvas view is the only child of the large container.
        waitFor("the peer's video", () -> engine.getRemoteCanvas(peerUid) != null);
        assertEquals(1, remote.getChildCount());
        assertEquals(remote.getChildAt(0), engine.getRemoteCanvas(peerUid).view);
        // The own canvas view now sits in the small local container.
        assertEquals(local.getChildAt(0), engine.getLocalCanvas().view);

        // The peer answers: the clock runs and the start goes to the server.
        peer.channelInviteAccept(channel, ME, 0, null);
        // The private recordId field is read by reflection, and the wait below holds until the app
        // has stored the id.
        java.lang.reflect.Field recordId = VideoChatViewActivity.class.getDeclaredField("recordId");
        recordId.setAccessible(true);
        waitFor("the call record, as the app holds it", () -> recordId.get(call) != null);
        // Looked up only after the app holds the id, so the row exists; the later wait on this
        // same map relies on the end time appearing in the stored row.
        Map<String, Object> record = server.state.first("callRecords", "zxid", zxid);
        assertEquals(View.VISIBLE, call.findViewById(R.id.timer).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.dial_tv).getVisibility());

        // The peer stops its video: its picture hides; and comes back.
        peerEngine.muteLocalVideoStream(true);
        // The peer's view is hidden, not removed, so child 0 of the remote container is checked
        // both times.
        waitFor("the peer's picture hidden", () -> remote.getChildAt(0).getVisibility() == View.GONE);
        peerEngine.muteLocalVideoStream(false);
        waitFor("the peer's picture back", () -> remote.getChildAt(0).getVisibility() == View.VISIBLE);

        // Mute, speaker and camera.
        call.findViewById(R.id.mute_img).performClick();
        assertTrue(engine.isLocalAudioMuted());
        call.findViewById(R.id.max_img).performClick();
        assertTrue(engine.isSpeakerphoneEnabled());
        call.findViewById(R.id.changeCamera).performClick();
        assertFalse(engine.isFrontCamera());
        // A second click on mute_img unmutes, so the button toggles the engine's local audio
        // state.
        call.findViewById(R.id.mute_img).performClick();
        assertFalse(engine.isLocalAudioMuted());

        // Hanging up tells the peer, closes the screen and ends the record on the server.
        call.findViewById(R.id.bottom_action_end_call).performClick();
        // finish() happens during the click, while the peer's end event and the server's end time
        // arrive later, hence the two waits.
        assertTrue(call.isFinishing());
        waitFor("the end at the peer", () -> events.contains("end " + channel));
        waitFor("the end time on the server", () -> record.get("jssjms") != null);
    }

    @Test
    public void groupCallMovesVideoAsUsersJoinAndLeave() throws Exception {
        signIn(ME, "secret1");
        final List<String> events = new ArrayList<>();
        peerSignal(events);
        final String channel = "group-7";
        // A is in the call already; the call rings here.
        RtcEngine a = peerJoins(channel);
        Intent intent = new Intent(app, VideoChatGroupActivity.class);
        intent.putExtra("peer", PEER);
        intent.putExtra("yhdm", (String) peerUser().get("yhdm"));
        intent.putExtra("channelName", channel);
        intent.putExtra("callStatus", "video");
        intent.putExtra("type", CallType.INCOMING);
        final VideoChatGroupActivity call = open(VideoChatGroupActivity.class, intent);
        final RtcEngine engine = MyApplication.agoraClient.getRtcEngine();
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_layout_callin).getVisibility());
        // Before pickup the incoming screen shows the call-in layout and has not joined any
        // channel.
        assertEquals(null, engine.getChannel());
        waitFor("the caller's name from the server", () -> "Dr. Peer".equals(
                ((TextView) call.findViewById(R.id.channel_name)).getText().toString()));
        FrameLayout main = call.findViewById(R.id.remote_video_view_container);
        FrameLayout overlay = call.findViewById(R.id.local_video_view_container);
        FrameLayout[] grid = {call.findViewById(R.id.framelayout1), call.findViewById(R.id.framelayout2),
                call.findViewById(R.id.framelayout3)};
        // Before pickup the own preview sits in the main container; this same SurfaceView object
        // is then followed as it moves between containers.
        final SurfaceView own = (SurfaceView) main.getChildAt(0);
        assertEquals(own, engine.getLocalCanvas().view);

        // Picking up joins and tells the caller; A's video takes the main view, the own one the overlay.
        call.findViewById(R.id.call_in_pickup).performClick();
        waitFor("the accept at the caller", () -> events.contains("accepted " + channel));
        assertEquals(channel, engine.getChannel());
        waitFor("A's video", () -> engine.getRemoteCanvas(a.getUid()) != null);
        // With one remote, A's view takes the main container and the own view moves to the
        // overlay.
        assertEquals(engine.getRemoteCanvas(a.getUid()).view, main.getChildAt(0));
        assertEquals(own, overlay.getChildAt(0));

        // B joins: everyone moves into the grid.
        RtcEngine b = peerJoins(channel);
        final int bUid = b.getUid();
        waitFor("B's video", () -> engine.getRemoteCanvas(bUid) != null);
        // With two remotes the main container is hidden and the grid slots hold, in order, the own
        // view, A and B.
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(own, grid[0].getChildAt(0));
        assertEquals(engine.getRemoteCanvas(a.getUid()).view, grid[1].getChildAt(0));
        assertEquals(engine.getRemoteCanvas(bUid).view, grid[2].getChildAt(0));

        // B leaves: back to A in the main view and the own video in the overlay.
        b.leaveChannel();
        waitFor("the grid gone", () -> main.getVisibility() == View.VISIBLE);
        assertEquals(engine.getRemoteCanvas(a.getUid()).view, main.getChildAt(0));
        assertEquals(own, overlay.getChildAt(0));
        // B's slot is emptied when the layout goes back to main plus overlay.
        assertEquals(0, grid[2].getChildCount());

        // B and C join, then A leaves: B and C move up the grid. B leaving too brings C to the
        // main view, and C leaving ends the call; the caller is told.
        RtcEngine b2 = peerJoins(channel);
        RtcEngine c = peerJoins(channel);
        final int b2Uid = b2.getUid();
        final int cUid = c.getUid();
        // With four participants, the own view, A, B and C, framelayout4 gets the last one.
        final FrameLayout fourth = call.findViewById(R.id.framelayout4);
        waitFor("B's and C's video", () -> engine.getRemoteCanvas(b2Uid) != null
                && engine.getRemoteCanvas(cUid) != null && fourth.getChildCount() == 1);
        a.leaveChannel();
        // After A leaves, the three left fit in three slots, so the fourth empties as the others
        // move up.
        waitFor("the grid moved up", () -> fourth.getChildCount() == 0);
        b2.leaveChannel();
        // With C as the only remote left, the layout goes back to the main view.
        waitFor("C in the main view", () -> main.getVisibility() == View.VISIBLE);
        c.leaveChannel();
        waitFor("the call closed", call::isFinishing);
        // With no remote left the screen finishes and the end goes to the caller's signalling
        // client.
        waitFor("the end at the caller", () -> events.contains("end " + channel));
    }

    @Test
    public void guideVideoCallMovesVideoAsMembersJoinAndLeave() throws Exception {
        signIn(ME, "secret1");
        final String channel = "guide-9";
        Intent intent = new Intent(app, VideoChatGuideActivity.class);
        intent.putExtra("yhdm", (String) peerUser().get("yhdm"));
        intent.putExtra("channelName", channel);
        intent.putExtra("callStatus", "video");
        intent.putExtra("type", CallType.ANSWER);
        intent.putExtra("zddm", "YCZD");
        final VideoChatGuideActivity call = open(VideoChatGuideActivity.class, intent);
        final RtcEngine engine = MyApplication.agoraClient.getRtcEngine();
        // An ANSWER call joins the channel as soon as the screen opens, unlike the INCOMING ring,
        // which waits for pickup.
        assertEquals(channel, engine.getChannel());
        waitFor("the guide's name from the server", () -> "Dr. Peer".equals(
                ((TextView) call.findViewById(R.id.channel_name)).getText().toString()));
        final FrameLayout main = call.findViewById(R.id.remote_video_view_container);
        FrameLayout overlay = call.findViewById(R.id.local_video_view_container);
        FrameLayout[] slots = {call.findViewById(R.id.framelayout1), call.findViewById(R.id.framelayout2),
                call.findViewById(R.id.framelayout3)};
        final SurfaceView own = (SurfaceView) main.getChildAt(0);
        assertEquals(own, engine.getLocalCanvas().view);

        // The guide joins: its video takes the large view, the own one the overlay.
        RtcEngine guide = peerJoins(channel);
        final int guideUid = guide.getUid();
        waitFor("the guide's video", () -> engine.getRemoteCanvas(guideUid) != null);
        assertEquals(engine.getRemoteCanvas(guideUid).view, main.getChildAt(0));
        assertEquals(own, overlay.getChildAt(0));

        // A second member joins: all three in the grid; it leaves: back to guide large, own small.
        RtcEngine b = peerJoins(channel);
        final int bUid = b.getUid();
        waitFor("B's video", () -> engine.getRemoteCanvas(bUid) != null);
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(own, slots[0].getChildAt(0));
        // Kept to check that the same view object returns to the main container when the grid is
        // undone.
        SurfaceView guideView = (SurfaceView) slots[1].getChildAt(0);
        assertEquals(engine.getRemoteCanvas(guideUid).view, guideView);
        assertEquals(engine.getRemoteCanvas(bUid).view, slots[2].getChildAt(0));
        b.leaveChannel();
        waitFor("the grid gone", () -> main.getVisibility() == View.VISIBLE);
        assertEquals(guideView, main.getChildAt(0));
        assertEquals(own, overlay.getChildAt(0));
        assertEquals(0, slots[2].getChildCount());

        // Mute, then hang up: the call leaves the channel and the guide sees it go.
        call.findViewById(R.id.mute_img).performClick();
        assertTrue(engine.isLocalAudioMuted());
        call.findViewById(R.id.bottom_action_end_call).performClick();
        assertTrue(call.isFinishing());
        // Hanging up leaves the channel and stops the preview within the click.
        assertEquals(null, engine.getChannel());
        assertFalse(engine.isPreviewing());

        // A call screen closed by a refused microphone, not by hanging up, leaves EventBus too.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Built directly, not through open(), so closeScreens never touches it; this test destroys
        // it itself.
        ActivityController<VideoChatGuideActivity> refused = Robolectric.buildActivity(VideoChatGuideActivity.class, intent).setup();
        // The result is delivered straight to the activity with a denied grant, which finishes the
        // screen without a hang-up.
        refused.get().onRequestPermissionsResult(22, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(refused.get().isFinishing());
        refused.pause().stop().destroy();
        // Checked after destroy, on the default bus.
        assertFalse(EventBus.getDefault().isRegistered(refused.get()));
    }

    /** Opens the meeting screen as MineGuideActivity does once the server grants entry. */
    private MeetingCopyActivity openMeeting(int meetId, String nick) {
        // Only peerName travels in the intent; the meeting id and host flag are set on
        // MeetingCopyActivity's static fields before it is opened.
        QualerexVideoSDK.getInstance().setServerAddr("www.qualerex.com");
        VideoSDKHelper.getInstance().setNickName(nick);
        // MyConfig.userCode is set by signIn; guideCallShowsTheMembersVideo checks it against the
        // server's yhdm for ME.
        VideoSDKHelper.getInstance().setUserId(MyConfig.userCode);
        MeetingCopyActivity.isHost = false;
        MeetingCopyActivity.meetingId = meetId;
        Intent intent = new Intent(app, MeetingCopyActivity.class);
        intent.putExtra("peerName", "Remote guide");
        return open(MeetingCopyActivity.class, intent);
    }

    @Test
    public void guideCallShowsTheMembersVideo() throws Exception {
        // Resets the meeting service before signing in, so the meeting id and the in-meeting state
        // read below come from this test.
        QualerexVideoMeeting.resetService();
        signIn(ME, "secret1");
        final String me = MyConfig.userCode;
        assertEquals(server.state.first("users", "yhdh", ME).get("yhdm"), me);
        final MeetingCopyActivity meeting = openMeeting(4711, "Dr. Me");
        final QualerexVideoMeeting sdk = QualerexVideoMeeting.getInstance();
        // The app's screen enters meeting 4711, the id passed to openMeeting.
        waitFor("entering the meeting", () -> sdk.getMeetingID() == 4711);
        assertEquals(me, sdk.getMyUserID());
        assertEquals("Remote guide", ((TextView) meeting.findViewById(R.id.toolbar_title)).getText().toString());
        final VideoView self = meeting.findViewById(R.id.self_video);
        final VideoView peer = meeting.findViewById(R.id.peer_video);
        TextView state = meeting.findViewById(R.id.state_tv);
        waitFor("the own camera", () -> self.getUsrVideoId() != null);
        assertEquals(me, self.getUsrVideoId().userId);
        assertEquals(View.VISIBLE, state.getVisibility());
        // Until a member shows up, state_tv shows the meeting_waitpeer text.
        assertEquals(app.getString(R.string.meeting_waitpeer), state.getText().toString());

        // The guide enters and opens the camera: the big window shows the guide's frames.
        QualerexVideoMeeting.peerEnter(4711, "G1", "Guide One");
        // The member must both enter and open the camera before the big window binds to its video.
        QualerexVideoMeeting.peerVideo(4711, "G1", true);
        waitFor("the guide's video", () -> peer.getUsrVideoId() != null);
        assertEquals("G1", peer.getUsrVideoId().userId);
        assertEquals(View.GONE, state.getVisibility());
        assertEquals("Guide One", ((TextView) peer.findViewById(R.id.tv_nickname)).getText().toString());
        final VideoUIView peerView = peer.findViewById(R.id.view_yuv_video);
        // YUV420P frames take width*height*3/2 bytes: 4x2 gives 12 bytes here, and 8x4 gives 48 on
        // the next line. The different sizes show which view drew which frame.
        QualerexVideoMeeting.sendVideoFrame(4711, "G1", new byte[4 * 2 * 3 / 2], 4, 2, VIDEO_FORMAT.VFMT_YUV420P);
        QualerexVideoMeeting.sendVideoFrame(4711, me, new byte[8 * 4 * 3 / 2], 8, 4, VIDEO_FORMAT.VFMT_YUV420P);
        VideoUIView selfView = self.findViewById(R.id.view_yuv_video);
        waitFor("the frames drawn", () -> peerView.getPicWidth() == 4 && selfView.getPicWidth() == 8);
        assertEquals(2, peerView.getPicHeight());

        // Camera off, then the guide leaves; hanging up leaves the meeting.
        meeting.findViewById(R.id.camera_img).performClick();
        // Turning the camera off clears the own view's video id within the click.
        assertEquals(null, self.getUsrVideoId());
        QualerexVideoMeeting.peerExit(4711, "G1");
        waitFor("the guide gone", () -> peer.getUsrVideoId() == null);
        // After the member leaves, state_tv shows the meeting_peerleft text.
        assertEquals(app.getString(R.string.meeting_peerleft), state.getText().toString());
        meeting.findViewById(R.id.hangup_img).performClick();
        assertFalse(sdk.isInMeeting());
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void refusedEndedAndFailedCalls() throws Exception {
        QualerexVideoMeeting.resetService();
        signIn(ME, "secret1");
        final List<String> events = new ArrayList<>();
        AgoraAPIOnlySignal peer = peerSignal(events);
        final String channel = ME + PEER;

        // The peer refuses a voice call: the code's message and the screen closes.
        final VideoChatViewActivity voice = open(VideoChatViewActivity.class,
                callIntent("voice", CallType.OUTGOING));
        waitFor("the invitation", () -> events.contains(
                "received " + channel + " {\"_timeout\":30,\"type\":\"voice\"}"));
        // A voice call hides the camera switch.
        assertEquals(View.GONE, voice.findViewById(R.id.changeCamera).getVisibility());
        // The refusal carries a status of 0 in its extra; the screen shows the toast checked below
        // and finishes.
        peer.channelInviteRefuse(channel, ME, 0, "{\"status\":0}");
        waitFor("the screen closed", voice::isFinishing);
        assertEquals("对方已拒绝！", ShadowToast.getTextOfLatestToast());
        // Destroys the finished screen so it gets no signalling events meant for the next screen
        // in this test.
        close(voice);
        // A refused call leaves no call record for this zxid.
        assertTrue(server.state.where("callRecords", "zxid", zxid).isEmpty());

        // An incoming call refused here tells the caller; one ended by the caller closes the screen.
        final VideoChatViewActivity incoming = open(VideoChatViewActivity.class,
                callIntent("video", CallType.INCOMING));
        assertEquals(View.VISIBLE, incoming.findViewById(R.id.call_layout_callin).getVisibility());
        // An incoming call does not join the channel before it is answered.
        assertEquals(null, MyApplication.agoraClient.getRtcEngine().getChannel());
        // Hanging up an incoming call sends a refusal to the caller's client.
        incoming.findViewById(R.id.call_in_hangup).performClick();
        assertTrue(incoming.isFinishing());
        close(incoming);
        waitFor("the refusal at the caller", () -> events.contains("refused " + channel));
        final VideoChatViewActivity ended = open(VideoChatViewActivity.class,
                callIntent("video", CallType.INCOMING));
        peer.channelInviteEnd("other-channel", ME, 0);
        // Runs the main looper's pending work so that an end for another channel has had its
        // chance to close the screen before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ended.isFinishing());
        peer.channelInviteEnd(channel, ME, 0);
        // Only an end for the screen's own channel closes it; this screen is left for closeScreens
        // to destroy.
        waitFor("the screen closed by the caller", ended::isFinishing);

        // The meeting SDK refuses a login without a nickname: the code's message, the screen closes.
        MeetingCopyActivity meeting = openMeeting(4712, "");
        // An empty nickname makes the meeting login fail, which finishes the screen with the
        // connect_error toast.
        waitFor("the failed login", meeting::isFinishing);
        assertEquals(app.getString(R.string.connect_error), ShadowToast.getTextOfLatestToast());
        assertFalse(QualerexVideoMeeting.getInstance().isInMeeting());
    }

    @Test
    public void groupViewCallDialsAndShowsThePeer() throws Exception {
        signIn(ME, "secret1");
        final List<String> events = new ArrayList<>();
        AgoraAPIOnlySignal peer = peerSignal(events);
        final String channel = ME + PEER;
        Intent intent = callIntent("video", CallType.OUTGOING);
        // Reuses callIntent's extras for another screen and adds "yhdm", so the intent carries
        // both the "yhdh" and "yhdm" extras with the same value.
        intent.setClass(app, VideoChatGroupViewActivity.class);
        intent.putExtra("yhdm", (String) peerUser().get("yhdm"));
        final VideoChatGroupViewActivity call = open(VideoChatGroupViewActivity.class, intent);
        final RtcEngine engine = MyApplication.agoraClient.getRtcEngine();
        waitFor("the invitation at the peer", () -> events.contains(
                "received " + channel + " {\"_timeout\":30,\"type\":\"video\"}"));
        assertEquals(channel, engine.getChannel());
        RtcEngine peerEngine = peerJoins(channel);
        final int peerUid = peerEngine.getUid();
        waitFor("the peer's video", () -> engine.getRemoteCanvas(peerUid) != null);
        // The grid shows the own video first and the peer's next to it.
        final GridVideoViewContainer grid = call.findViewById(R.id.grid_video_view_container);
        final View peerView = engine.getRemoteCanvas(peerUid).view;
        // Each canvas view sits inside an item view whose parent is the grid, so adapter positions
        // are read on the item views: 0 for the own view and 1 for the peer's.
        waitFor("the peer's video in the grid", () -> peerView.getParent() != null
                && ((View) peerView.getParent()).getParent() == grid);
        assertEquals(1, grid.getChildAdapterPosition((View) peerView.getParent()));
        assertEquals(0, grid.getChildAdapterPosition((View) engine.getLocalCanvas().view.getParent()));
        peer.channelInviteAccept(channel, ME, 0, null);
        // The record is created only once the peer accepts.
        waitFor("the call record", () -> server.state.first("callRecords", "zxid", zxid) != null);
        peerEngine.leaveChannel();
        // When the only peer leaves the channel, the screen finishes and sends the end to the
        // peer's client.
        waitFor("the call closed", call::isFinishing);
        waitFor("the end at the peer", () -> events.contains("end " + channel));
    }
}
