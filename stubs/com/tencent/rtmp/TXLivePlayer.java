package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Tencent live stream player (its native player cannot load here). startPlay
 * takes the stream URL and reports PLAY_EVT_CONNECT_SUCC, PLAY_EVT_RCV_FIRST_I_FRAME and
 * PLAY_EVT_PLAY_BEGIN to the ITXLivePlayListener on the main thread; an empty URL returns -1.
 * Test hooks, playing the stream's server: endStream(url) (PLAY_EVT_PLAY_END) and
 * dropStream(url) (PLAY_ERR_NET_DISCONNECT) for every player on that URL.
 */
public class TXLivePlayer extends TXPlayerBase {
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;

    /**
     * The Context is ignored here.
     */
    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public TXLivePlayConfig getConfig() {
        return config;
    }

    public int startPlay(String playUrl, int playType) {
        // playType is ignored here, while the SDK uses it to pick the stream's protocol.
        return start(playUrl);
    }

    /** No recording is ever started here, so there is nothing to stop. */
    public int stopRecord() {
        return 0;
    }

    @Override
    protected void onStarted(int s) {
        postEvent(s, TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "connected", null);
        postEvent(s, TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "first I frame", null);
        postEvent(s, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin", null);
    }

    @Override
    protected void deliver(int event, Bundle param) {
        ITXLivePlayListener l = listener;
        if (l != null) {
            l.onPlayEvent(event, param);
        }
    }

    /** Test hook: the stream at url ends. */
    public static void endStream(String url) {
        endPlays(url, TXLiveConstants.PLAY_EVT_PLAY_END, "play end");
    }

    /** Test hook: the connection to the stream at url is lost. */
    public static void dropStream(String url) {
        endPlays(url, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "net disconnect");
    }
}
