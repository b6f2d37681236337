package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Agora RTC engine (the SDK's native media engine cannot load here). Channels
 * live in this process: joinChannel reports onJoinChannelSuccess to this engine's handler and
 * onUserJoined both ways between it and the engines already in the channel, plus
 * onFirstRemoteVideoDecoded for each side that sends video (video enabled and not muted);
 * leaveChannel reports onLeaveChannel here and onUserOffline to the others; muting reports
 * onUserMuteVideo / onUserMuteAudio. Callbacks run on the main thread. Canvases set with
 * setupLocalVideo / setupRemoteVideo are kept; no media flows.
 * Test hooks: another RtcEngine.create(...) with its own handler plays the other side;
 * resetChannels() empties every channel.
 */
public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static int nextUid = 1000;
    private static Handler mainHandler;

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoCanvas localCanvas;
    private String channel;
    private int uid;
    private long joinTime;
    private boolean videoEnabled;
    private boolean audioEnabled = true;
    private boolean videoMuted;
    private boolean audioMuted;
    private boolean speakerphone;
    private boolean previewing;
    private boolean frontCamera = true;
    private int videoProfile;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.length() == 0) {
            throw new IllegalArgumentException("context and appId are needed");
        }
        return new RtcEngine(appId, handler);
    }

    /** A plain surface to show one user's video in. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        boolean wasSending = isSendingVideo();
        videoEnabled = true;
        if (!wasSending) {
            sendingChanged();
        }
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        // Only recorded: the profile changes nothing here and swapWidthAndHeight is ignored, where
        // the SDK sets the capture and encoding resolution from them.
        videoProfile = profile;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return -2;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    /** The canvas set with setupLocalVideo, or null. */
    public VideoCanvas getLocalCanvas() {
        return localCanvas;
    }

    /** The canvas set for a remote uid, or null. */
    public VideoCanvas getRemoteCanvas(int uid) {
        return remoteCanvases.get(uid);
    }

    public int startPreview() {
        // Only a flag: no camera opens and nothing is drawn on the local canvas, where the SDK
        // starts camera capture.
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public int switchCamera() {
        // Only flips a flag; no camera is switched, unlike the SDK.
        frontCamera = !frontCamera;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int muteLocalVideoStream(final boolean muted) {
        videoMuted = muted;
        for (final RtcEngine other : others()) {
            post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserMuteVideo(uid, muted);
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(final boolean muted) {
        audioMuted = muted;
        for (final RtcEngine other : others()) {
            post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserMuteAudio(uid, muted);
                }
            });
        }
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public boolean isLocalVideoMuted() {
        return videoMuted;
    }

    /** uid 0 lets the engine pick one. Returns -17 while already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        // token and optionalInfo are ignored here; in the SDK the join goes to the Agora service,
        // which can reject a token it does not accept.
        if (channelName == null || channelName.length() == 0) {
            return -2;
        }
        final List<RtcEngine> members;
        synchronized (channels) {
            if (channel != null) {
                return -17;
            }
            String key = appId + "/" + channelName;
            List<RtcEngine> list = channels.get(key);
            if (list == null) {
                list = new ArrayList<>();
                channels.put(key, list);
            }
            int id = optionalUid;
            if (id == 0) {
                id = nextUid++;
            }
            members = new ArrayList<>(list);
            list.add(this);
            channel = channelName;
            uid = id;
            joinTime = SystemClock.elapsedRealtime();
        }
        final String joined = channelName;
        final int myUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinChannelSuccess(joined, myUid, 0);
                }
            }
        });
        for (final RtcEngine other : members) {
            final boolean otherSends = other.isSendingVideo();
            final int otherUid = other.uid;
            final boolean mySend = isSendingVideo();
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        // elapsed is always 0 here, and each first decoded frame reports a fixed
                        // 640x480 whatever profile was set, where the SDK reports real times in
                        // milliseconds and the real frame size.
                        handler.onUserJoined(otherUid, 0);
                        if (otherSends) {
                            handler.onFirstRemoteVideoDecoded(otherUid, 640, 480, 0);
                        }
                    }
                    if (other.handler != null) {
                        other.handler.onUserJoined(myUid, 0);
                        if (mySend) {
                            other.handler.onFirstRemoteVideoDecoded(myUid, 640, 480, 0);
                        }
                    }
                }
            });
        }
        return 0;
    }

    public int leaveChannel() {
        final List<RtcEngine> members;
        final int myUid = uid;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        synchronized (channels) {
            if (channel == null) {
                return 0;
            }
            members = others();
            String key = appId + "/" + channel;
            List<RtcEngine> list = channels.get(key);
            if (list != null) {
                list.remove(this);
                if (list.isEmpty()) {
                    channels.remove(key);
                }
            }
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinTime) / 1000);
            stats.users = members.size() + 1;
            channel = null;
            uid = 0;
            remoteCanvases.clear();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onLeaveChannel(stats);
                }
            }
        });
        for (final RtcEngine other : members) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (other.handler != null) {
                        other.handler.onUserOffline(myUid, IRtcEngineEventHandler.USER_OFFLINE_QUIT);
                    }
                }
            });
        }
        return 0;
    }

    /** The channel this engine is in, or null. */
    public String getChannel() {
        return channel;
    }

    /** This engine's uid in its channel, 0 outside one. */
    public int getUid() {
        return uid;
    }

    /** Test hook: every engine leaves its channel without callbacks. */
    public static void resetChannels() {
        synchronized (channels) {
            for (List<RtcEngine> list : channels.values()) {
                for (RtcEngine e : list) {
                    e.channel = null;
                    e.uid = 0;
                }
            }
            channels.clear();
        }
    }

    private boolean isSendingVideo() {
        return videoEnabled && !videoMuted;
    }

    /** Tells the others in the channel that this engine's video now comes through. */
    private void sendingChanged() {
        if (!isSendingVideo()) {
            return;
        }
        final int myUid = uid;
        for (final RtcEngine other : others()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (other.handler != null) {
                        other.handler.onFirstRemoteVideoDecoded(myUid, 640, 480, 0);
                    }
                }
            });
        }
    }

    private List<RtcEngine> others() {
        synchronized (channels) {
            List<RtcEngine> result = new ArrayList<>();
            if (channel == null) {
                return result;
            }
            List<RtcEngine> list = channels.get(appId + "/" + channel);
            if (list != null) {
                for (RtcEngine e : list) {
                    if (e != this) {
                        result.add(e);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Handler callbacks are posted to the main thread here, whereas the SDK calls the handler on
     * its own thread.
     */
    static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
