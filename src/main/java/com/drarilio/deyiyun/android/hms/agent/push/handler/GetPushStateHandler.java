package com.drarilio.deyiyun.android.hms.agent.push.handler;

import com.drarilio.deyiyun.android.hms.agent.common.handler.ICallbackCode;

/**
 * 查询Push连接状态<br>
 */
public interface GetPushStateHandler extends ICallbackCode {
}
