package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent VOD player (its native player cannot load here). startPlay takes the
 * file URL and reports PLAY_EVT_PLAY_BEGIN, then PLAY_EVT_PLAY_PROGRESS every second of its play
 * clock (EVT_PLAY_PROGRESS / EVT_PLAY_DURATION in seconds) and PLAY_EVT_PLAY_END when the clock
 * reaches the file's length, to the ITXVodPlayListener on the main thread. pause, resume and seek
 * move the clock.
 * Test hook, playing the media server: setMediaDuration(url, seconds) gives a file's length; a file
 * without one has length 0 and plays on without end.
 */
public class TXVodPlayer extends TXPlayerBase {
    private static final Map<String, Integer> durations = new HashMap<>();

    private ITXVodPlayListener listener;
    private int tickChain;

    /**
     * The Context is ignored here.
     */
    public TXVodPlayer(Context context) {
    }

    public static synchronized void setMediaDuration(String url, int seconds) {
        durations.put(url, seconds);
    }

    private static synchronized int mediaDuration(String url) {
        Integer d = durations.get(url);
        return d == null ? 0 : d;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl) {
        return start(playUrl);
    }

    /** Seconds into the file. */
    public float getCurrentPlaybackTime() {
        long ms = positionMs();
        int d = getDurationSeconds();
        if (d > 0 && ms > d * 1000L) {
            ms = d * 1000L;
        }
        return ms / 1000f;
    }

    /** The file's length in seconds, 0 while unknown. */
    public float getDuration() {
        return getDurationSeconds();
    }

    public void seek(float seconds) {
        int d = getDurationSeconds();
        float to = d > 0 && seconds > d ? d : seconds;
        setPositionMs((long) (to * 1000));
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    private int getDurationSeconds() {
        return url == null ? 0 : mediaDuration(url);
    }

    @Override
    protected void onStarted(int s) {
        postEvent(s, TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "first I frame", null);
        postEvent(s, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin", null);
        scheduleTick(s, ++tickChain);
    }

    @Override
    protected void onResumed(int s) {
        super.onResumed(s);
        scheduleTick(s, ++tickChain);
    }

    /** One progress report a second; a newer chain (after resume) replaces the older one. */
    private void scheduleTick(final int s, final int chain) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(s, chain);
            }
        }, 1000);
    }

    private void tick(int s, int chain) {
        synchronized (this) {
            if (s != session || chain != tickChain || !playing || paused) {
                return;
            }
        }
        int d = getDurationSeconds();
        int pos = (int) (positionMs() / 1000);
        boolean ended = d > 0 && pos >= d;
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, ended ? d : pos);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, d);
        postEvent(s, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress", param);
        if (ended) {
            finish();
            postEvent(s, TXLiveConstants.PLAY_EVT_PLAY_END, "play end", null);
        } else {
            scheduleTick(s, chain);
        }
    }

    @Override
    protected void deliver(int event, Bundle param) {
        ITXVodPlayListener l = listener;
        if (l != null) {
            l.onPlayEvent(this, event, param);
        }
    }
}
