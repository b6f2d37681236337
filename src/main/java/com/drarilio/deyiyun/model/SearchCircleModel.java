/*
 * Holds a status string, a message list and a transfer payload whose list elements reuse
 * HotCircleModel.TransferBean.TjjbxxlbBean, so any change to that nested type changes what this
 * list holds.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class SearchCircleModel {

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
     * Non-static inner class: new instances need an enclosing SearchCircleModel, as in model.new
     * TransferBean().
     */
    public class TransferBean {

        private List<HotCircleModel.TransferBean.TjjbxxlbBean> qzjbxxlb;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<HotCircleModel.TransferBean.TjjbxxlbBean> getQzjbxxlb() {
            return qzjbxxlb;
        }

        public void setQzjbxxlb(List<HotCircleModel.TransferBean.TjjbxxlbBean> qzjbxxlb) {
            this.qzjbxxlb = qzjbxxlb;
        }
    }
}
