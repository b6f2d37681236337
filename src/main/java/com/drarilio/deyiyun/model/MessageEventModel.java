/*
 * Immutable event value: all four parts are set once by the constructor and only read afterwards,
 * since there are no setters.
 */
package com.drarilio.deyiyun.model;

/**
 * EventBus event of the call signalling: data names the event, status and channelID go with it, uid
 * is the peer.
 */
public class MessageEventModel {

    private String data;
    private String status;
    private String channelID;
    /**
     * An int, so unlike the strings it can't be null; a caller with no peer must still pass some
     * number.
     */
    private int uid;

    public MessageEventModel(String data, String status, String channelID, int uid) {
        this.data = data;
        this.status = status;
        this.channelID = channelID;
        this.uid = uid;
    }

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getChannelID() {
        return channelID;
    }

    public int getUid() {
        return uid;
    }
}
