package com.drarilio.deyiyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.drarilio.deyiyun.utils.CrashHanlder;
import com.drarilio.deyiyun.utils.LocalManageUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Locale;

import com.drarilio.deyiyun.model.MessageEventModel;
import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: error and toast helpers for every screen, the language, the WeChat API, the
 * foreground state and the call engine that the video call screens share.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    public static MyApplication instance;
    /** The language in use, set by LocalManageUtil. */
    public static Locale locale;
    public static IWXAPI wxApi;
    /** The device maker, lower case ("huawei" uses the Huawei push). */
    public static String vendor = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ENGLISH);
    /** Null until known, true while no screen of the app is started. */
    public static Boolean inBackground;
    /** True while the IM connection is lost or the user was forced offline. */
    public static boolean imOffline;
    /** True until the splash screen has run once, so its wait counts from the app start. */
    public static boolean splashPending = true;
    /** The call engine and signalling of the video call screens. */
    public static AgoraClient agoraClient;

    private static long startTime;
    private static Toast toast;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTime = System.currentTimeMillis();
        CrashHanlder.getInstance().init(this);
        // Registers with JPush: MainActivity reads the registration id and sends it to the server.
        JPushInterface.init(this);
        LocalManageUtil.initLanguage(this);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.APPID), true);
        wxApi.registerApp(getString(R.string.APPID));
        agoraClient = new AgoraClient(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // The last started screen went away: BaseActivity.onResume reads the time when
                // the app comes back.
                if (startedActivities <= 0) {
                    startedActivities = 0;
                    inBackground = true;
                    PreferencesUtil.putString(MyApplication.this, "user", "backgroundtime",
                            String.valueOf(System.currentTimeMillis() / 1000));
                    PreferencesUtil.putString(MyApplication.this, "user", "background", "true");
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system language change must not replace the language chosen in the app.
        LocalManageUtil.updateResourcesLocale(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    /** When the app process started, in ms. */
    public static long getStartTime() {
        return startTime;
    }

    /**
     * Every caught exception of the screens ends here: it is logged with its trace.
     */
    public static void reportError(Throwable e) {
        Log.e(TAG, "reportError: " + e, e);
    }

    /**
     * Shows a short toast; a newer one replaces the one still showing. Called from another
     * thread, it shows the toast on the main thread.
     */
    public static void showToast(final String message) {
        if (instance == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(instance, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Receives the call engine's events; the call screens implement it and register themselves
     * with agoraClient.setEventHandler.
     */
    public interface AgoraManager {
        void onJoinChannelSuccess(String channel, int uid, int elapsed);

        void onRemoteVideoDecoded(int uid, int width, int height, int elapsed);

        void onUserOffline(int uid, int reason);

        void onUserMuteVideo(int uid, boolean muted);
    }

    /**
     * Holds one engine and one signalling client for the whole app, made on first use with the
     * app id R.string.private_app_id, and hands the engine's events to the screen registered last.
     */
    public static class AgoraClient extends IRtcEngineEventHandler {
        private final Context context;
        private RtcEngine rtcEngine;
        private AgoraAPIOnlySignal signal;
        private AgoraManager eventHandler;

        AgoraClient(Context context) {
            this.context = context;
        }

        public synchronized RtcEngine getRtcEngine() {
            if (rtcEngine == null) {
                try {
                    rtcEngine = RtcEngine.create(context, context.getString(R.string.private_app_id), this);
                } catch (Exception e) {
                    reportError(e);
                }
            }
            return rtcEngine;
        }

        public synchronized AgoraAPIOnlySignal getSignal() {
            if (signal == null) {
                signal = AgoraAPIOnlySignal.getInstance(context, context.getString(R.string.private_app_id));
                signal.callbackSet(new AgoraAPI.CallBack() {
                    // The call screens wait for these as MessageEventModel events on EventBus.
                    @Override
                    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                        post("onInviteAcceptedByPeer", extra, channelID, uid);
                    }

                    @Override
                    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                        post("onInviteRefusedByPeer", extra, channelID, uid);
                    }

                    @Override
                    public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
                        post("onInviteFailed", String.valueOf(ecode), channelID, uid);
                    }

                    @Override
                    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                        post("onInviteEndByPeer", extra, channelID, uid);
                    }

                    @Override
                    public void onQueryUserStatusResult(String name, String status) {
                        post("onQueryUserStatusResult", status, name, 0);
                    }

                    private void post(String data, String status, String channelID, int uid) {
                        EventBus.getDefault().post(new MessageEventModel(data, status, channelID, uid));
                    }
                });
            }
            // Signs in as the account that peers call (the phone saved at login).
            String account = PreferencesUtil.getString(context, "user", "name");
            if (signal.isOnline() == 0 && account != null && account.length() > 0) {
                signal.login2(context.getString(R.string.private_app_id), account, "_no_need_token", 0, "", 30, 3);
            }
            return signal;
        }

        public void setEventHandler(AgoraManager eventHandler) {
            this.eventHandler = eventHandler;
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (eventHandler != null) {
                eventHandler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            if (eventHandler != null) {
                eventHandler.onRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if (eventHandler != null) {
                eventHandler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            if (eventHandler != null) {
                eventHandler.onUserMuteVideo(uid, muted);
            }
        }
    }
}
