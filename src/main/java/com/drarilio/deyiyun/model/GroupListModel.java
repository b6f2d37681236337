/*
 * Holds a response envelope of status, messageList and transfer, where transfer carries a list of
 * QlxxsBean records with nine fields each. Every class only stores and returns values through
 * getters and setters, with no constructor, checks or copying.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class GroupListModel {

    private String status;
    private List<MessageListBean> messageList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * Declared after the messageList accessors, but field order in source has no effect, so it
     * behaves like the transfer field in the other models.
     */
    private TransferBean transfer;

    public TransferBean getTransfer() {
        return transfer;
    }

    public void setTransfer(TransferBean transfer) {
        this.transfer = transfer;
    }

    public static class TransferBean {
        /**
         * Null until setQlxxs runs; the getter returns the stored list itself, so edits made
         * through it change this object.
         */
        private List<QlxxsBean> qlxxs;

        public List<QlxxsBean> getQlxxs() {
            return qlxxs;
        }

        public void setQlxxs(List<QlxxsBean> qlxxs) {
            this.qlxxs = qlxxs;
        }

        /**
         * Static nested class, so it can be created on its own without an enclosing TransferBean.
         */
        public static class QlxxsBean {
            /**
             * A String here, whereas DocumentModel and GetCommentModel type their gxsj as Object,
             * so a value taken from those needs a cast or conversion before it fits this field.
             */
            private String gxsj;
            private String qlid;
            private String qlmc;
            private String cjzdm;
            private String cjzmc;
            private String qcysm;
            private String sfjs;
            private String cjsj;
            /**
             * The only primitive field, so it reads 0 when never set, while the eight String
             * fields read null.
             */
            private int id;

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
