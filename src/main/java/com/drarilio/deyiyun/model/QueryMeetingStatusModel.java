/*
 * Holds one response as mutable data: a status string, a list of MessageListBean entries and a
 * static nested TransferBean carrying one int, gkrs.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class QueryMeetingStatusModel {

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
         * Primitive int, so when it is never set it reads 0, and a reader cannot tell an absent
         * value from a real zero.
         */
        private int gkrs;

        public int getGkrs() {
            return gkrs;
        }

        public void setGkrs(int gkrs) {
            this.gkrs = gkrs;
        }
    }

}
