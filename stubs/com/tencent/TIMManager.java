package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's entry object (the SDK's native library cannot load here). It
 * holds this app's login to the in-process IM service (TIMService), hands out conversations and
 * passes what the service delivers to the app's listeners on the main thread.
 * Test hooks, playing the other side through the same service:
 * - runAs(identifier, action): every IM call made inside action (getConversation(...).sendMessage,
 *   TIMFriendshipManager, TIMGroupManager) is made by that user, e.g. a peer sending to the app's
 *   user; its callbacks still come on the main thread.
 * - forceOffline(): the account logs in elsewhere (onForceOffline, login ended).
 * - setConnected(connected): the connection drops or comes back (TIMConnListener).
 * - resetService(): forgets every account, message and group.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final ThreadLocal<String> actingUser = new ThreadLocal<>();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private String loginUser;
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMGroupAssistantListener groupAssistantListener;

    public static TIMManager getInstance() {
        return instance;
    }

    /** The in-process service needs no set-up; kept for the SDK's start call. */
    public void init(Context context) {
    }

    /** Logs user in; an empty identifier or signature is refused. */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        // Unlike the Tencent IM service, which checks userSig against sdkAppId when logging in,
        // this stub ignores sdkAppId and accepts any non-empty signature.
        String id = user == null ? null : user.getIdentifier();
        if (id == null || id.length() == 0) {
            TIMService.fail(cb, TIMService.ERR_INVALID_PARAMS, "identifier is empty");
            return;
        }
        if (userSig == null || userSig.length() == 0) {
            TIMService.fail(cb, TIMService.ERR_USER_SIG, "userSig is empty");
            return;
        }
        synchronized (this) {
            loginUser = id;
        }
        TIMService.profile(id);
        TIMService.ok(cb);
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMConnListener l = connListener;
                if (l != null) {
                    l.onConnected();
                }
            }
        });
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = null;
        }
        TIMService.ok(cb);
    }

    /** The logged-in identifier, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** A conversation of the current user (inside runAs: of that user). */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(actor(), type, peer);
    }

    /** The current user's conversations, in the order they began. */
    public List<TIMConversation> getConversationList() {
        String actor = actor();
        return actor == null ? new ArrayList<TIMConversation>() : TIMService.conversations(actor);
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
        groupAssistantListener = listener;
    }

    /** Group data is always kept by the stand-in service. */
    public void enableGroupInfoStorage(boolean enable) {
    }

    /** The stand-in sends no read reports of its own; setReadMessage marks a conversation read. */
    public void disableAutoReport() {
    }

    // ---- test hooks ----

    /** Runs action as the given user (see the class comment). */
    public static void runAs(String identifier, Runnable action) {
        String previous = actingUser.get();
        actingUser.set(identifier);
        try {
            TIMService.profile(identifier);
            action.run();
        } finally {
            actingUser.set(previous);
        }
    }

    /** The account logged in on another device: this login ends with onForceOffline. */
    public void forceOffline() {
        synchronized (this) {
            if (loginUser == null) {
                return;
            }
            loginUser = null;
        }
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMUserStatusListener l = userStatusListener;
                if (l != null) {
                    l.onForceOffline();
                }
            }
        });
    }

    /** The connection to the service drops (false) or comes back (true). */
    public void setConnected(final boolean connected) {
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMConnListener l = connListener;
                if (l == null) {
                    return;
                }
                if (connected) {
                    l.onConnected();
                } else {
                    l.onDisconnected(6002, "network disconnected");
                }
            }
        });
    }

    /** The users waiting for identifier to accept their friend request. */
    public static List<String> getFriendRequests(String identifier) {
        return TIMService.friendRequests(identifier);
    }

    /** The members of a group, in the order they joined. */
    public static List<String> getGroupMembers(String groupId) {
        return TIMService.groupMembers(groupId);
    }

    public static void resetService() {
        TIMService.reset();
        synchronized (instance) {
            instance.loginUser = null;
        }
    }

    // ---- used by the service ----

    /** The user IM calls are made by: runAs's user, else the logged-in one. */
    static String actor() {
        String acting = actingUser.get();
        return acting != null ? acting : instance.getLoginUser();
    }

    /** Whether id may act now: it is logged in here, or a test plays it in runAs. */
    static boolean canAct(String id) {
        return id != null && (id.equals(instance.getLoginUser()) || id.equals(actingUser.get()));
    }

    void dispatchMessage(TIMMessage msg) {
        final List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessageListener> listeners;
                synchronized (TIMManager.this) {
                    listeners = new ArrayList<>(messageListeners);
                }
                for (TIMMessageListener l : listeners) {
                    if (l.onNewMessages(list)) {
                        break;
                    }
                }
            }
        });
    }

    void groupAdded(final TIMGroupBaseInfo info) {
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMGroupAssistantListener l = groupAssistantListener;
                if (l != null) {
                    l.onGroupAdd(new TIMGroupCacheInfo(info));
                }
            }
        });
    }

    void groupUpdated(final TIMGroupBaseInfo info) {
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMGroupAssistantListener l = groupAssistantListener;
                if (l != null) {
                    l.onGroupUpdate(new TIMGroupCacheInfo(info));
                }
            }
        });
    }

    void groupDeleted(final String groupId) {
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMGroupAssistantListener l = groupAssistantListener;
                if (l != null) {
                    l.onGroupDelete(groupId);
                }
            }
        });
    }

    void membersJoined(final String groupId, List<String> ids) {
        final List<TIMGroupMemberInfo> members = new ArrayList<>();
        for (String id : ids) {
            members.add(new TIMGroupMemberInfo(id));
        }
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMGroupAssistantListener l = groupAssistantListener;
                if (l != null) {
                    l.onMemberJoin(groupId, members);
                }
            }
        });
    }

    void membersQuit(final String groupId, List<String> ids) {
        final List<String> members = new ArrayList<>(ids);
        TIMService.post(new Runnable() {
            @Override
            public void run() {
                TIMGroupAssistantListener l = groupAssistantListener;
                if (l != null) {
                    l.onMemberQuit(groupId, members);
                }
            }
        });
    }
}
