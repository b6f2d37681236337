package com.xiao.nicevideoplayer;

/**
 * Stand-in for the NiceVideoPlayer library's manager (com.xiao.nicevideoplayer, not served by a
 * registry), written from the app's callers. It knows the one player that last started, so that
 * starting another releases it, and pauses, resumes or releases it for the screens' lifecycle.
 */
public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    /** Called by a player when it starts; the one playing before is released. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Called by a player when it is released. */
    void clearCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current == player) current = null;
    }

    public void suspendNiceVideoPlayer() {
        // Only the plain playing state is paused here, and below only the plain paused state is
        // resumed; the library's manager also pauses a player that is buffering while playing and
        // resumes one that is buffering while paused.
        if (current != null && current.isPlaying()) {
            current.pause();
        }
    }

    public void resumeNiceVideoPlayer() {
        if (current != null && current.isPaused()) {
            current.restart();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /**
     * Gives the player the first claim on the back key. This stand-in's player never leaves its
     * place in the layout (no full-screen or small-window mode), so there is nothing to undo and
     * the key is always left to the screen.
     */
    public boolean onBackPressd() {
        return false;
    }
}
