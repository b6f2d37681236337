/*
 * Carries a status String, a transfer holder with a single String field sfhy, and a list of
 * MessageListBean entries. All fields start null and setters store references unchecked, so
 * reading sfhy through getTransfer() needs a null check on transfer first.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class JudgeIsFriendModel {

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
         * A String rather than a boolean, so callers must compare its text and handle null.
         */
        private String sfhy;

        public String getSfhy() {
            return sfhy;
        }

        public void setSfhy(String sfhy) {
            this.sfhy = sfhy;
        }
    }
}
