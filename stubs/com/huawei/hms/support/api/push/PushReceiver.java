package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Huawei push's receiver base (receiver/HuaweiPushRevicer extends it). The push
 * service reaches the app by broadcasts, which this class turns into the callbacks from their
 * action and extras:
 * ACTION_TOKEN with EXTRA_TOKEN -> onToken; ACTION_PUSH_MESSAGE with EXTRA_MESSAGE (bytes) ->
 * onPushMsg; ACTION_CLICK with EXTRA_EVENT (an Event name) -> onEvent; ACTION_PUSH_STATE with
 * EXTRA_PUSH_STATE -> onPushState. Each callback gets the broadcast's extras (e.g. "belongId",
 * "pushMsg", "pushNotifyId"). There is no push server here: a test sends the broadcast.
 */
public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_EVENT = "event_type";
    public static final String EXTRA_PUSH_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            byte[] msg = extras.getByteArray(EXTRA_MESSAGE);
            onPushMsg(context, msg != null ? msg : new byte[0], extras);
        } else if (ACTION_CLICK.equals(action)) {
            String name = extras.getString(EXTRA_EVENT);
            onEvent(context, name != null ? Event.valueOf(name) : Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE, false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
