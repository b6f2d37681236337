/*
 * Lazily created singleton that registers itself with TIMManager and passes every incoming
 * TIMMessage on to its java.util.Observable observers, one notification per message.
 */
package com.drarilio.deyiyun.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * IM消息事件
 */

public class MessageEvent extends Observable implements TIMMessageListener{

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static MessageEvent instance;
    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }
    public static MessageEvent getInstance() {
        if(instance == null) {
            synchronized(MessageEvent.class) {
                if(instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for(TIMMessage msg:list){
            // setChanged is needed before each notifyObservers, which does nothing unless the
            // changed flag is set and clears it afterwards.
            setChanged();
            notifyObservers(msg);
        }
        return false;
    }

    /**
     * Sends a message from local code down the same observer path as received ones.
     */
    public void dispatchMessage(TIMMessage msg){
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Clears the static field and removes the constructor's listener.
     */
    public void release(){
        // Observers attached to this instance are not carried over to the one that getInstance
        // creates next.
        TIMManager.getInstance().removeMessageListener(this);
        instance=null;
    }
}
