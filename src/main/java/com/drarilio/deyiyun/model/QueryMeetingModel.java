/*
 * Holds one response as mutable data: a status string, a list of MessageListBean entries and a
 * static nested TransferBean wrapping a single MeetingListModel. Accessors only store and return
 * references, with no checks or copies.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class QueryMeetingModel {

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
         * A whole MeetingListModel nested inside this payload, so reaching its data takes
         * getTransfer().getZbjlByHyid(), with a null check at each step.
         */
        private MeetingListModel zbjlByHyid;

        public MeetingListModel getZbjlByHyid() {
            return zbjlByHyid;
        }

        public void setZbjlByHyid(MeetingListModel zbjlByHyid) {
            this.zbjlByHyid = zbjlByHyid;
        }
    }
}
