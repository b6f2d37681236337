package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the NiceVideoPlayer library's TxVideoPlayerController (com.xiao.nicevideoplayer,
 * not served by a registry), written from the app's callers. It lies over the player: the cover
 * image (imageView()) until the video plays, a title, an optional centre start button and a
 * status line. A tap starts an idle player, pauses a playing one and continues a paused or
 * finished one.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final ImageView cover;
    private final TextView title;
    private final TextView centerStart;
    private final TextView status;
    private boolean centerStartVisible = true;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        centerStart = new TextView(context);
        centerStart.setText("\u25B6");
        centerStart.setTextColor(Color.WHITE);
        centerStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        centerStart.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x99000000);
        centerStart.setBackground(circle);
        addView(centerStart, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setBackgroundColor(0x99000000);
        status.setPadding(dp(8), dp(4), dp(8), dp(4));
        addView(status, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        // A tap anywhere on this view starts, pauses or continues playback. In the library, a tap
        // on the controller shows or hides its top and bottom control bars. There, playback is
        // started from the centre button and paused from the bottom bar's button.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isIdle()) {
                    player.start();
                } else if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.restart();
                }
            }
        });
        onPlayStateChanged(NiceVideoPlayer.STATE_IDLE);
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    /** The cover shown before the video plays; the app loads its picture into it. */
    public ImageView imageView() {
        return cover;
    }

    public void setCenterStartVisible(boolean visible) {
        centerStartVisible = visible;
        onPlayStateChanged(player == null ? NiceVideoPlayer.STATE_IDLE : player.getState());
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        boolean idle = state == NiceVideoPlayer.STATE_IDLE || state == NiceVideoPlayer.STATE_ERROR;
        cover.setVisibility(idle || state == NiceVideoPlayer.STATE_PREPARING ? VISIBLE : GONE);
        boolean stopped = idle || state == NiceVideoPlayer.STATE_PAUSED || state == NiceVideoPlayer.STATE_COMPLETED;
        centerStart.setVisibility(centerStartVisible && stopped ? VISIBLE : GONE);
        String text;
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                text = "正在准备…";
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                text = "已暂停";
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                text = "播放完毕";
                break;
            case NiceVideoPlayer.STATE_ERROR:
                text = "播放失败";
                break;
            default:
                text = null;
        }
        status.setText(text);
        status.setVisibility(text == null ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
