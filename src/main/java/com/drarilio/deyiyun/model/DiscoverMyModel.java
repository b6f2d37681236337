/*
 * A data holder with the shared status / transfer / messageList shape, whose TransferBean wraps
 * one list, myDtxxs, of TjdtlbBean entries.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class DiscoverMyModel {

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

    /**
     * Static nested, unlike the TransferBean in DiscoverListModel and DiscoverMineListModel, so it
     * can be created on its own.
     */
    public static class TransferBean {
        /**
         * Null until setMyDtxxs runs; the list is kept by reference.
         */
        private List<TjdtlbBean> myDtxxs;

        public List<TjdtlbBean> getMyDtxxs() {
            return myDtxxs;
        }

        public void setMyDtxxs(List<TjdtlbBean> myDtxxs) {
            this.myDtxxs = myDtxxs;
        }

    }
}
