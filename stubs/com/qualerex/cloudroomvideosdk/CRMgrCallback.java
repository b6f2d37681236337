package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

/**
 * Stand-in for the meeting SDK's login callback (registered with QualerexVideoMgr, overridden in
 * MsgFragment). Called on the main thread.
 */
public abstract class CRMgrCallback {
    /** server: the meeting server address; account: the login's private account. */
    public void loginSuccess(String server, String account) {
    }

    public void loginFail(CRVIDEOSDK_ERR_DEF err, String descript) {
    }

    /** The server dropped a logged-in connection. */
    public void lineOff(CRVIDEOSDK_ERR_DEF err) {
    }
}
