package com.drarilio.deyiyun.android.hms.agent.common.handler;

/**
 * HMSAgent.connect 的回调<br>
 */
public interface ConnectHandler {
    /**
     * 连接结果
     * @param rstCode 结果码，HMSAgent.AgentResultCode 中的值
     */
    void onConnect(int rstCode);
}
