package com.drarilio.deyiyun.android.hms.agent.push.handler;

import com.drarilio.deyiyun.android.hms.agent.common.handler.ICallbackCode;

/**
 * 获取PUSH通道token回调<br>
 */
public interface GetTokenHandler extends ICallbackCode {
}
