/*
 * Carries a status String, a transfer holder wrapping one list of MeetingListModel items, and a
 * list of MessageListBean entries. No sorting, filtering or copying happens: the list passed to
 * setZbzHyjl is the same list that getZbzHyjl returns.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LiveGoingListModel {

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
         * Null until set, which is different from an empty list, so callers should check for null
         * before iterating.
         */
        private List<MeetingListModel> zbzHyjl;

        public List<MeetingListModel> getZbzHyjl() {
            return zbzHyjl;
        }

        public void setZbzHyjl(List<MeetingListModel> zbzHyjl) {
            this.zbzHyjl = zbzHyjl;
        }
    }
}
