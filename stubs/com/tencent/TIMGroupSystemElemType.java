package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group notice kinds (TIMGroupSystemElem.getSubtype).
 */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE,
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
