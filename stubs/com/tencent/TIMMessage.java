package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's message: elements, sender, time, state and the conversation
 * it belongs to. TIMConversation.sendMessage hands it to the stand-in service, which stamps the
 * sender and time and gives each recipient its own copy.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private final String msgId;
    String sender;
    TIMConversation conversation;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private TIMMessagePriority priority = TIMMessagePriority.Normal;

    public TIMMessage() {
        msgId = TIMService.nextMsgId();
    }

    /** A recipient's copy of a sent message. */
    TIMMessage(TIMMessage sent, TIMConversation conversation) {
        msgId = sent.msgId;
        elems.addAll(sent.elems);
        sender = sent.sender;
        timestamp = sent.timestamp;
        priority = sent.priority;
        this.conversation = conversation;
    }

    /** Returns 0, or 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    /** The element at i, or null past the end. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    List<TIMElem> elems() {
        return elems;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /** The sender's profile as the service holds it, or null without a sender. */
    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : TIMService.profile(sender);
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Whether the conversation's own user sent it (an unsent message counts as its own). */
    public boolean isSelf() {
        String me = conversation != null ? conversation.owner : TIMManager.getInstance().getLoginUser();
        return sender == null || sender.equals(me);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setPriority(TIMMessagePriority priority) {
        this.priority = priority;
    }

    public TIMMessagePriority getPriority() {
        return priority;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Deletes it from its conversation's stored messages. */
    public boolean remove() {
        if (conversation != null) {
            TIMService.removeMessage(conversation, this);
        }
        status = TIMMessageStatus.HasDeleted;
        return true;
    }
}
