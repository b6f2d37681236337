/*
 * Holds a status string, a TransferBean and a list of MessageListBean, giving three levels of
 * nesting. The TransferBean holds a list of YjfkjlsBean records, and each of those holds its own
 * list of YjfktpsBean records. No method computes anything: setters store references and getters
 * return them. YjfkjlsBean and YjfktpsBean both carry an fkid String, but nothing here checks that
 * a child's value matches its parent's. Any level can be null, so walking down needs a null check
 * at each step.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 历史反馈数据结构
 */
public class HistoryFeedbackModel {

    private String status;
    private TransferBean transfer;
    /**
     * Null until set; it is kept separate from transfer, so one can be present while the other is
     * missing.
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
         * List order is kept as set; nothing sorts by fksj or any other field.
         */
        private List<YjfkjlsBean> yjfkjls;

        public List<YjfkjlsBean> getYjfkjls() {
            return yjfkjls;
        }

        public void setYjfkjls(List<YjfkjlsBean> yjfkjls) {
            this.yjfkjls = yjfkjls;
        }

        /**
         * Sixteen fields: id is an int, yjfktps is the only collection, and the other fourteen are
         * Strings.
         */
        public static class YjfkjlsBean {

            /**
             * Reads 0 when never set.
             */
            private int id;
            private String fkid;
            private String fkrdm;
            private String fkrmc;
            private String fkrdh;
            private String fknr;
            private String fksj;
            private String cjsj;
            private String gxsj;
            /**
             * cljg through clsj are independent Strings; setting one neither fills nor clears the
             * others, so a record may carry some of them and not the rest.
             */
            private String cljg;
            /**
             * A String, not a boolean; any test on it is a string comparison made by callers.
             */
            private String sfhl;
            private String clnr;
            private String clrdm;
            private String clrmc;
            private String clsj;
            /**
             * Null until set, which differs from an empty list; a record with no YjfktpsBean
             * entries may carry either form.
             */
            private List<YjfktpsBean> yjfktps;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFkid() {
                return fkid;
            }

            public void setFkid(String fkid) {
                this.fkid = fkid;
            }

            public String getFkrdm() {
                return fkrdm;
            }

            public void setFkrdm(String fkrdm) {
                this.fkrdm = fkrdm;
            }

            public String getFkrmc() {
                return fkrmc;
            }

            public void setFkrmc(String fkrmc) {
                this.fkrmc = fkrmc;
            }

            public String getFkrdh() {
                return fkrdh;
            }

            public void setFkrdh(String fkrdh) {
                this.fkrdh = fkrdh;
            }

            public String getFknr() {
                return fknr;
            }

            public void setFknr(String fknr) {
                this.fknr = fknr;
            }

            public String getFksj() {
                return fksj;
            }

            public void setFksj(String fksj) {
                this.fksj = fksj;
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

            public String getCljg() {
                return cljg;
            }

            public void setCljg(String cljg) {
                this.cljg = cljg;
            }

            public String getSfhl() {
                return sfhl;
            }

            public void setSfhl(String sfhl) {
                this.sfhl = sfhl;
            }

            public String getClnr() {
                return clnr;
            }

            public void setClnr(String clnr) {
                this.clnr = clnr;
            }

            public String getClrdm() {
                return clrdm;
            }

            public void setClrdm(String clrdm) {
                this.clrdm = clrdm;
            }

            public String getClrmc() {
                return clrmc;
            }

            public void setClrmc(String clrmc) {
                this.clrmc = clrmc;
            }

            public String getClsj() {
                return clsj;
            }

            public void setClsj(String clsj) {
                this.clsj = clsj;
            }

            /**
             * Returns the stored list itself, so adding to it changes this record's nested
             * entries.
             */
            public List<YjfktpsBean> getYjfktps() {
                return yjfktps;
            }

            public void setYjfktps(List<YjfktpsBean> yjfktps) {
                this.yjfktps = yjfktps;
            }

            /**
             * Nested record of six fields; its fkid is a plain String and no code here ties it to
             * the enclosing YjfkjlsBean.
             */
            public static class YjfktpsBean {

                private int id;
                private String fkmxid;
                private String fkid;
                private String fktpdz;
                private String cjsj;
                /**
                 * Typed Object, unlike the String gxsj of the enclosing YjfkjlsBean; callers must
                 * check the runtime type before casting.
                 */
                private Object gxsj;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getFkmxid() {
                    return fkmxid;
                }

                public void setFkmxid(String fkmxid) {
                    this.fkmxid = fkmxid;
                }

                public String getFkid() {
                    return fkid;
                }

                public void setFkid(String fkid) {
                    this.fkid = fkid;
                }

                public String getFktpdz() {
                    return fktpdz;
                }

                public void setFktpdz(String fktpdz) {
                    this.fktpdz = fktpdz;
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
            }
        }
    }
}
