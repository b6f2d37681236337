/*
 * Gives callers the connect and push calls of the mobile services with a fixed answer: nothing is
 * sent, and the result code is always HMS_NOT_AVAILABLE, whatever activity or flag is passed.
 * Results are posted to a main-looper Handler, so a callback runs on a later main-thread turn,
 * after the call has returned, even when the call was made on the main thread. A null handler
 * means nothing is posted.
 */
package com.drarilio.deyiyun.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarilio.deyiyun.android.hms.agent.common.handler.ConnectHandler;
import com.drarilio.deyiyun.android.hms.agent.common.handler.ICallbackCode;
import com.drarilio.deyiyun.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.drarilio.deyiyun.android.hms.agent.push.handler.GetTokenHandler;

/**
 * The app's entry to Huawei Mobile Services: connecting and the push calls. The HMS SDK is not
 * part of this build, so the service is never reachable: connect and every push call report
 * AgentResultCode.HMS_NOT_AVAILABLE through their handler, on the main thread. A push token, when
 * there is one, still arrives by broadcast at receiver/HuaweiPushRevicer.
 */
public final class HMSAgent {
    private static final String TAG = "HMSAgent";
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 结果码 */
    public static final class AgentResultCode {
        /** HMS 服务不可用（本构建不含 HMS SDK） */
        public static final int HMS_NOT_AVAILABLE = -1000;

        private AgentResultCode() {
        }
    }

    private HMSAgent() {
    }

    /**
     * 连接 HMS。结果经 handler 回到主线程。
     */
    public static void connect(Activity activity, final ConnectHandler handler) {
        Log.i(TAG, "connect: HMS SDK not available");
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(AgentResultCode.HMS_NOT_AVAILABLE);
            }
        });
    }

    /**
     * Shared by the Push calls: their handler types are passed here as ICallbackCode, so each
     * answer arrives through onResult.
     */
    private static void reply(final ICallbackCode handler) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(AgentResultCode.HMS_NOT_AVAILABLE);
            }
        });
    }

    /**
     * Push 接口
     */
    public static final class Push {
        private Push() {
        }

        /**
         * 获取 push token；token 本身由 PushReceiver.onToken 收到。
         */
        public static void getToken(GetTokenHandler handler) {
            reply(handler);
        }

        /**
         * 打开/关闭通知栏消息
         */
        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            // The enable flag does not change the answer.
            reply(handler);
        }
    }
}
