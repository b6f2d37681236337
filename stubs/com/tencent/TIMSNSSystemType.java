package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's friendship notice kinds (TIMSNSSystemElem.getSubType).
 */
public enum TIMSNSSystemType {
    TIM_SNS_SYSTEM_ADD_FRIEND,
    TIM_SNS_SYSTEM_DEL_FRIEND,
    TIM_SNS_SYSTEM_ADD_FRIEND_REQ
}
