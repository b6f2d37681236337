/*
 * Holds a status string, a transfer payload and a message list, with plain getters and setters and
 * no checks; the payload wraps a single YhxxBean. Nothing is validated or defaulted, so every
 * reference field stays null until its setter runs.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class QueryUserMsgLModel {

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
     * Static nested, so it can be created without a QueryUserMsgLModel instance.
     */
    public static class TransferBean {

        private YhxxBean yhxx;

        public YhxxBean getYhxx() {
            return yhxx;
        }

        public void setYhxx(YhxxBean yhxx) {
            this.yhxx = yhxx;
        }

    }
}
