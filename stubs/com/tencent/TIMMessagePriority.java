package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's message priorities (kept on the message, nothing more).
 */
public enum TIMMessagePriority {
    High,
    Normal,
    Low,
    Lowest
}
