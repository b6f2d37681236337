package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's user profile: a copy of what the service holds for a user.
 */
public class TIMUserProfile {
    /**
     * Four fields only; the SDK profile also has gender, birthday, signature and more.
     */
    private final String identifier;
    private final String nickName;
    private final String faceUrl;
    private final TIMFriendAllowType allowType;

    TIMUserProfile(String identifier, String nickName, String faceUrl, TIMFriendAllowType allowType) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.allowType = allowType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public TIMFriendAllowType getAllowType() {
        return allowType;
    }
}
