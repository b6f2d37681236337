package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's friend deletion kinds: only from my list, or from both.
 */
public enum TIMDelFriendType {
    TIM_FRIEND_DEL_SINGLE,
    TIM_FRIEND_DEL_BOTH
}
