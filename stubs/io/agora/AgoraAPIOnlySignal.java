package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Agora signalling client (call invitations). Accounts log in to an in-process
 * registry; an invitation, accept, refuse or end reaches the callback of the account it names,
 * if that account is logged in (else the inviter gets onInviteFailed). Callbacks run on the main
 * thread.
 * Test hooks: new AgoraAPIOnlySignal(appId) is a second client; log it in as the other account.
 * resetRegistry() empties the registry.
 */
public class AgoraAPIOnlySignal extends AgoraAPI {
    private static final Map<String, AgoraAPIOnlySignal> online = new HashMap<>();
    private static final Map<String, AgoraAPIOnlySignal> instances = new HashMap<>();
    private static int nextUid = 1;
    private static Handler mainHandler;

    private final String appId;
    private CallBack callBack;
    private String account;
    private int uid;

    /** A separate client; getInstance gives the process's one for an app id. */
    public AgoraAPIOnlySignal(String appId) {
        this.appId = appId;
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        AgoraAPIOnlySignal signal = instances.get(appId);
        if (signal == null) {
            signal = new AgoraAPIOnlySignal(appId);
            instances.put(appId, signal);
        }
        return signal;
    }

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack;
    }

    public CallBack callbackGet() {
        return callBack;
    }

    public void login(String appId, String account, String token, int uid, String deviceID) {
        login2(appId, account, token, uid, deviceID, 0, 0);
    }

    /** Logs in as account; a client already logged in under it is logged out (kicked). */
    public void login2(String appId, String account, String token, int uid, String deviceID,
                       int retryTimeInS, int retryCount) {
        // token, deviceID and both retry values are ignored, so any token logs in here, where the
        // Agora service rejects a login whose token it does not accept.
        if (account == null || account.length() == 0) {
            final CallBack cb = callBack;
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onLoginFailed(ECODE_LOGIN_E_OTHER);
                    }
                }
            });
            return;
        }
        // The appId argument is ignored as well: the registry key uses the appId given to the
        // constructor.
        AgoraAPIOnlySignal kicked;
        synchronized (online) {
            if (this.account != null) {
                online.remove(key(this.account));
            }
            kicked = online.put(key(account), this);
            this.account = account;
            this.uid = uid != 0 ? uid : nextUid++;
        }
        if (kicked != null && kicked != this) {
            kicked.dropLogin(ECODE_LOGOUT_E_KICKED);
        }
        final CallBack cb = callBack;
        final int myUid = this.uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onLoginSuccess(myUid, 0);
                }
            }
        });
    }

    public void logout() {
        synchronized (online) {
            if (account == null) {
                return;
            }
            online.remove(key(account));
        }
        dropLogin(ECODE_LOGOUT_E_USER);
    }

    /** 1 while logged in, else 0. */
    public int isOnline() {
        synchronized (online) {
            return account != null ? 1 : 0;
        }
    }

    public String getAccount() {
        return account;
    }

    public void queryUserStatus(final String peer) {
        final boolean isOnline;
        synchronized (online) {
            isOnline = online.containsKey(key(peer));
        }
        final CallBack cb = callBack;
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onQueryUserStatusResult(peer, isOnline ? "1" : "0");
                }
            }
        });
    }

    public void channelInviteUser(String channelID, String peer, int peerUid) {
        channelInviteUser2(channelID, peer, "");
    }

    /** Rings peer: onInviteReceived there, onInviteReceivedByPeer here. */
    public void channelInviteUser2(final String channelID, final String peer, final String extra) {
        final String me = account;
        final int myUid = uid;
        final CallBack cb = callBack;
        final AgoraAPIOnlySignal target = me == null ? null : find(peer);
        post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    if (cb != null) {
                        cb.onInviteFailed(channelID, peer, 0,
                                me == null ? ECODE_INVITE_E_NOT_LOGIN : ECODE_INVITE_E_PEER_OFFLINE, extra);
                    }
                    return;
                }
                if (target.callBack != null) {
                    target.callBack.onInviteReceived(channelID, me, myUid, extra);
                }
                if (cb != null) {
                    cb.onInviteReceivedByPeer(channelID, peer, target.uid);
                }
            }
        });
    }

    /** Accepts peer's invitation: onInviteAcceptedByPeer at the inviter. */
    public void channelInviteAccept(final String channelID, String peer, int peerUid, final String extra) {
        final AgoraAPIOnlySignal target = find(peer);
        final String me = account;
        final int myUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target.callBack != null) {
                    target.callBack.onInviteAcceptedByPeer(channelID, me, myUid, extra);
                }
            }
        });
    }

    /** Refuses peer's invitation: onInviteRefusedByPeer at the inviter. */
    public void channelInviteRefuse(final String channelID, String peer, int peerUid, final String extra) {
        final AgoraAPIOnlySignal target = find(peer);
        final String me = account;
        final int myUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target.callBack != null) {
                    target.callBack.onInviteRefusedByPeer(channelID, me, myUid, extra);
                }
            }
        });
    }

    /** Ends a call or invitation: onInviteEndByPeer at peer, onInviteEndByMyself here. */
    public void channelInviteEnd(final String channelID, final String peer, final int peerUid) {
        final AgoraAPIOnlySignal target = find(peer);
        final String me = account;
        final int myUid = uid;
        final CallBack cb = callBack;
        post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target.callBack != null) {
                    target.callBack.onInviteEndByPeer(channelID, me, myUid, "");
                }
                if (cb != null) {
                    cb.onInviteEndByMyself(channelID, peer, peerUid);
                }
            }
        });
    }

    private void dropLogin(final int ecode) {
        synchronized (online) {
            account = null;
            uid = 0;
        }
        final CallBack cb = callBack;
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onLogout(ecode);
                }
            }
        });
    }

    /** Test hook: logs every client out of the registry and forgets the app's instances. */
    public static void resetRegistry() {
        synchronized (online) {
            for (AgoraAPIOnlySignal s : online.values()) {
                s.account = null;
                s.uid = 0;
            }
            online.clear();
        }
        synchronized (AgoraAPIOnlySignal.class) {
            instances.clear();
        }
    }

    private AgoraAPIOnlySignal find(String peer) {
        synchronized (online) {
            return peer == null ? null : online.get(key(peer));
        }
    }

    private String key(String account) {
        return appId + "/" + account;
    }

    /**
     * Every signalling callback is posted to the main thread here, whereas the Agora SDK calls
     * them on its own thread, so its callers switch to the main thread themselves.
     */
    private static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
