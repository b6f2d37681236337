package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's per-user result of addFriend / delFriend.
 */
public class TIMFriendResult {
    /** Done: now friends, or no longer friends. */
    public static final int STATUS_SUCC = 0;
    /** The user must confirm first; the request waits on their side. */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_ALREADY_FRIEND = 2;
    public static final int STATUS_DENIED = 3;
    public static final int STATUS_NOT_FRIEND = 4;

    private final String identifier;
    private final int status;

    TIMFriendResult(String identifier, int status) {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifer() {
        return identifier;
    }

    public int getStatus() {
        return status;
    }
}
