/*
 * Receives push-service callbacks for the token, pass-through messages, connection state and
 * notification events, and turns each into a token or log Intent for the registered IPushCallback
 * listeners. The listener list is static and guarded by one lock, so registration and dispatch are
 * shared by all receiver instances. For an event whose pushMsg names a page, openPage reads
 * BaseActivity.activityStack to choose between LoginActivity, MainActivity and
 * FriendRequestActivity. Follow-up work is posted to a WeakHandler with a 30 ms delay. Opened or
 * clicked notifications are also cancelled by id.
 */
package com.drarilio.deyiyun.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.activity.FriendRequestActivity;
import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

public class HuaweiPushRevicer extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    public static final String ACTION_UPDATEUI = "action.updateUI";
    public static final String ACTION_UPDATETOKEN = "action.updateToken";

    /**
     * Static, so every receiver instance dispatches to the same listeners; every read and write
     * goes through lock.
     */
    private static List<HuaweiPushRevicer.IPushCallback> callbacks = new ArrayList<>();//回调方法接口集合
    private static final Object lock = new Object();
    /**
     * openPage sets this to the last MainActivity it finds in the stack, and onEvent clears it
     * first, so a value from an earlier event is never used.
     */
    private Activity currentActivity;
    /**
     * Runs work posted by openPage. Code 1 carries a MainActivity and selects its tabs, code 2
     * carries a Context and starts FriendRequestActivity, and other codes are ignored.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {

                switch (message.what) {
                    case 1:
                        // The cast holds because openPage posts code 1 only with a MainActivity;
                        // any failure here is reported, not thrown.
                        MainActivity activity = (MainActivity) message.obj;
                        activity.checkMeetingTab(0);
                        activity.switchTab(0, 2);
                        break;
                    case 2:
                        Context context = (Context) message.obj;
                        Intent intent = new Intent(context, FriendRequestActivity.class);//打开好友申请界面
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                }
            } catch (Exception exp) {
                MyApplication.reportError(exp);
            }

            return false;
        }
    });

    public HuaweiPushRevicer() {
    }

    /**
     * Adding the same object twice makes it receive each Intent twice; each removeCallback call
     * drops one occurrence.
     */
    public static void addCallback(HuaweiPushRevicer.IPushCallback cb) {
        synchronized (lock) {
            callbacks.add(cb);
        }
    }

    public static void removeCallback(HuaweiPushRevicer.IPushCallback cb) {
        synchronized (lock) {
            callbacks.remove(cb);
        }
    }

    //获取token执行的方法 回调
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // With no belongId in extras, the log line reads "belongId is:null".
        String belongId = extras.getString("belongId");
        Intent intent = new Intent();
        // The token Intent is sent before the log Intent, so listeners see the token first; the
        // token is stored under the action name as its key.
        intent.setAction(ACTION_UPDATETOKEN);
        intent.putExtra(ACTION_UPDATETOKEN, token);//token
        dispatchToCallbacks(intent);
        intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("log",
                "belongId is:" + belongId + " Token is:" + token);
        dispatchToCallbacks(intent);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The payload is decoded as UTF-8 and only logged; if decoding fails, a log Intent with
        // the exception message is sent instead.
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATEUI);
            intent.putExtra("log",
                    "Receive a push pass message with the message:" + content);
            dispatchToCallbacks(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATEUI);
            intent.putExtra("log",
                    "Receive push pass message, exception:" + e.getMessage());
            dispatchToCallbacks(intent);
        }
        return false;
    }

    /**
     * 状态回调  华为推送事件
     *
     * @param context
     * @param event
     * @param extras
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        currentActivity = null;

        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        // Only a pushMsg that contains "page" and has text after an '=' opens a page; every
        // message is still logged below.
        String page = extras.getString("pushMsg");
        if (page != null && !"".equals(page)) {
            if (page.contains("page")) {
                // Takes the text after the first '=' and up to the next one, so "page=HYYY" gives
                // "HYYY". With nothing after an '=' no page is opened.
                String[] parts = page.split("=");
                if (parts.length > 1) {
                    page = parts[1].toString();
                    openPage(context, page, extras);
                }
            }
        }

        // notifyId stays 0 for other events and when pushNotifyId is absent; 0 skips the cancel,
        // so the log then shows notifyId:0.
        int notifyId = 0;
        //是否通知事件
        boolean isNotification = Event.NOTIFICATION_OPENED.equals(event) ||
                Event.NOTIFICATION_CLICK_BTN.equals(event);

        //是否是通知事件
        if (isNotification) {
            notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        intent.putExtra("log",
                "Received " + "" + "event,notifyId:" + notifyId +
                        " msg:" + extras.getString("pushMsg"));
        dispatchToCallbacks(intent);
        super.onEvent(context, event, extras);
    }

    /**
     * 打开页面
     *
     * @param context 环境
     * @param page    路径
     */
    private void openPage(Context context, String page, Bundle bundle) {
        // Pages are matched by substring in the order HYYY, FZ, TXLXXTZ, so "HYYY_FZ" takes the
        // HYYY branch. TXLXXTZ always returns inside its branch. HYYY with a non-empty stack and
        // no LoginActivity, FZ, and any other page continue to the block after the if-chain.
        if (page.contains("HYYY")) {
            // A null or empty BaseActivity.activityStack starts LoginActivity and ends the method.
            if (BaseActivity.activityStack == null || BaseActivity.activityStack.isEmpty()) {
                Intent mIntent = new Intent(context, LoginActivity.class);
                mIntent.setFlags(
                         Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
                return;
            }
            // A LoginActivity anywhere in the stack wins and ends the method. Otherwise, at the
            // last index, the last MainActivity seen is brought forward.
            for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                Activity activity = BaseActivity.activityStack.get(i);
                if (activity instanceof LoginActivity) {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    mIntent.setFlags(
                             Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                    return;
                }
                if (activity instanceof MainActivity) {
                    currentActivity = activity;
                }
                // Example: for the stack [MainActivity, X], i=0 stores the MainActivity, and at
                // i=1, the last index, MainActivity is started and code 1 is posted with that
                // instance. With no MainActivity in the stack, nothing is started here.
                if (i == BaseActivity.activityStack.size() - 1 && currentActivity != null) {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = currentActivity;
                    // The tab calls are posted with a 30 ms delay, so they run after the
                    // MainActivity start has been requested.
                    handler.sendMessageDelayed(message, 30);
                }
            }
        } else if (page.contains("FZ")) {
        } else if (page.contains("TXLXXTZ")) {
            if (BaseActivity.activityStack == null || BaseActivity.activityStack.isEmpty()) {
                Intent mIntent = new Intent(context, LoginActivity.class);
                mIntent.setFlags(
                         Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
                return;
            }
            for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                Activity activity = BaseActivity.activityStack.get(i);
                if (activity instanceof LoginActivity) {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    mIntent.setFlags(
                             Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                    return;
                }
                // Posted once, after the whole stack is checked and no LoginActivity is found.
                if (i == BaseActivity.activityStack.size() - 1) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = context;
                    // Unlike the other paths, FriendRequestActivity is not started here: the
                    // handler starts it with this context after 30 ms.
                    handler.sendMessageDelayed(message, 30);
                    return;
                }
            }
        }

        // The push extras are copied onto whichever activity is started. A LoginActivity anywhere
        // in the stack wins; otherwise MainActivity is started once, at the last index. A null or
        // empty stack starts nothing.
        if (BaseActivity.activityStack != null && BaseActivity.activityStack.size() > 0) {
            for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                Activity activity = BaseActivity.activityStack.get(i);
                if (activity instanceof LoginActivity) {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    mIntent.putExtras(bundle);
                    mIntent.setFlags(
                             Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                    return;
                }
                if (i == BaseActivity.activityStack.size() - 1) {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtras(bundle);
                    mIntent.setFlags(
                             Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                }
            }
        }
    }

    /**
     * 连接状态
     *
     * @param context
     * @param pushState 连接状态的标识，true为已连接，false为已断开
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("log",
                "The Push connection status is:" + pushState);
        dispatchToCallbacks(intent);
    }

    /**
     * Holds lock while each listener runs, so add and remove calls from other threads wait until
     * dispatch ends. handleIntent must not add or remove listeners, because the lock lets the same
     * thread in while the list is being iterated. Null entries are skipped.
     */
    private static void dispatchToCallbacks(Intent intent) {
        synchronized (lock) {
            for (HuaweiPushRevicer.IPushCallback cb : callbacks) {
                if (cb != null) {
                    cb.handleIntent(intent);
                }
            }
        }
    }

    /**
     * Receives ACTION_UPDATETOKEN Intents, which carry the token under that same key, and
     * ACTION_UPDATEUI Intents, which carry a "log" string.
     */
    public interface IPushCallback {
        void handleIntent(Intent intent);
    }
}
