package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's profile and friend manager, answered by the in-process
 * service for the current user (TIMManager.runAs: another user). addFriend makes friends at once
 * when the other accepts anyone or had asked first, leaves a pending request when they confirm
 * requests, and is refused when they deny all; both sides get a friendship notice in their System
 * conversation.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setAllowType(TIMFriendAllowType type, TIMCallBack cb) {
        TIMService.setProfile(TIMManager.actor(), null, null, type, cb);
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        TIMService.setProfile(TIMManager.actor(), nickName == null ? "" : nickName, null, null, cb);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        TIMService.setProfile(TIMManager.actor(), null, faceUrl == null ? "" : faceUrl, null, cb);
    }

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (identifiers == null) {
            TIMService.fail(cb, TIMService.ERR_INVALID_PARAMS, "no identifiers");
            return;
        }
        TIMService.value(cb, TIMService.profiles(identifiers));
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        String actor = TIMManager.actor();
        if (!TIMManager.canAct(actor)) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMService.value(cb, TIMService.friends(actor));
    }

    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> cb) {
        String actor = TIMManager.actor();
        if (!TIMManager.canAct(actor)) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (requests == null || requests.isEmpty()) {
            TIMService.fail(cb, TIMService.ERR_INVALID_PARAMS, "no requests");
            return;
        }
        TIMService.value(cb, TIMService.addFriends(actor, requests));
    }

    public void delFriend(TIMDelFriendType type, List<TIMAddFriendRequest> requests,
                          TIMValueCallBack<List<TIMFriendResult>> cb) {
        String actor = TIMManager.actor();
        if (!TIMManager.canAct(actor)) {
            TIMService.fail(cb, TIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (requests == null || requests.isEmpty()) {
            TIMService.fail(cb, TIMService.ERR_INVALID_PARAMS, "no requests");
            return;
        }
        TIMService.value(cb, TIMService.delFriends(actor, type, requests));
    }
}
