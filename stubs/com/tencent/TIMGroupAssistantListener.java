package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's group listener (TIMManager.setGroupAssistantListener): changes
 * to the groups the logged-in user is in, on the main thread.
 */
public interface TIMGroupAssistantListener {
    void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members);

    void onMemberQuit(String groupId, List<String> members);

    void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> members);

    void onGroupAdd(TIMGroupCacheInfo groupCacheInfo);

    void onGroupDelete(String groupId);

    void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo);
}
