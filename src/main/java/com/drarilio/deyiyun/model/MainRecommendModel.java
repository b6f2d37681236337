/*
 * Holds a parsed response in the common status, transfer, messageList shape. Its TransferBean
 * wraps a single wntjsp list of MeetingListModel items, the same element type used by
 * LookBackListModel and LookDeskModel.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class MainRecommendModel {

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
         * Stored and returned by reference with no copy. It stays null until set, so iterating
         * getWntjsp() needs a null check first.
         */
        private List<MeetingListModel> wntjsp;

        public List<MeetingListModel> getWntjsp() {
            return wntjsp;
        }

        public void setWntjsp(List<MeetingListModel> wntjsp) {
            this.wntjsp = wntjsp;
        }
    }
}
