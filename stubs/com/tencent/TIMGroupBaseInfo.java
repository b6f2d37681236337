package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group summary, as TIMGroupManager.getGroupList lists it.
 */
public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;
    private final String groupType;

    TIMGroupBaseInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
