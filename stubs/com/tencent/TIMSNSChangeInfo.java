package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's friendship change entry: the user a notice is about.
 */
public class TIMSNSChangeInfo {
    private final String identifier;

    TIMSNSChangeInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
