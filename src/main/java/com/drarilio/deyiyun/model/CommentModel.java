/*
 * Holds one reply carrying a single comment: status, message list and a transfer payload with one
 * SpplBean. Everything is plain get and set with no checks; unset object fields are null and the
 * int id is 0. TransferBean and SpplBean are static nested classes, so either can be created
 * without an enclosing instance.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 评论数据
 */

public class CommentModel {

    private String status;
    private TransferBean transfer;
    /**
     * Stored by reference and null until set.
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
     * Static nested class, made with new CommentModel.TransferBean().
     */
    public static class TransferBean {

        private SpplBean sppl;

        public SpplBean getSppl() {
            return sppl;
        }

        public void setSppl(SpplBean sppl) {
            this.sppl = sppl;
        }

        /**
         * Plain bean for one comment; each field is independent, so setting one never updates
         * another.
         */
        public static class SpplBean {

            /**
             * The int id and the string plid are separate fields; id reads 0 when never set.
             */
            private int id;
            private String plid;
            private String hyid;
            private String plrdm;
            private String plrmc;
            private String plrtx;
            private String plnr;
            /**
             * plsj is a String, while gxsj below is an Object, so the two must be read
             * differently.
             */
            private String plsj;
            /**
             * Typed as Object, so a caller has to test the runtime type before casting, or a wrong
             * cast throws ClassCastException.
             */
            private Object gxsj;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPlid() {
                return plid;
            }

            public void setPlid(String plid) {
                this.plid = plid;
            }

            public String getHyid() {
                return hyid;
            }

            public void setHyid(String hyid) {
                this.hyid = hyid;
            }

            public String getPlrdm() {
                return plrdm;
            }

            public void setPlrdm(String plrdm) {
                this.plrdm = plrdm;
            }

            public String getPlrmc() {
                return plrmc;
            }

            public void setPlrmc(String plrmc) {
                this.plrmc = plrmc;
            }

            public String getPlrtx() {
                return plrtx;
            }

            public void setPlrtx(String plrtx) {
                this.plrtx = plrtx;
            }

            public String getPlnr() {
                return plnr;
            }

            public void setPlnr(String plnr) {
                this.plnr = plnr;
            }

            public String getPlsj() {
                return plsj;
            }

            public void setPlsj(String plsj) {
                this.plsj = plsj;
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
