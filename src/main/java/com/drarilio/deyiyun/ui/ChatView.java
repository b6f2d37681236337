/*
 * Declares what a chat screen must offer. The display and send-result calls come from
 * ChatPresenter, and the send and typing calls come from the input bars. The voice and video
 * members are part of the same contract, so every screen implements them too.
 */
package com.drarilio.deyiyun.ui;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * A chat screen as ChatPresenter and the input bars (ChatInput, ChatInputGroup, ChatInputCase) see
 * it. The presenter calls the show and send-result members; the input bars call the send members.
 */
public interface ChatView {

    /**
     * A new message of the conversation, or one just sent. null only refreshes the list.
     */
    void showMessage(TIMMessage message);

    /**
     * A page of history, newest first.
     */
    void showMessage(List<TIMMessage> messages);

    void clearAllMessage();

    /**
     * Receives the message the IM service returns once the send succeeds; showMessage has already
     * shown it.
     */
    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    /**
     * The input bar's send button.
     */
    void sendText();

    /**
     * The input bar's gallery button: pick images to send.
     */
    void sendImage();

    /**
     * The input bar's camera button: take a photo to send.
     */
    void sendPhoto();

    /**
     * The input bar's text changed: the user is typing.
     */
    void sending();

    /**
     * The draft saved for the conversation, shown when the chat starts.
     */
    void showDraft(TIMMessageDraft draft);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void videoAction();

    void sendVideo(String fileName);
}
