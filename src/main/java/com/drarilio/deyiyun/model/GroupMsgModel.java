/*
 * Holds a status string, a TransferBean and a list of MessageListBean, where the TransferBean
 * carries a single QlxxBean rather than a list. Setters store references unchanged and getters
 * return them, with no checks. An absent QlxxBean therefore simply stays null, and callers must
 * test getTransfer() and getQlxx() before reading its fields.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class GroupMsgModel {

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
         * A single object, not a list, so each model carries at most one QlxxBean; a later setQlxx
         * call replaces the earlier one.
         */
        private QlxxBean qlxx;

        public QlxxBean getQlxx() {
            return qlxx;
        }

        public void setQlxx(QlxxBean qlxx) {
            this.qlxx = qlxx;
        }

        /**
         * Nine fields, all Strings except the int id; none is derived from another.
         */
        public static class QlxxBean {

            /**
             * Reads 0 when never set, which cannot be told apart from a stored 0.
             */
            private int id;
            private String qlid;
            private String qlmc;
            private String cjzdm;
            private String cjzmc;
            private String qcysm;
            private String sfjs;
            private String cjsj;
            /**
             * A String here, whereas gxsj in GroupLookModel's record and in YjfktpsBean is Object,
             * so values cannot move between them without a conversion.
             */
            private String gxsj;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQlid() {
                return qlid;
            }

            public void setQlid(String qlid) {
                this.qlid = qlid;
            }

            public String getQlmc() {
                return qlmc;
            }

            public void setQlmc(String qlmc) {
                this.qlmc = qlmc;
            }

            public String getCjzdm() {
                return cjzdm;
            }

            public void setCjzdm(String cjzdm) {
                this.cjzdm = cjzdm;
            }

            public String getCjzmc() {
                return cjzmc;
            }

            public void setCjzmc(String cjzmc) {
                this.cjzmc = cjzmc;
            }

            public String getQcysm() {
                return qcysm;
            }

            public void setQcysm(String qcysm) {
                this.qcysm = qcysm;
            }

            public String getSfjs() {
                return sfjs;
            }

            public void setSfjs(String sfjs) {
                this.sfjs = sfjs;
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
