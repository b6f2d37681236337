/*
 * Plays a stream from the "url" intent extra through a TXLivePlayer drawn into mPlayerView, and
 * keeps the screen on while it does. onCreate binds the views and calls onCancelClick, which reads
 * the url and calls onCameraClick. onCameraClick creates the player, and restartApp configures it
 * and starts playback, setting isPlaying. onPause stops playback through onGalleryClick, and
 * onResume restarts it through openWirelessSettings, with isPlaying as the shared flag between
 * them. Player events arrive in onPlayEvent and show or hide the bg_img overlay, orientation
 * changes resize surfaceView_rl, and onDestroy releases the player and the view.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The activity is its own play listener: restartApp registers it, so onPlayEvent and onNetStatus
 * receive the player's callbacks.
 */
public class TestActivity extends BaseActivity implements ITXLivePlayListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;

    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    /**
     * Overlay shown while nothing is rendering; restartApp and openWirelessSettings show it at
     * start, and onPlayEvent hides it on codes 2004 and 2003.
     */
    @BindView(R.id.bg_img)
    RelativeLayout bg_img;
    @BindView(R.id.title_top_tv)
    TextView title_top_tv;
    /**
     * Render target handed to the player in restartApp, and destroyed by onDestroy.
     */
    @BindView(R.id.video_view)
    TXCloudVideoView mPlayerView;
    /**
     * Container whose layout params onConfigurationChanged replaces to fill the screen in
     * landscape or to a fixed height in portrait.
     */
    @BindView(R.id.surfaceView_rl)
    RelativeLayout surfaceView_rl;

    private boolean loading = false;

    private String logTag = "MainActivity";
    private String url;
    // 是否正在播放
    private boolean isPlaying = false;
    // 硬件加速
    private boolean hardwareDecode = true;
    /**
     * Passed unchanged as the second argument of every startPlay call; nothing here changes it
     * from 0.
     */
    private int playType = 0;
    // 视频相关变量
    private TXLivePlayer player = null;
    private TXLivePlayConfig playConfig;
    /**
     * Assigned in onCreate before playback starts, then read only by restartApp.
     */
    private int renderMode;
    private int renderRotation;

    private boolean isStopped = false;

    /**
     * Last mode given to applyCacheMode; it starts at 0, which matches no CACHE_MODE constant, so
     * the first applyCacheMode call is never skipped.
     */
    private int cacheMode = 0;
    private static final int CACHE_MODE_FAST = 1;
    private static final int CACHE_MODE_SMOOTH = 2;
    private static final int CACHE_MODE_AUTO = 3;
    /**
     * Lower and upper bounds that applyCacheMode passes to playConfig's auto-adjust cache limits.
     */
    private static final float MIN_CACHE_TIME = 1;
    private static final float MAX_CACHE_TIME = 5;

    /**
     * Written from each configuration change; nothing shown reads it.
     */
    private int orientation = -1;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The shared static list is emptied every time this screen is created.
            if (MyConfig.groupMsgList != null) {
                MyConfig.groupMsgList.clear();
            }
            // These must be set before onCancelClick below, because restartApp reads them when it
            // configures the player.
            renderMode = 1;
            renderRotation = 0;
            playConfig = new TXLivePlayConfig();
            setContentView(R.layout.activity_test);

            Window w = getWindow();
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Binding must happen before onCancelClick, since onCameraClick uses mPlayerView and
            // restartApp uses bg_img; unbound, both are null and the exception is only reported.
            ButterKnife.bind(this);
            this.context = this;
            // Reads the url and starts playback right away, so playback begins during onCreate
            // rather than waiting for onResume.
            onCancelClick();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void setTitleVisibility(int visibility) {
    }

    /**
     * Landscape: the video container fills the parent. Portrait: it takes the dm361 height and the
     * fullscreen flag that openWirelessSettings may have set is cleared. Other orientations leave
     * the layout unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            orientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setTitleVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                surfaceView_rl.setLayoutParams(params);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setTitleVisibility(View.GONE);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dm361));
                surfaceView_rl.setLayoutParams(params);
            }
            // Called after the layout change, so the new params are already in place when the base
            // class handles the change.
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void clearErrors() {

    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // After onCreate, isPlaying is already true when a url was given, so this does not
            // start playback a second time. It only restarts playback after onPause has stopped
            // it.
            openWirelessSettings();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // Stopping here clears isPlaying, which is the flag openWirelessSettings checks on the
            // next resume to start the stream again.
            onGalleryClick();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The listener is removed before stopPlay, so stop events no longer reach onPlayEvent on a
     * destroyed activity. Player and view are nulled so no other method reuses them.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (player != null) {
                player.stopRecord();
                player.setPlayListener(null);
                player.stopPlay(true);
                player = null;
            }
            if (mPlayerView != null) {
                mPlayerView.onDestroy();
                mPlayerView = null;
            }
            playConfig = null;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Reads the stream address from the launching intent; a missing extra leaves url null, and
     * restartApp then declines to play.
     */
    private void onCancelClick() {
        this.url = getIntent().getStringExtra("url");
        onCameraClick();
    }

    /**
     * 暂停播放，走入后台
     */
    public void onGalleryClick() {
        try {
            if (isPlaying && player != null) {
                stopPlayback();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * The player is created only once and reused. isPlaying takes restartApp's result, so it stays
     * false when there is no url.
     */
    private void onCameraClick() {
        try {

            if (player == null) {
                player = new TXLivePlayer(this);
            }

            mPlayerView.showLog(false);

            isPlaying = restartApp();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * 事件回调
     *
     * @param event 事件id
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        try {
            String playEventLog = "receive event: " + event + ", " + param.getString("EVT_MSG");
            Log.d(logTag, playEventLog);

            if (event == 2004) {
                hideBackground();
            } else if (event == -2301 || event == 2006) {
                stopPlayback();
            } else if (event == 2007) {
                showBackground();
            } else if (event == 2003) {
                hideBackground();
            } else if (event == 2011) {
                return;
            } else if (event == 3005) {
                return;
            }

            if (event < 0) {
                bg_img.setVisibility(View.VISIBLE);
                player.resume();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Returns false without touching the player when url is null or empty. Otherwise it configures
     * view, listener, decoding, rotation, render mode and cache, starts playback, and returns true
     * even if a step threw and was reported.
     */
    private boolean restartApp() {
        try {
            if (this.url == null || "".equals(url)) {
                return false;
            }
            player.setPlayerView(mPlayerView);
            // View and listener are attached before startPlay so the first render events already
            // reach onPlayEvent.
            player.setPlayListener(this);
            player.enableHardwareDecode(hardwareDecode);
            player.setRenderRotation(renderRotation);
            player.setRenderMode(renderMode);

            // The cache config is applied before startPlay so the stream opens with it.
            applyCacheMode(CACHE_MODE_AUTO);

            player.startPlay(this.url, this.playType);
            Log.w("video render", "timetrack start play");
            // The overlay stays up until onPlayEvent hides it on a render event.
            showBackground();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return true;
    }

    /**
     * Calls with the current mode return at once. FAST auto-adjusts with min and max both 1,
     * SMOOTH turns auto-adjust off with both limits 5, and AUTO auto-adjusts between 1 and 5. Any
     * other index is stored in cacheMode but configures nothing, and each mode pushes playConfig
     * to the player.
     */
    public void applyCacheMode(int index) {
        try {
            if (this.cacheMode == index) {

                return;
            }
            this.cacheMode = index;
            switch (index) {
                case CACHE_MODE_FAST:
                    playConfig.setAutoAdjustCacheTime(true);
                    playConfig.setMaxAutoAdjustCacheTime(MIN_CACHE_TIME);
                    playConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                    player.setConfig(playConfig);
                    break;
                case CACHE_MODE_SMOOTH:
                    playConfig.setAutoAdjustCacheTime(false);
                    playConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                    playConfig.setMinAutoAdjustCacheTime(MAX_CACHE_TIME);
                    player.setConfig(playConfig);
                    break;
                case CACHE_MODE_AUTO:
                    playConfig.setAutoAdjustCacheTime(true);
                    playConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                    playConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                    player.setConfig(playConfig);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Clears isPlaying even when there is no player, so the next openWirelessSettings call starts
     * playback once a player exists.
     */
    private void stopPlayback() {
        try {
            if (player != null) {
                player.stopPlay(true);
            }
            isPlaying = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void showBackground() {
        bg_img.setVisibility(View.VISIBLE);
    }

    private void hideBackground() {
        bg_img.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on every resume. In landscape it sets the fullscreen window flag. If playback was
     * stopped, it shows the overlay, re-applies hardware decoding and starts the same url again.
     */
    public void openWirelessSettings() {
        try {
            Configuration cf = getResources().getConfiguration();
            int ori = cf.orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (!isPlaying && player != null) {
                bg_img.setVisibility(View.VISIBLE);
                player.enableHardwareDecode(hardwareDecode);
                player.startPlay(this.url, this.playType);
                isPlaying = true;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Back closes the screen and consumes the key; if finish throws, the key falls through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                finish();
                return true;
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
