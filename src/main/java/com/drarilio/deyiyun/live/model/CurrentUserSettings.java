/*
 * Holds display name, session token and account type; the constructor's reset call changes
 * nothing.
 */
package com.drarilio.deyiyun.live.model;

public class CurrentUserSettings {

    public String displayName;

    public String sessionToken;

    public int accountType;

    public CurrentUserSettings() {
        reset();
    }

    public void reset() {
    }
}
