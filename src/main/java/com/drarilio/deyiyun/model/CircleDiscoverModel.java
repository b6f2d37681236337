/*
 * Holds a response envelope whose transfer payload carries two lists, dtlb and zddtlb, that share
 * the element type TjdtlbBean. TransferBean is a non-static inner class, so each instance needs,
 * and keeps a reference to, an enclosing CircleDiscoverModel.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class CircleDiscoverModel {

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


    public class TransferBean {
        /**
         * Both lists are stored by reference and set independently; one may be null while the
         * other is filled, so each needs its own null check.
         */
        private List<TjdtlbBean> dtlb;
        private List<TjdtlbBean> zddtlb;

        public List<TjdtlbBean> getDtlb() {
            return dtlb;
        }

        public void setDtlb(List<TjdtlbBean> dtlb) {
            this.dtlb = dtlb;
        }

        public List<TjdtlbBean> getZddtlb() {
            return zddtlb;
        }

        public void setZddtlb(List<TjdtlbBean> zddtlb) {
            this.zddtlb = zddtlb;
        }
    }
}
