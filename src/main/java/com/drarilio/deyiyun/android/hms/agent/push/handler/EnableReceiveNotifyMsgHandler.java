package com.drarilio.deyiyun.android.hms.agent.push.handler;

import com.drarilio.deyiyun.android.hms.agent.common.handler.ICallbackCode;

/**
 * 通知栏消息模式设置<br>
 */
public interface EnableReceiveNotifyMsgHandler extends ICallbackCode {
}
