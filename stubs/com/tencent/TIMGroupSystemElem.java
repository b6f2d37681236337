package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group notice element (in the System conversation): who did
 * what to which group.
 */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String groupId;
    private final String opUser;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId, String opUser) {
        type = TIMElemType.GroupSystem;
        this.subtype = subtype;
        this.groupId = groupId;
        this.opUser = opUser;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    /** The profile of the user who acted, as the service holds it now. */
    public TIMUserProfile getOpUserInfo() {
        return TIMService.profile(opUser);
    }
}
