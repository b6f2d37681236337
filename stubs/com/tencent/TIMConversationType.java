package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's conversation kinds: one-to-one, group, and the system
 * conversation that carries group and friendship notices.
 */
public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}
