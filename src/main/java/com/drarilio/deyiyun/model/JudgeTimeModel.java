/*
 * Carries a status String, a transfer holder with one int field thsj, and a list of
 * MessageListBean entries, with no logic beyond get and set.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class JudgeTimeModel {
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
         * A primitive int that reads 0 when never set, so a real 0 and an absent value look the
         * same; calling getThsj() also requires transfer to be non-null.
         */
        private int thsj;

        public int getThsj() {
            return thsj;
        }

        public void setThsj(int thsj) {
            this.thsj = thsj;
        }
    }
}
