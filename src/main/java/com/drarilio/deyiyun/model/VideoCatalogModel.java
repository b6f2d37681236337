/*
 * Maps the video-category reply. status and messageList frame it, and transfer.qzspfls lists the
 * categories, each of which keeps only its name in spflmc. Fields stay null until set, so callers
 * check transfer and the list before reading them.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/hqspfllbForApp: the video categories.
 */
public class VideoCatalogModel {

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

        private List<QzspflsBean> qzspfls;

        public List<QzspflsBean> getQzspfls() {
            return qzspfls;
        }

        public void setQzspfls(List<QzspflsBean> qzspfls) {
            this.qzspfls = qzspfls;
        }

        public static class QzspflsBean {

            /**
             * The category's display name, the only category field kept.
             */
            private String spflmc;

            public String getSpflmc() {
                return spflmc;
            }

            public void setSpflmc(String spflmc) {
                this.spflmc = spflmc;
            }
        }
    }
}
