package com.qualerex.cloudroomvideosdk.model;

/**
 * Stand-in for the meeting SDK's login data, filled by MsgFragment and handed to
 * QualerexVideoMgr.login.
 */
public class LoginDat {
    public String nickName;
    public String privAcnt;
    public String authAcnt;
    public String authPswd;
}
