package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the meeting SDK's login manager. login/logout are answered by the in-process
 * service: a login needs QualerexVideoSDK.init, a server address and a nickName and privAcnt; a
 * second login while logged in fails with CRVIDEOSDK_LOGINSTATE_ERROR. Results reach every
 * registered CRMgrCallback on the main thread.
 * Test hook: dropLine(err) plays the server dropping the connection (lineOff).
 */
public class QualerexVideoMgr {
    private static final QualerexVideoMgr instance = new QualerexVideoMgr();

    private final List<CRMgrCallback> callbacks = new ArrayList<>();
    private LoginDat loginDat;

    public static QualerexVideoMgr getInstance() {
        return instance;
    }

    public synchronized void registerCallback(CRMgrCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterCallback(CRMgrCallback callback) {
        callbacks.remove(callback);
    }

    public synchronized void login(final LoginDat dat) {
        final QualerexVideoSDK sdk = QualerexVideoSDK.getInstance();
        final CRVIDEOSDK_ERR_DEF err;
        if (!sdk.isInitSuccess()) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_INIT;
        } else if (sdk.getServerAddr().length() == 0) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOSERVER_RSP;
        } else if (dat == null || isEmpty(dat.nickName) || isEmpty(dat.privAcnt)) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR;
        } else if (loginDat != null) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR;
        } else {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
            loginDat = dat;
        }
        final String server = sdk.getServerAddr();
        for (final CRMgrCallback cb : snapshot()) {
            QualerexVideoSDK.post(new Runnable() {
                @Override
                public void run() {
                    if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                        cb.loginSuccess(server, dat.privAcnt);
                    } else {
                        cb.loginFail(err, err.name());
                    }
                }
            });
        }
    }

    /** Leaves the current meeting, if any, and ends the login. */
    public void logout() {
        QualerexVideoMeeting.getInstance().exitMeeting();
        synchronized (this) {
            loginDat = null;
        }
    }

    public synchronized boolean isLogin() {
        return loginDat != null;
    }

    /** The login in force, or null. */
    public synchronized LoginDat getLoginDat() {
        return loginDat;
    }

    /** Test hook: the server drops this client's connection. */
    public void dropLine(final CRVIDEOSDK_ERR_DEF err) {
        synchronized (this) {
            if (loginDat == null) {
                return;
            }
        }
        logout();
        for (final CRMgrCallback cb : snapshot()) {
            QualerexVideoSDK.post(new Runnable() {
                @Override
                public void run() {
                    cb.lineOff(err);
                }
            });
        }
    }

    synchronized void reset() {
        loginDat = null;
        callbacks.clear();
    }

    private synchronized List<CRMgrCallback> snapshot() {
        return new ArrayList<>(callbacks);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
