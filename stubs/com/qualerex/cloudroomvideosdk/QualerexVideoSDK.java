package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;

/**
 * Stand-in for the video meeting SDK's entry object (the SDK itself is not served). It keeps
 * whether the SDK is initialised and which meeting server is set, and writes the SDK log to
 * logcat. Login lives in QualerexVideoMgr, meetings in QualerexVideoMeeting; both answer from an
 * in-process service, the way the real server would, on the main thread.
 */
public class QualerexVideoSDK {
    private static final String TAG = "QualerexVideoSDK";
    private static final QualerexVideoSDK instance = new QualerexVideoSDK();
    private static Handler mainHandler;

    private Context context;
    private boolean initialized;
    private String serverAddr = "";

    public static QualerexVideoSDK getInstance() {
        return instance;
    }

    public CRVIDEOSDK_ERR_DEF init(Context context) {
        if (context == null) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR;
        }
        this.context = context.getApplicationContext();
        initialized = true;
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
    }

    /** Logs out (leaving any meeting) and forgets the init. */
    public void uninit() {
        QualerexVideoMgr.getInstance().logout();
        initialized = false;
        context = null;
    }

    public boolean isInitSuccess() {
        return initialized;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr == null ? "" : serverAddr;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void writeLog(SDK_LOG_LEVEL_DEF level, String text) {
        if (level == SDK_LOG_LEVEL_DEF.SDKLEVEL_ERR) {
            Log.e(TAG, text);
        } else if (level == SDK_LOG_LEVEL_DEF.SDKLEVEL_WARN) {
            Log.w(TAG, text);
        } else if (level == SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO) {
            Log.i(TAG, text);
        } else {
            Log.d(TAG, text);
        }
    }

    /** Runs a service answer on the main thread, as the SDK delivers its callbacks. */
    static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
