/*
 * Holds a response envelope of a status string, a transfer object and a list of MessageListBean,
 * each with a plain getter and setter. The transfer wraps a single object of the PlhfsBean type
 * nested in DiscoverCommentModel.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class DiscoverReplayUpModel {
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
     * Holds one PlhfsBean, where the TransferBean in DiscoverReplyModel holds a list of them.
     */
    public static class TransferBean {
        private DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean plhf;

        public DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean getPlhf() {
            return plhf;
        }

        public void setPlhf(DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean plhf) {
            this.plhf = plhf;
        }
    }
}
