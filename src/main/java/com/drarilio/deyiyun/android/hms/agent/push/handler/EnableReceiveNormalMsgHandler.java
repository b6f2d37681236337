package com.drarilio.deyiyun.android.hms.agent.push.handler;

import com.drarilio.deyiyun.android.hms.agent.common.handler.ICallbackCode;

/**
 * 普通消息模式设置<br>
 */
public interface EnableReceiveNormalMsgHandler extends ICallbackCode {
}
