package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent player's video view: a plain FrameLayout the players draw into (no
 * video is decoded here).
 */
public class TXCloudVideoView extends FrameLayout {
    private boolean showLog;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLog(boolean show) {
        // The flag is only stored here; the SDK shows a log overlay on the video.
        showLog = show;
    }

    public boolean isLogShown() {
        return showLog;
    }

    public void onDestroy() {
        removeAllViews();
    }
}
