/*
 * Handles push SDK broadcasts by action. Registration, custom messages, received notifications,
 * rich-push callbacks and connection changes are only logged, while an opened notification drives
 * navigation. For an opened notification, the page value in the EXTRA JSON picks the target by
 * exact match, and BaseActivity.activityStack decides between LoginActivity, MainActivity and
 * FriendRequestActivity. Without a page, the extras are forwarded to LoginActivity or
 * MainActivity. Tab selection on a found MainActivity is posted to a WeakHandler with a 100 ms
 * delay, and exceptions are passed to MyApplication.reportError.
 */
package com.drarilio.deyiyun.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.activity.FriendRequestActivity;
import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";

    /**
     * Holds the last MainActivity seen during HYYY routing; a null value after the loop means
     * login is opened.
     */
    private Activity currentActivity;
    /**
     * Handles only code 1, whose obj is a MainActivity, by selecting its tabs; a wrong obj type or
     * any other failure is reported, and the message is returned as not consumed.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            try {


                switch (message.what) {
                    case 1:
                        MainActivity activity = (MainActivity) message.obj;
                        activity.checkMeetingTab(0);
                        activity.switchTab(0,2);
                        break;
                }
            } catch (Exception exp) {
                MyApplication.reportError(exp);
            }

            return false;
        }
    });

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Cleared first, so the HYYY branch's null check reflects only the current stack.
            currentActivity = null;
            Bundle bundle = intent.getExtras();
            // The extras text is built for every action, including unhandled ones, before the
            // action is checked.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));


            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged; nothing here stores it.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);


            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Intent launchIntent;
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // 点击推送消息自动弹开应用界面，处理登录和跳转事件
                MyConfig.openedFromNotification = true;
                // A null EXTRA, invalid JSON, or a "page" substring with no page key makes this
                // path throw; the outer catch reports it and nothing is opened.
                String getMesStr = (String) bundle.get("cn.jpush.android.EXTRA");
                if (getMesStr.contains("page")) {
                    JSONObject jsonObject = new JSONObject(getMesStr);
                    String page = jsonObject.getString("page");
                    // Any non-empty page ends at the return below, even one that is not listed.
                    // For example, {"page":"XYZ"} opens nothing. Only an empty page, or an extra
                    // without "page", reaches the forwarding block.
                    if (page != null && !"".equals(page)) {
                        // Pages match exactly here, so "HYYY1" matches no branch.
                        if ("HYYY".equals(page)) {
                            // Only a null stack is checked here; an empty stack skips the loop,
                            // and the null check after it opens login.
                            if (BaseActivity.activityStack == null) {
                                launchIntent = new Intent(context, LoginActivity.class);
                                launchIntent.setFlags(
                                         Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(launchIntent);
                                return;
                            }
                            for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                                Activity activity = BaseActivity.activityStack.get(i);
                                if (activity instanceof LoginActivity) {
                                    launchIntent = new Intent(context, LoginActivity.class);
                                    launchIntent.setFlags(
                                             Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(launchIntent);
                                    // Returns at once, so nothing after the loop runs.
                                    return;
                                }
                                if (activity instanceof MainActivity) {
                                    currentActivity = activity;
                                }
                                // Example: for [MainActivity, X], i=0 stores the MainActivity, and
                                // i=1, the last index, starts MainActivity and posts code 1 with a
                                // 100 ms delay, after the start request.
                                if (i == BaseActivity.activityStack.size() - 1 && currentActivity != null) {
                                    launchIntent = new Intent(context, MainActivity.class);
                                    launchIntent.setFlags(
                                             Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(launchIntent);
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    message.obj = currentActivity;
                                    handler.sendMessageDelayed(message, 100);
                                }
                            }
                            // Reached when the stack is empty or holds neither a MainActivity nor
                            // a LoginActivity.
                            if (currentActivity == null) {
                                launchIntent = new Intent(context, LoginActivity.class);
                                launchIntent.setFlags(
                                         Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(launchIntent);
                            }
                        } else if ("FZ".equals(page)) {

                        } else if ("TXLXXTZ".equals(page)) {
                            // An empty stack or a LoginActivity anywhere leads to login; otherwise
                            // FriendRequestActivity is started directly, with no handler delay.
                            if (BaseActivity.activityStack == null || BaseActivity.activityStack.isEmpty()) {
                                launchIntent = new Intent(context, LoginActivity.class);
                                launchIntent.setFlags(
                                         Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(launchIntent);
                                return;
                            }
                            for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                                Activity activity = BaseActivity.activityStack.get(i);
                                if (activity instanceof LoginActivity) {
                                    launchIntent = new Intent(context, LoginActivity.class);
                                    launchIntent.setFlags(
                                             Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(launchIntent);
                                    // break leaves the loop and the method returns below, so
                                    // FriendRequestActivity is not started.
                                    break;
                                }
                                // Started once, after the whole stack is checked and no
                                // LoginActivity is found.
                                if (i == BaseActivity.activityStack.size() - 1) {
                                    launchIntent = new Intent(context, FriendRequestActivity.class);
                                    launchIntent.setFlags(
                                             Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(launchIntent);
                                }
                            }
                        }
                        return;
                    }
                }

                // The notification extras are copied onto whichever activity is started. A
                // LoginActivity anywhere wins; otherwise MainActivity is started once, at the last
                // index. A null or empty stack starts nothing.
                if (BaseActivity.activityStack != null && BaseActivity.activityStack.size() > 0) {
                    for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                        Activity activity = BaseActivity.activityStack.get(i);
                        if (activity instanceof LoginActivity) {
                            launchIntent = new Intent(context, LoginActivity.class);
                            launchIntent.putExtras(bundle);
                            launchIntent.setFlags(
                                     Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(launchIntent);
                            break;
                        }
                        if (i == BaseActivity.activityStack.size() - 1) {
                            launchIntent = new Intent(context, MainActivity.class);
                            launchIntent.putExtras(bundle);
                            launchIntent.setFlags(
                                     Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(launchIntent);
                        }
                    }
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }


    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, reading the notification id as an int
        // and the connection flag as a boolean.
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else if (key.equals("cn.jpush.android.EXTRA")) {
                    // An empty or missing EXTRA is logged and skipped, and adds no line.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data");
                        continue;
                    }

                    // Each JSON key becomes its own line, so {"page":"HYYY"} gives
                    // "\nkey:cn.jpush.android.EXTRA, value: [page - HYYY]". Invalid JSON throws
                    // and ends the loop, so later keys are left out and the text built so far is
                    // returned.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }

                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.get(key));
                }
            }
        } catch (Exception e) {
            // This also covers a null bundle, for which the empty builder's text is returned.
            MyApplication.reportError(e);
        }
        return sb.toString();
    }


}
