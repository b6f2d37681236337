/*
 * Holds one reply for group chat creation: status, message list and a transfer payload whose
 * QlxxBean carries the group chat's fields. All members are plain accessors with no validation;
 * unset strings are null and the int id is 0. TransferBean and QlxxBean are static nested classes,
 * so each can be created without an outer instance.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 创建群聊
 */
public class CreateGroupChatModel {

    private String status;
    private TransferBean transfer;
    /**
     * Null until set; the setter keeps the list reference it is given.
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
     * Static, made with new CreateGroupChatModel.TransferBean().
     */
    public static class TransferBean {

        private QlxxBean qlxx;

        public QlxxBean getQlxx() {
            return qlxx;
        }

        public void setQlxx(QlxxBean qlxx) {
            this.qlxx = qlxx;
        }

        /**
         * Plain bean; each setter touches only its own field.
         */
        public static class QlxxBean {

            /**
             * cjsj and gxsj are unparsed strings, so ordering or format checks fall to the caller.
             */
            private String cjsj;
            private String qlid;
            private String qlmc;
            /**
             * cjzdm and cjzmc are separate fields that this class never keeps in step.
             */
            private String cjzdm;
            private String cjzmc;
            private String gxsj;
            private String qcysm;
            /**
             * Kept as a String rather than a boolean, so callers must compare it as text; an unset
             * value is null.
             */
            private String sfjs;
            /**
             * A primitive int separate from the string qlid; it reads 0 when never set.
             */
            private int id;

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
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

            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
