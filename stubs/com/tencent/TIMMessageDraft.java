package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's conversation draft: unsent elements and the app's own data,
 * kept per conversation by TIMConversation.setDraft.
 */
public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();
    private byte[] userDefinedData;
    private long timestamp = System.currentTimeMillis() / 1000;

    public void addElem(TIMElem elem) {
        elems.add(elem);
        timestamp = System.currentTimeMillis() / 1000;
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    public void setUserDefinedData(byte[] data) {
        userDefinedData = data;
    }

    public byte[] getUserDefinedData() {
        return userDefinedData;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }
}
