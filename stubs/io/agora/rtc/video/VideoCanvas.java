package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for the Agora RTC video canvas: the view a user's video is drawn in, how it is
 * scaled, and whose video it is (uid 0: the local user).
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;
    public static final int RENDER_MODE_ADAPTIVE = 3;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
