package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's friend add/delete request: whom it is for.
 */
public class TIMAddFriendRequest {
    private String identifier;
    private String addWording = "";

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public String getAddWording() {
        return addWording;
    }
}
