/*
 * Holds a parsed response in the common status, transfer, messageList shape. Its TransferBean
 * wraps only an endHyjl list of MeetingListModel items, matching the field name and element type
 * in LookBackListModel.TransferBean. The two TransferBean classes are still distinct types and
 * cannot be assigned to each other.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LookDeskModel {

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
        private List<MeetingListModel> endHyjl;

        public List<MeetingListModel> getEndHyjl() {
            return endHyjl;
        }

        public void setEndHyjl(List<MeetingListModel> endHyjl) {
            this.endHyjl = endHyjl;
        }
    }
}
