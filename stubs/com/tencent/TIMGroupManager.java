package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's group manager, answered by the in-process service for the
 * current user (TIMManager.runAs: another user). Group types are kept as given: "Private" groups
 * take members only by invitation, others ("AVChatRoom", "Public", "ChatRoom") let anyone join
 * with applyJoinGroup. Only the owner removes members; a group ends with its last member. Invited
 * users get a group notice in their System conversation; the app's group listener hears of the
 * changes to its user's groups.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** An empty groupId lets the service choose one; onSuccess gets the group id. */
    public void createGroup(String type, List<String> members, String name, String groupId,
                            TIMValueCallBack<String> cb) {
        TIMService.createGroup(TIMManager.actor(), type, members, name, groupId, cb);
    }

    public void inviteGroupMember(String groupId, List<String> members,
                                  TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        if (!TIMManager.canAct(TIMManager.actor())) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMService.inviteMembers(TIMManager.actor(), groupId, members, cb);
    }

    public void deleteGroupMember(String groupId, List<String> members,
                                  TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        if (!TIMManager.canAct(TIMManager.actor())) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMService.deleteMembers(TIMManager.actor(), groupId, members, cb);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        // The reason argument is dropped and never reaches the service, whereas in the Tencent IM
        // SDK it is the application text shown to whoever reviews the join request.
        TIMService.applyJoin(TIMManager.actor(), groupId, cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        if (!TIMManager.canAct(TIMManager.actor())) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMService.quit(TIMManager.actor(), groupId, cb);
    }

    public void modifyGroupName(String groupId, String name, TIMCallBack cb) {
        if (!TIMManager.canAct(TIMManager.actor())) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMService.rename(TIMManager.actor(), groupId, name, cb);
    }

    /** The groups the current user is in. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        String actor = TIMManager.actor();
        if (!TIMManager.canAct(actor)) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMService.value(cb, TIMService.groupList(actor));
    }
}
