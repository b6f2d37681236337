/*
 * The same shape as DiscoverListModel, except that its TransferBean holds wddtlb in place of
 * tjdtlb beside zddtlb; both lists share the element type TjdtlbBean.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class DiscoverMineListModel {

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
     * A non-static inner class: constructing one needs an enclosing DiscoverMineListModel, written
     * as outer.new TransferBean().
     */
    public class TransferBean {
        /**
         * Both lists are null until their setters run and are returned by reference.
         */
        private List<TjdtlbBean> wddtlb;
        private List<TjdtlbBean> zddtlb;

        public List<TjdtlbBean> getWddtlb() {
            return wddtlb;
        }

        public void setWddtlb(List<TjdtlbBean> wddtlb) {
            this.wddtlb = wddtlb;
        }

        public List<TjdtlbBean> getZddtlb() {
            return zddtlb;
        }

        public void setZddtlb(List<TjdtlbBean> zddtlb) {
            this.zddtlb = zddtlb;
        }
    }
}
