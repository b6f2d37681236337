package com.drarilio.deyiyun.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.common.ScreenBroadcastListener;
import com.drarilio.deyiyun.common.ScreenManager;

/**
 * Service that switches MyConfig.screenOn and screen handling as the screen turns on and off.
 */
public class OnLiveService extends Service {

    private ScreenBroadcastListener mListener;

    public static void start(Context context){
        context.startService(new Intent(context,OnLiveService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One listener is kept for the service; a later start command only replaces its callback.
        ScreenManager mScreenManager = ScreenManager.getInstance(this);
        if (mListener == null) mListener = new ScreenBroadcastListener(this);
        mListener.setScreenStateListener(new ScreenBroadcastListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.e("onScreenOn", "onScreenOn: " + MyApplication.inBackground);

                //开屏
                MyConfig.screenOn = true;
                //主动关掉界面
                mScreenManager.finishActivity();
            }

            @Override
            public void onScreenOff() {
                //锁屏
                Log.e("onScreenOff", "onScreenOn: " + MyApplication.inBackground);

                // Screen off disables pushes before openLiveApp runs.
                MyConfig.screenOn = false;

                //跳转一个界面
                mScreenManager.openLiveApp();
            }
        });
        // After the process is killed, the system restarts the service and redelivers the last
        // intent, so the listener is set up again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null listener unregisters the screen receiver.
        if (mListener != null) mListener.setScreenStateListener(null);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
