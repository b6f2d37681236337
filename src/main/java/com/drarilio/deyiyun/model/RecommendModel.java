/*
 * Carries a status string, a message list and a transfer payload whose only content is a list of
 * MeetingListModel items, all exposed through unchecked getters and setters.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class RecommendModel {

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

        private List<MeetingListModel> tjhyList;

        /**
         * Returns the stored list reference itself, so changes made through it show up in this
         * bean; null if never set.
         */
        public List<MeetingListModel> getTjhyList() {
            return tjhyList;
        }

        public void setTjhyList(List<MeetingListModel> tjhyList) {
            this.tjhyList = tjhyList;
        }
    }
}
