package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's conversation: one user's view of a peer, group or the system
 * notices, backed by the stand-in service (messages, unread count, draft).
 */
public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The peer's identifier (C2C) or the group id. */
    public String getPeer() {
        return peer;
    }

    public String getIdentifer() {
        return peer;
    }

    /** Sends msg; onSuccess gets it back stamped with sender, time and SendSucc. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMService.send(this, msg, cb);
    }

    /** Up to count messages before lastMsg (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMService.history(this, count, lastMsg, cb);
    }

    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        // This runs the same history query as getMessage, whereas the Tencent IM SDK's
        // getLocalMessage reads only locally stored messages and does not ask the server.
        TIMService.history(this, count, lastMsg, cb);
    }

    /** Keeps the draft for this conversation; null removes it. */
    public void setDraft(TIMMessageDraft draft) {
        TIMService.setDraft(this, draft);
    }

    public TIMMessageDraft getDraft() {
        return TIMService.getDraft(this);
    }

    public long getUnreadMessageNum() {
        return TIMService.unread(this);
    }

    public void setReadMessage() {
        TIMService.markRead(this);
    }

    public void setReadMessage(TIMMessage lastRead) {
        // The lastRead argument is ignored: the whole conversation is marked read, whereas the
        // Tencent IM SDK marks messages as read only up to lastRead.
        TIMService.markRead(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) {
            return false;
        }
        TIMConversation c = (TIMConversation) o;
        return type == c.type && peer.equals(c.peer)
                && (owner == null ? c.owner == null : owner.equals(c.owner));
    }

    @Override
    public int hashCode() {
        return (owner == null ? 0 : owner.hashCode()) * 31 + type.hashCode() * 17 + peer.hashCode();
    }
}
