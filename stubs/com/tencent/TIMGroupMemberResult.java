package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's per-user result of inviteGroupMember / deleteGroupMember.
 */
public class TIMGroupMemberResult {
    public static final long RESULT_FAIL = 0;
    public static final long RESULT_SUCC = 1;
    /** Invited but already in the group. */
    public static final long RESULT_ALREADY_MEMBER = 2;

    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    public long getResult() {
        return result;
    }
}
