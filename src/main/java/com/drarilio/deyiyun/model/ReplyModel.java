/*
 * Holds a status string, a message list and a transfer payload that wraps one PlhfBean, a flat
 * record of an int id, several Strings and an Object gxsj. The nested classes are static, so each
 * can be created on its own, and every accessor stores or returns the field unchanged.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class ReplyModel {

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
         * A single PlhfBean, not a list; null until setPlhf is called.
         */
        private PlhfBean plhf;

        public PlhfBean getPlhf() {
            return plhf;
        }

        public void setPlhf(PlhfBean plhf) {
            this.plhf = plhf;
        }

        /**
         * Static nested record; an instance can be built with new
         * ReplyModel.TransferBean.PlhfBean() and filled field by field.
         */
        public static class PlhfBean {

            /**
             * int, so an unset id reads as 0 rather than null.
             */
            private int id;
            /**
             * hfid and plid are separate String fields; this class does not check that either is
             * present or that they differ.
             */
            private String hfid;
            private String plid;
            private String hfrdm;
            private String hfrmc;
            private String hfrtx;
            private String hfnr;
            private String hfsj;
            /**
             * gxsj is typed Object while hfsj is a String, so its value must be type-checked
             * before use.
             */
            private Object gxsj;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHfid() {
                return hfid;
            }

            public void setHfid(String hfid) {
                this.hfid = hfid;
            }

            public String getPlid() {
                return plid;
            }

            public void setPlid(String plid) {
                this.plid = plid;
            }

            public String getHfrdm() {
                return hfrdm;
            }

            public void setHfrdm(String hfrdm) {
                this.hfrdm = hfrdm;
            }

            public String getHfrmc() {
                return hfrmc;
            }

            public void setHfrmc(String hfrmc) {
                this.hfrmc = hfrmc;
            }

            public String getHfrtx() {
                return hfrtx;
            }

            public void setHfrtx(String hfrtx) {
                this.hfrtx = hfrtx;
            }

            public String getHfnr() {
                return hfnr;
            }

            public void setHfnr(String hfnr) {
                this.hfnr = hfnr;
            }

            public String getHfsj() {
                return hfsj;
            }

            public void setHfsj(String hfsj) {
                this.hfsj = hfsj;
            }

            /**
             * Returns the Object as stored; it may be null or any type.
             */
            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }
        }
    }
}
