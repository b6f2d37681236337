package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent live player's listener; TXLivePlayer calls it on the main thread.
 */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
