/*
 * Holds the common status, transfer and messageList envelope with plain accessors, for a transfer
 * type that has no fields.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class EmptyModel {
    private String status;
    private TransferBean transfer;
    private List<MessageListBean> messageList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TransferBean getTransfer() {
        return transfer;
    }

    public void setTransfer(TransferBean transfer) {
        this.transfer = transfer;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * Declares no fields, so an instance carries no data; getTransfer still returns null until one
     * is set.
     */
    public static class TransferBean {
    }
}
