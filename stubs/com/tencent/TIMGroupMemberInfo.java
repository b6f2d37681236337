package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group member entry, as group listeners receive it.
 */
public class TIMGroupMemberInfo {
    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
