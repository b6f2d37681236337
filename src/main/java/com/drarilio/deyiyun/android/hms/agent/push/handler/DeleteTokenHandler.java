package com.drarilio.deyiyun.android.hms.agent.push.handler;

import com.drarilio.deyiyun.android.hms.agent.common.handler.ICallbackCode;

/**
 * 取消注册PUSH通道<br>
 */
public interface DeleteTokenHandler extends ICallbackCode {
}
