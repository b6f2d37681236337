/*
 * Holds a response envelope whose transfer payload carries a single string field, sfyqx, read and
 * written through one getter/setter pair. The class interprets nothing: a null transfer or a null
 * sfyqx is passed through as is, so callers decide what an absent value means.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class CheckIntoPermissionModel {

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

    public static class TransferBean {

        private String sfyqx;

        public String getSfyqx() {
            return sfyqx;
        }

        public void setSfyqx(String sfyqx) {
            this.sfyqx = sfyqx;
        }
    }

}
