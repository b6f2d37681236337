/*
 * Carries a status String, a transfer holder with one int field sumDztj, and a list of
 * MessageListBean entries, with no logic beyond get and set.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LikeModel {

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
         * Defaults to 0 when unset, so getSumDztj() never returns null but also cannot signal a
         * missing value.
         */
        private int sumDztj;

        public int getSumDztj() {
            return sumDztj;
        }

        public void setSumDztj(int sumDztj) {
            this.sumDztj = sumDztj;
        }
    }
}
