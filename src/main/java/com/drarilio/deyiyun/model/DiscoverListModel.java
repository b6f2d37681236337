/*
 * A data holder with the shared status / transfer / messageList shape. Its TransferBean carries
 * two lists, tjdtlb and zddtlb, both typed List<TjdtlbBean>.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class DiscoverListModel {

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
     * A non-static inner class, so creating one needs an enclosing DiscoverListModel instance, as
     * in outer.new TransferBean(). The static TransferBean classes in the comment and like models
     * have no such need.
     */
    public class TransferBean {
        private List<TjdtlbBean> tjdtlb;
        private List<TjdtlbBean> zddtlb;

        public List<TjdtlbBean> getTjdtlb() {
            return tjdtlb;
        }

        public void setTjdtlb(List<TjdtlbBean> tjdtlb) {
            this.tjdtlb = tjdtlb;
        }

        public List<TjdtlbBean> getZddtlb() {
            return zddtlb;
        }

        public void setZddtlb(List<TjdtlbBean> zddtlb) {
            this.zddtlb = zddtlb;
        }

    }
}
