package io.agora;

/**
 * Stand-in for the Agora signalling API's base type: its callback class and error codes
 * (AgoraAPIOnlySignal is the client).
 */
public abstract class AgoraAPI {
    public static final int ECODE_LOGIN_E_OTHER = 201;
    public static final int ECODE_LOGOUT_E_USER = 101;
    public static final int ECODE_LOGOUT_E_KICKED = 102;
    public static final int ECODE_INVITE_E_NOT_LOGIN = 901;
    public static final int ECODE_INVITE_E_PEER_OFFLINE = 902;

    /**
     * Signalling callback, set with AgoraAPIOnlySignal.callbackSet; called on the main thread.
     * account/uid name the other side of an invitation.
     */
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        public void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        /** status "1": online, "0": offline. */
        public void onQueryUserStatusResult(String name, String status) {
        }
    }
}
