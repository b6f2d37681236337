/*
 * Holds a response envelope whose transfer payload is a single QzjbxxbBean record rather than a
 * list. That record mixes an int id, twelve string fields and three Object-typed fields, all set
 * and read through plain accessors. No MessageListBean is nested in this class, so the envelope's
 * message list uses the package-level type of that name. Nothing is validated or derived: every
 * reference starts null and id starts at 0.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class CheckBindingModel {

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
         * A single object, not a list: when it was never set, getQzjbxxb returns null, so callers
         * must check it before reading its fields.
         */
        private QzjbxxbBean qzjbxxb;

        public QzjbxxbBean getQzjbxxb() {
            return qzjbxxb;
        }

        public void setQzjbxxb(QzjbxxbBean qzjbxxb) {
            this.qzjbxxb = qzjbxxb;
        }

        /**
         * Static nested, so a record can be built on its own, e.g. new
         * CheckBindingModel.TransferBean.QzjbxxbBean(), without an envelope.
         */
        public static class QzjbxxbBean {

            private int id;
            private String qzid;
            private String sszzid;
            private String qzmc;
            /**
             * zzmc, qzzmkgxbs and gxsj are typed Object, so whatever value a setter receives is
             * stored unchanged; code reading them must test the runtime type before casting, or a
             * ClassCastException follows.
             */
            private Object zzmc;
            private Object qzzmkgxbs;
            private String qzjj;
            private String qztx;
            private String qzdl;
            private String qzxz;
            private String qzgjc;
            private String rqsh;
            private String nrqx;
            private String cjsj;
            /**
             * Unlike cjsj, this field is Object, so the two cannot be compared directly without
             * checking gxsj's runtime type first.
             */
            private Object gxsj;
            /**
             * Kept as a string that the class never compares, so which values it accepts is
             * decided by callers.
             */
            private String sfmrqz;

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

            public Object getZzmc() {
                return zzmc;
            }

            public void setZzmc(Object zzmc) {
                this.zzmc = zzmc;
            }

            public Object getQzzmkgxbs() {
                return qzzmkgxbs;
            }

            public void setQzzmkgxbs(Object qzzmkgxbs) {
                this.qzzmkgxbs = qzzmkgxbs;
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

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }

            public String getSfmrqz() {
                return sfmrqz;
            }

            public void setSfmrqz(String sfmrqz) {
                this.sfmrqz = sfmrqz;
            }
        }
    }
}
