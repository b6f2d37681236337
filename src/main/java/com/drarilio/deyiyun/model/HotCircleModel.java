/*
 * Holds a status string, a TransferBean and a list of MessageListBean; the TransferBean keeps a
 * list of TjjbxxlbBean records made of Strings and two ints. Setters store the given references
 * and getters return them unchanged, so the lists are shared with whoever set or read them. Unset
 * references are null and unset ints are 0. No field is checked or derived from another.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class HotCircleModel {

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
         * Order and duplicates are kept as given; nothing here sorts by qzrs or any other field.
         */
        private List<TjjbxxlbBean> tjjbxxlb;

        public List<TjjbxxlbBean> getTjjbxxlb() {
            return tjjbxxlb;
        }

        public void setTjjbxxlb(List<TjjbxxlbBean> tjjbxxlb) {
            this.tjjbxxlb = tjjbxxlb;
        }

        /**
         * Fifteen fields: id and qzrs are ints, and the other thirteen are Strings.
         */
        public static class TjjbxxlbBean {

            /**
             * Reads 0 when never set.
             */
            private int id;
            private String qzid;
            private String sszzid;
            private String qzmc;
            private String qzjj;
            /**
             * Stored as given, like the other String fields, with no check of its format or
             * length.
             */
            private String qztx;
            private String qzdl;
            private String qzxz;
            private String qzgjc;
            private String rqsh;
            private String nrqx;
            private String cjsj;
            private String gxsj;
            /**
             * Kept as a String with no boolean or enum form here; callers compare its text.
             */
            private String cyzt;
            /**
             * A primitive int, so it cannot hold null; a missing value shows as 0, the same as a
             * stored 0.
             */
            private int qzrs;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQzid() {
                return qzid;
            }

            public void setQzid(String qzid) {
                this.qzid = qzid;
            }

            public String getSszzid() {
                return sszzid;
            }

            public void setSszzid(String sszzid) {
                this.sszzid = sszzid;
            }

            public String getQzmc() {
                return qzmc;
            }

            public void setQzmc(String qzmc) {
                this.qzmc = qzmc;
            }

            public String getQzjj() {
                return qzjj;
            }

            public void setQzjj(String qzjj) {
                this.qzjj = qzjj;
            }

            public String getQztx() {
                return qztx;
            }

            public void setQztx(String qztx) {
                this.qztx = qztx;
            }

            public String getQzdl() {
                return qzdl;
            }

            public void setQzdl(String qzdl) {
                this.qzdl = qzdl;
            }

            public String getQzxz() {
                return qzxz;
            }

            public void setQzxz(String qzxz) {
                this.qzxz = qzxz;
            }

            public String getQzgjc() {
                return qzgjc;
            }

            public void setQzgjc(String qzgjc) {
                this.qzgjc = qzgjc;
            }

            public String getRqsh() {
                return rqsh;
            }

            public void setRqsh(String rqsh) {
                this.rqsh = rqsh;
            }

            public String getNrqx() {
                return nrqx;
            }

            public void setNrqx(String nrqx) {
                this.nrqx = nrqx;
            }

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
            }

            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }

            public String getCyzt() {
                return cyzt;
            }

            public void setCyzt(String cyzt) {
                this.cyzt = cyzt;
            }

            /**
             * Returns a primitive value, so changing the result does not touch the record; use
             * setQzrs to change it.
             */
            public int getQzrs() {
                return qzrs;
            }

            public void setQzrs(int qzrs) {
                this.qzrs = qzrs;
            }
        }
    }
}
