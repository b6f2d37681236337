/*
 * Keeps one process-wide holder of the nickname and user id used for the video SDK, and wraps the
 * SDK's init, login, logout and login-state calls. login reads the stored fields, so setNickName
 * and setUserId have to be called before it.
 */
package com.drarilio.deyiyun.yunwu;

import android.content.Context;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.LoginDat;

/**
 * 视频会议 SDK 的帮助类：保存进入远程指导/教学会议时用的昵称和用户 id，并负责 SDK 的初始化与登录。
 * 登录结果由 SDK 回调给注册到 QualerexVideoMgr 的 CRMgrCallback。
 */
public class VideoSDKHelper {

    /**
     * Created on the first getInstance call; the method is synchronized so that two threads cannot
     * each create one.
     */
    private static VideoSDKHelper instance;

    private String nickName;
    private String userId;

    private VideoSDKHelper() {
    }

    public static synchronized VideoSDKHelper getInstance() {
        if (instance == null) {
            instance = new VideoSDKHelper();
        }
        return instance;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLogin() {
        // The login state is asked of the SDK's manager on every call; this class keeps none of
        // its own.
        return QualerexVideoMgr.getInstance().isLogin();
    }

    /**
     * 用当前昵称和用户 id 登录（服务器地址由调用者事先设给 QualerexVideoSDK）；SDK 尚未初始化时先初始化。
     */
    public void login(Context context) {
        QualerexVideoSDK sdk = QualerexVideoSDK.getInstance();
        if (!sdk.isInitSuccess()) {
            // Init runs only while the SDK reports no successful init, so repeated logins do not
            // initialize it again.
            sdk.init(context);
        }
        LoginDat loginDat = new LoginDat();
        loginDat.nickName = nickName;
        // The user id goes in as the private account. login returns nothing, so its outcome only
        // arrives through the manager's callback.
        loginDat.privAcnt = userId;
        QualerexVideoMgr.getInstance().login(loginDat);
    }

    /** 退出登录（同时离开所在会议） */
    public void logout() {
        QualerexVideoMgr.getInstance().logout();
    }
}
