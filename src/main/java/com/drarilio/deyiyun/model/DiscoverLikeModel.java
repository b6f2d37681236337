/*
 * A data holder with the shared status / transfer / messageList outer shape, whose TransferBean
 * carries a list of DztjsBean entries. Each DztjsBean is a flat record of one int and nine String
 * fields, with getters and setters and no other behaviour. Nothing here is Serializable, and every
 * field stays null (or 0 for id) until its setter runs.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class DiscoverLikeModel {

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
         * The list is stored and handed back by reference, not copied; null until setDztjs runs.
         */
        private List<DztjsBean> dztjs;

        public List<DztjsBean> getDztjs() {
            return dztjs;
        }

        public void setDztjs(List<DztjsBean> dztjs) {
            this.dztjs = dztjs;
        }

        /**
         * A flat record with no validation, so any string a caller sets is kept as it is.
         */
        public static class DztjsBean {

            /**
             * A primitive int, so an unset id reads as 0.
             */
            private int id;
            private String dzid;
            private String zpid;
            private String dzzplx;
            private String yhdm;
            private String yhmc;
            private String yhtx;
            /**
             * Stored as a raw string; this class defines no allowed values.
             */
            private String dzzt;
            private String dzsj;
            /**
             * Declared String here, while the gxsj of the same name in the comment models is
             * Object, so code that handles both kinds must not assume one type.
             */
            private String gxsj;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDzid() {
                return dzid;
            }

            public void setDzid(String dzid) {
                this.dzid = dzid;
            }

            public String getZpid() {
                return zpid;
            }

            public void setZpid(String zpid) {
                this.zpid = zpid;
            }

            public String getDzzplx() {
                return dzzplx;
            }

            public void setDzzplx(String dzzplx) {
                this.dzzplx = dzzplx;
            }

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

            public String getYhtx() {
                return yhtx;
            }

            public void setYhtx(String yhtx) {
                this.yhtx = yhtx;
            }

            public String getDzzt() {
                return dzzt;
            }

            public void setDzzt(String dzzt) {
                this.dzzt = dzzt;
            }

            public String getDzsj() {
                return dzsj;
            }

            public void setDzsj(String dzsj) {
                this.dzsj = dzsj;
            }

            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }
        }
    }
}
