package com.drarilio.deyiyun.android.hms.agent.common.handler;

/**
 * 只返回结果码的回调<br>
 */
public interface ICallbackCode {
    /**
     * 结果回调
     * @param rtnCode 结果码，HMSAgent.AgentResultCode 中的值
     */
    void onResult(int rtnCode);
}
