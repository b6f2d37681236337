package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the Tencent player stand-in (not an SDK class): what TXLivePlayer and TXVodPlayer share.
 * A player takes a URL, keeps its play state and a play clock, and posts play events to its
 * listener on the main thread; events of an earlier startPlay are dropped. No media is fetched
 * or decoded.
 */
abstract class TXPlayerBase {
    private static final List<WeakReference<TXPlayerBase>> players = new ArrayList<>();
    private static Handler mainHandler;

    protected TXCloudVideoView playerView;
    protected String url;
    protected boolean playing;
    protected boolean paused;
    protected int session;
    protected int renderMode;
    protected int renderRotation;
    protected boolean hardwareDecode;
    private long positionMs;
    private long resumedAt;

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /**
     * Render mode and rotation are only kept in fields here; the SDK applies them to the picture
     * in the player view.
     */
    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    /**
     * This always returns true here; the SDK returns false when hardware decoding cannot be
     * enabled on the device.
     */
    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public synchronized boolean isPlaying() {
        return playing && !paused;
    }

    public synchronized void pause() {
        if (playing && !paused) {
            positionMs = positionMs();
            paused = true;
        }
    }

    public synchronized void resume() {
        if (playing && paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            onResumed(session);
        }
    }

    /** Stops; nothing more is reported for this play. */
    public synchronized int stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored here; in the SDK it chooses whether the view keeps showing the
        // last frame.
        playing = false;
        paused = false;
        session++;
        return 0;
    }

    /** The play ends by itself: stopped, but its pending events still arrive. */
    protected synchronized void finish() {
        positionMs = positionMs();
        playing = false;
        paused = false;
    }

    /** The URL last started, or null. */
    public String getPlayUrl() {
        return url;
    }

    protected synchronized int start(String newUrl) {
        if (newUrl == null || newUrl.trim().length() == 0) {
            return -1;
        }
        url = newUrl;
        playing = true;
        paused = false;
        session++;
        positionMs = 0;
        resumedAt = SystemClock.uptimeMillis();
        synchronized (players) {
            for (Iterator<WeakReference<TXPlayerBase>> it = players.iterator(); it.hasNext(); ) {
                TXPlayerBase p = it.next().get();
                if (p == null || p == this) {
                    it.remove();
                }
            }
            players.add(new WeakReference<>(this));
        }
        onStarted(session);
        return 0;
    }

    /** Play position in ms on this play's clock. */
    protected synchronized long positionMs() {
        if (!playing || paused) {
            return positionMs;
        }
        return positionMs + SystemClock.uptimeMillis() - resumedAt;
    }

    protected synchronized void setPositionMs(long ms) {
        positionMs = ms < 0 ? 0 : ms;
        resumedAt = SystemClock.uptimeMillis();
    }

    /** Posts an event of play s to the listener, unless another play has started since. */
    protected void postEvent(final int s, final int event, String text, final Bundle extra) {
        final Bundle param = extra != null ? extra : new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, text);
        param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (TXPlayerBase.this) {
                    if (s != session) {
                        return;
                    }
                }
                deliver(event, param);
            }
        });
    }

    protected static void post(Runnable r) {
        postDelayed(r, 0);
    }

    protected static synchronized void postDelayed(Runnable r, long delayMs) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(r, delayMs);
    }

    /** Ends the play of every player showing url with the given event (END or a disconnect). */
    static void endPlays(String url, int event, String text) {
        List<TXPlayerBase> list = new ArrayList<>();
        synchronized (players) {
            for (WeakReference<TXPlayerBase> ref : players) {
                TXPlayerBase p = ref.get();
                if (p != null) {
                    list.add(p);
                }
            }
        }
        for (TXPlayerBase p : list) {
            int s;
            synchronized (p) {
                if (!p.playing || url == null || !url.equals(p.url)) {
                    continue;
                }
                s = p.session;
                p.finish();
            }
            p.postEvent(s, event, text, null);
        }
    }

    protected abstract void onStarted(int s);

    /** Playing again after pause: PLAY_EVT_PLAY_BEGIN, so loading views can go. */
    protected void onResumed(int s) {
        postEvent(s, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin", null);
    }

    protected abstract void deliver(int event, Bundle param);
}
