package io.agora.rtc;

/**
 * Stand-in for the Agora RTC event handler handed to RtcEngine.create. The stand-in engine calls
 * it on the main thread.
 */
public abstract class IRtcEngineEventHandler {
    /** Reason in onUserOffline: the user left the channel. */
    public static final int USER_OFFLINE_QUIT = 0;

    /** Call statistics handed to onLeaveChannel. */
    public static class RtcStats {
        /** Seconds since joining. */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    /** The first frame of a remote user's video arrived and can be shown with setupRemoteVideo. */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onError(int err) {
    }
}
