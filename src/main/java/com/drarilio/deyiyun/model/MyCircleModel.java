/*
 * Holds a status, a transfer payload and a message list; the payload carries a list of
 * QzjbxxlbBean records, each with an int id, many string fields and two Object-typed fields.
 * Unlike the static nested beans in the other models, TransferBean and QzjbxxlbBean are inner
 * classes, so each of their instances is tied to an instance of the class enclosing it. All
 * members are plain getters and setters with no checks or derived values.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class MyCircleModel {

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
     * Non-static inner class: creating one outside MyCircleModel needs an existing model, as in
     * model.new TransferBean(), and every instance keeps a reference to that model.
     */
    public class TransferBean {
        private List<QzjbxxlbBean> qzjbxxlb;

        public List<QzjbxxlbBean> getQzjbxxlb() {
            return qzjbxxlb;
        }

        public void setQzjbxxlb(List<QzjbxxlbBean> qzjbxxlb) {
            this.qzjbxxlb = qzjbxxlb;
        }

        /**
         * Also non-static, so it can only be created from a TransferBean instance and holds a
         * reference to it, and through it to the enclosing MyCircleModel.
         */
        public class QzjbxxlbBean {

            /**
             * Primitive int, so it reads 0 when unset.
             */
            private int id;
            private String qzid;
            private String sszzid;
            private String qzmc;
            /**
             * zzmc and qzzmkgxbs are typed as Object, so any value can be stored and readers must
             * check the runtime type before casting.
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
            private String gxsj;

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

            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }
        }
    }
}
