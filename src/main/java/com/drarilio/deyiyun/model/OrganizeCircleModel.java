/*
 * Holds one response as mutable data: a status string, a TransferBean payload and a list of
 * MessageListBean entries. The payload holds only qzjbxxlb, a list of QzjbxxlbBean records, and
 * each record is a flat set of mostly String fields. Plain getters and setters store and return
 * exactly what they are given. No logic, validation or copying takes place, so every reference
 * stays null, and id stays 0, until a setter assigns it.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class OrganizeCircleModel {

    private String status;

    private TransferBean transfer;

    /**
     * The getter returns this same reference, so edits made through it change this model.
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

    /**
     * Static nested, so it can be built as new OrganizeCircleModel.TransferBean() without an outer
     * instance.
     */
    public static class TransferBean {

        private List<QzjbxxlbBean> qzjbxxlb;

        public List<QzjbxxlbBean> getQzjbxxlb() {
            return qzjbxxlb;
        }

        public void setQzjbxxlb(List<QzjbxxlbBean> qzjbxxlb) {
            this.qzjbxxlb = qzjbxxlb;
        }

        /**
         * Each record keeps its values exactly as set; strings are never parsed or checked here.
         */
        public static class QzjbxxlbBean {
            /**
             * Primitive int, so an unset id reads 0 and cannot be told apart from a real 0.
             */
            private int id;
            private String qzid;
            private String sszzid;
            private String qzmc;
            private String qzjj;
            private String qztx;
            private String qzdl;
            private String qzxz;
            private String qzgjc;
            private String rqsh;
            private String nrqx;
            private String cjsj;
            private String gxsj;
            private String cyzt;
            /**
             * qzrs is declared Object, unlike its String siblings, so readers must test its
             * runtime type or cast it before using it as a number or as text.
             */
            private Object qzrs;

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

            public Object getQzrs() {
                return qzrs;
            }

            public void setQzrs(Object qzrs) {
                this.qzrs = qzrs;
            }
        }
    }
}
