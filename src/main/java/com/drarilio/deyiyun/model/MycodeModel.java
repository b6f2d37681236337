/*
 * Holds a status, a message list and a transfer payload whose only value is the ewm string, with
 * plain getters and setters and no logic.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class MycodeModel {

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

        /**
         * Stored as given; the getter returns null until setEwm is called or a mapper fills it.
         */
        private String ewm;

        public String getEwm() {
            return ewm;
        }

        public void setEwm(String ewm) {
            this.ewm = ewm;
        }
    }

}
