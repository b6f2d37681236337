package com.drarilio.deyiyun.android.hms.agent.push.handler;

import com.drarilio.deyiyun.android.hms.agent.common.handler.ICallbackCode;

/**
 * 查询是否隐私协议接口<br>
 */
public interface QueryAgreementHandler extends ICallbackCode {
}
