/*
 * transfer carries zjrxxList, one page of speaker entries, each a flat set of six strings. The
 * page is only what one reply held; nothing here keeps earlier pages, so a caller that loads more
 * has to append each new list to its own collection. Each level, transfer, the list and every
 * field, is null when the reply leaves it out.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/queryZjr: a page of speakers.
 */
public class ExpertModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, as no nested one is declared here.
     */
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
         * An empty list and a null one both mean no entries on this page, but only the null case
         * throws if iterated unchecked.
         */
        private List<ZjrxxListBean> zjrxxList;

        public List<ZjrxxListBean> getZjrxxList() {
            return zjrxxList;
        }

        public void setZjrxxList(List<ZjrxxListBean> zjrxxList) {
            this.zjrxxList = zjrxxList;
        }

        public static class ZjrxxListBean {

            /**
             * No field is parsed; yhdm stays a string even if it holds digits.
             */
            private String yhdm;
            private String yhmc;
            private String zjrtx;
            private String yljgmc;
            private String ksmc;
            private String zcmc;

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getYhmc() {
                return yhmc;
            }

            public void setYhmc(String yhmc) {
                this.yhmc = yhmc;
            }

            public String getZjrtx() {
                return zjrtx;
            }

            public void setZjrtx(String zjrtx) {
                this.zjrtx = zjrtx;
            }

            public String getYljgmc() {
                return yljgmc;
            }

            public void setYljgmc(String yljgmc) {
                this.yljgmc = yljgmc;
            }

            public String getKsmc() {
                return ksmc;
            }

            public void setKsmc(String ksmc) {
                this.ksmc = ksmc;
            }

            public String getZcmc() {
                return zcmc;
            }

            public void setZcmc(String zcmc) {
                this.zcmc = zcmc;
            }
        }
    }
}
