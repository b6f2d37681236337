/*
 * Binds one IM conversation to a ChatView. The constructor looks the conversation up once. start
 * registers with MessageEvent and stop must undo that, since MessageEvent keeps the presenter as
 * an observer until deleteObserver. Sends and history requests go to the conversation with
 * callbacks that report back to the view, and the loading flag keeps history requests to one at a
 * time. Incoming messages arrive through update, which filters them down to this conversation.
 */
package com.drarilio.deyiyun.presenter;

import com.drarilio.deyiyun.event.MessageEvent;
import com.drarilio.deyiyun.ui.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Runs one IM conversation (a peer or a group) for a chat screen: sends messages, loads history a
 * page at a time, keeps the draft, and hands each new message of this conversation, as MessageEvent
 * posts it, to the ChatView.
 */
public class ChatPresenter implements Observer {

    /**
     * Messages per history page.
     */
    private static final int PAGE_SIZE = 20;

    private ChatView view;
    /**
     * Fixed at construction. update compares each incoming message against its type and peer.
     */
    private TIMConversation conversation;
    /**
     * true while a history page is on its way, so a second scroll to the top asks for no page twice.
     */
    private boolean loading;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * Starts receiving the conversation's new messages and shows its saved draft. History comes
     * with loadMessages.
     */
    public void start() {
        // Must be paired with stop: MessageEvent holds this presenter until deleteObserver and
        // keeps calling update on it.
        MessageEvent.getInstance().addObserver(this);
        TIMMessageDraft draft = conversation.getDraft();
        if (draft != null) {
            view.showDraft(draft);
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    /**
     * Shows the message at once; the result comes to onSendMessageSuccess or onSendMessageFail.
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
        // Shown before the send finishes, so the view already holds the message when the success
        // or failure call for it arrives.
        view.showMessage(message);
    }

    /**
     * Loads the page of messages before last (null: the newest page) and shows it, newest first.
     *
     * @param roaming true reads the service's stored history, false only this device's messages
     */
    public void loadMessages(TIMMessage last, boolean roaming) {
        // A call made while a page is pending is dropped, not queued, so the caller must ask again
        // once the page has come.
        if (loading) {
            return;
        }
        loading = true;
        TIMValueCallBack<List<TIMMessage>> callBack = new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // Cleared on error too, or every later load would be dropped for good. The view is
                // told nothing of the failure.
                loading = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                loading = false;
                view.showMessage(messages);
            }
        };
        if (roaming) {
            // last is the oldest message shown so far, and the call asks for the PAGE_SIZE
            // messages before it: after the first 20, the next 20.
            conversation.getMessage(PAGE_SIZE, last, callBack);
        } else {
            conversation.getLocalMessage(PAGE_SIZE, last, callBack);
        }
    }

    /**
     * Marks the conversation's messages read.
     */
    public void readMessages() {
        conversation.setReadMessage();
    }

    /**
     * Keeps the elements of message as the conversation's draft; null or an empty message removes
     * it.
     */
    public void saveDraft(TIMMessage message) {
        // Clears first, so a null or empty message leaves no draft behind rather than the old one.
        conversation.setDraft(null);
        if (message == null || message.getElementCount() == 0) {
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        // Copies every element in order, so the draft holds each element of the message.
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        conversation.setDraft(draft);
    }

    /**
     * MessageEvent posts every message that reaches the user; only this conversation's are shown,
     * and they count as read while the chat is open.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Ignores other observables and any payload that is not a message.
        if (!(observable instanceof MessageEvent) || !(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage message = (TIMMessage) data;
        TIMConversation from = message.getConversation();
        // A message matches only when both type and peer agree, so a group chat and a one-to-one
        // chat with the same id stay apart. A message without a conversation is dropped.
        if (from == null || from.getType() != conversation.getType()
                || !from.getPeer().equals(conversation.getPeer())) {
            return;
        }
        view.showMessage(message);
        // Marking each shown message read keeps the conversation free of unread messages while the
        // chat is open.
        readMessages();
    }
}
