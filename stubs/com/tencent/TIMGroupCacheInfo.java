package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's cached group, as the group listener's onGroupAdd/onGroupUpdate
 * hand it.
 */
public class TIMGroupCacheInfo {
    private final TIMGroupBaseInfo groupInfo;

    TIMGroupCacheInfo(TIMGroupBaseInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMGroupBaseInfo getGroupInfo() {
        return groupInfo;
    }
}
