/*
 * Holds one reply about circle data as plain getters and setters: a status string, a message list
 * and a transfer payload that nests TransferBean, then QzxxBean, then QzjbxxBean. Data only moves
 * down through these accessors; nothing is computed or checked, so each field keeps whatever was
 * last set. Unset object fields stay null and unset int fields stay 0. The nested beans are
 * non-static inner classes, so each one can only be created from an instance of the class that
 * encloses it.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 获圈子数据
 */
public class CircleMsgModel {

    /**
     * Kept as a raw string; no value is checked or compared here, so any meaning given to it is up
     * to the caller.
     */
    private String status;
    private TransferBean transfer;
    /**
     * The setter stores the given list reference itself, so later changes to the caller's list
     * show through this getter; the field is null until set.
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
     * As a non-static inner class, a TransferBean made outside this class needs an existing model,
     * as in msg.new TransferBean() where msg is a CircleMsgModel.
     */
    public class TransferBean {

        private QzxxBean qzxx;

        public QzxxBean getQzxx() {
            return qzxx;
        }

        public void setQzxx(QzxxBean qzxx) {
            this.qzxx = qzxx;
        }

        /**
         * Also a non-static inner class, so creating one needs a TransferBean, as in transfer.new
         * QzxxBean(); reaching QzjbxxBean therefore takes three enclosing instances in order.
         */
        public class QzxxBean {

            /**
             * qzcysl and qzdtsl are primitive ints, so a value never set reads as 0, and a caller
             * can't tell a missing value from a real zero.
             */
            private int qzcysl;
            private int qzdtsl;
            private String yhlx;
            private QzjbxxBean qzjbxx;
            private String cyzt;

            public String getYhlx() {
                return yhlx;
            }

            public void setYhlx(String yhlx) {
                this.yhlx = yhlx;
            }

            public int getQzcysl() {
                return qzcysl;
            }

            public void setQzcysl(int qzcysl) {
                this.qzcysl = qzcysl;
            }

            public int getQzdtsl() {
                return qzdtsl;
            }

            public void setQzdtsl(int qzdtsl) {
                this.qzdtsl = qzdtsl;
            }

            public QzjbxxBean getQzjbxx() {
                return qzjbxx;
            }

            public void setQzjbxx(QzjbxxBean qzjbxx) {
                this.qzjbxx = qzjbxx;
            }

            public String getCyzt() {
                return cyzt;
            }

            public void setCyzt(String cyzt) {
                this.cyzt = cyzt;
            }

            /**
             * Innermost bean, built with qzxx.new QzjbxxBean() on a QzxxBean; every field is a
             * plain value with no cross-checks between fields.
             */
            public class QzjbxxBean {

                /**
                 * The int id and the string qzid are separate fields; nothing here keeps them in
                 * step, so setting one leaves the other unchanged.
                 */
                private int id;
                private String qzid;
                private String sszzid;
                private String qzmc;
                private String zzmc;
                /**
                 * Declared as Object, so its getter returns an untyped value; a caller must test
                 * its type before casting, or a wrong cast throws ClassCastException.
                 */
                private Object qzzmkgxbs;
                private String qzjj;
                private String qztx;
                private String qzdl;
                private String qzxz;
                private String qzgjc;
                private String rqsh;
                private String nrqx;
                /**
                 * cjsj and gxsj are kept as unparsed strings, so any ordering or format check
                 * falls to the caller.
                 */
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

                public String getZzmc() {
                    return zzmc;
                }

                public void setZzmc(String zzmc) {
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
}
