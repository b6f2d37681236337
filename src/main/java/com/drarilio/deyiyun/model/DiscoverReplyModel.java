/*
 * Uses the same status, transfer and messageList envelope as DiscoverReplayUpModel, but its
 * transfer carries a list of DiscoverCommentModel's PlhfsBean objects instead of a single one.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class DiscoverReplyModel {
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
         * Stays null until set, so a caller must handle both a null list and an empty one.
         */
        private List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> plhfs;

        public List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> getPlhfs() {
            return plhfs;
        }

        public void setPlhfs(List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> plhfs) {
            this.plhfs = plhfs;
        }
    }
}
