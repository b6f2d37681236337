/*
 * transfer carries grxx_views, one list in which every entry has the same flat shape: thirteen
 * strings plus an embedded qzdtResponseDTO. A reader walks getTransfer().getGrxx_views() and reads
 * from each entry whichever fields it needs; any key an entry lacks stays null, so one shape can
 * hold differently filled entries. No field here is interpreted or checked, so any branching on an
 * entry's contents happens in the caller.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/selectMyXxlbForApp: the user's discover messages (comments, likes, circle
 * requests).
 */
public class DiscoverMsgModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, since no nested class of that name exists here.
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
         * The underscore in grxx_views carries into the accessor names getGrxx_views and
         * setGrxx_views, so a rename must touch those callers too.
         */
        private List<GrxxViewsBean> grxx_views;

        /**
         * Returns the list reference as stored, with no copy.
         */
        public List<GrxxViewsBean> getGrxx_views() {
            return grxx_views;
        }

        public void setGrxx_views(List<GrxxViewsBean> grxx_views) {
            this.grxx_views = grxx_views;
        }

        /**
         * Mixed-content entries: with fourteen independent nullable fields, a reader must not
         * assume any of them is set for a given entry.
         */
        public static class GrxxViewsBean {

            /**
             * All thirteen of these are strings with no parsing, so values that look numeric stay
             * text here.
             */
            private String xxlx;
            private String xxnr;
            private String xxsj;
            private String yhmc;
            private String yhtx;
            private String qzid;
            private String qzmc;
            private String qztx;
            private String sqrdm;
            private String sqrmc;
            private String sqrtx;
            private String rqfs;
            private String cyzt;
            /**
             * Typed as TjdtlbBean, declared elsewhere in the package; the whole nested object is
             * held by reference and is null when the entry has none.
             */
            private TjdtlbBean qzdtResponseDTO;

            public String getXxlx() {
                return xxlx;
            }

            public void setXxlx(String xxlx) {
                this.xxlx = xxlx;
            }

            public String getXxnr() {
                return xxnr;
            }

            public void setXxnr(String xxnr) {
                this.xxnr = xxnr;
            }

            public String getXxsj() {
                return xxsj;
            }

            public void setXxsj(String xxsj) {
                this.xxsj = xxsj;
            }

            public String getYhmc() {
                return yhmc;
            }

            public void setYhmc(String yhmc) {
                this.yhmc = yhmc;
            }

            public String getYhtx() {
                return yhtx;
            }

            public void setYhtx(String yhtx) {
                this.yhtx = yhtx;
            }

            public String getQzid() {
                return qzid;
            }

            public void setQzid(String qzid) {
                this.qzid = qzid;
            }

            public String getQzmc() {
                return qzmc;
            }

            public void setQzmc(String qzmc) {
                this.qzmc = qzmc;
            }

            public String getQztx() {
                return qztx;
            }

            public void setQztx(String qztx) {
                this.qztx = qztx;
            }

            public String getSqrdm() {
                return sqrdm;
            }

            public void setSqrdm(String sqrdm) {
                this.sqrdm = sqrdm;
            }

            public String getSqrmc() {
                return sqrmc;
            }

            public void setSqrmc(String sqrmc) {
                this.sqrmc = sqrmc;
            }

            public String getSqrtx() {
                return sqrtx;
            }

            public void setSqrtx(String sqrtx) {
                this.sqrtx = sqrtx;
            }

            public String getRqfs() {
                return rqfs;
            }

            public void setRqfs(String rqfs) {
                this.rqfs = rqfs;
            }

            public String getCyzt() {
                return cyzt;
            }

            public void setCyzt(String cyzt) {
                this.cyzt = cyzt;
            }

            /**
             * Callers chain further getters on the result only after a null check.
             */
            public TjdtlbBean getQzdtResponseDTO() {
                return qzdtResponseDTO;
            }

            public void setQzdtResponseDTO(TjdtlbBean qzdtResponseDTO) {
                this.qzdtResponseDTO = qzdtResponseDTO;
            }
        }
    }
}
