package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's login account, handed to TIMManager.login.
 */
public class TIMUser {
    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
