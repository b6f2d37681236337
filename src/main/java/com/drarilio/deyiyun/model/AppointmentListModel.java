/*
 * Holds a response of a status string, a message list and a transfer payload whose single field is
 * a list of MeetingListModel records, filled only through setters with no checks.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class AppointmentListModel {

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
         * The element type MeetingListModel is a separate class in this package; the list is
         * stored and returned as the same reference, without copying.
         */
        private List<MeetingListModel> orderHyjl;

        public List<MeetingListModel> getOrderHyjl() {
            return orderHyjl;
        }

        public void setOrderHyjl(List<MeetingListModel> orderHyjl) {
            this.orderHyjl = orderHyjl;
        }

    }
}
