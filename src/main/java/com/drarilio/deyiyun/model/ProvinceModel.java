/*
 * Holds one response as mutable data: a status string, a list of MessageListBean entries and a
 * static nested TransferBean. The payload's only field, shengs, is a list of plain strings.
 * Getters return the stored references unchanged, so a null or empty shengs reaches callers as is.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class ProvinceModel {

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
         * Elements are bare Strings with no wrapper record, so any structure inside them is left
         * to the caller.
         */
        private List<String> shengs;

        public List<String> getShengs() {
            return shengs;
        }

        public void setShengs(List<String> shengs) {
            this.shengs = shengs;
        }


    }

}
