package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's new message listener (TIMManager.addMessageListener): gets
 * each message that reaches the logged-in user, on the main thread.
 */
public interface TIMMessageListener {
    /** Returning true keeps later listeners from seeing the messages. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
