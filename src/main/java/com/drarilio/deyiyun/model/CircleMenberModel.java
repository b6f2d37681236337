/*
 * The transfer object holds qzcylb, a list of members, each with three strings; a screen walks
 * getTransfer().getQzcylb() and reads yhmc, yhtx and yhlx per entry. The setter stores the list
 * reference as given, so whatever list it receives is the one callers later iterate and can
 * change.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/qzcylb: the members of a circle.
 */
public class CircleMenberModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, as no nested class of that name is declared here.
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
         * Null when the reply has no member key, which is not the same as an empty list; callers
         * should tell the two apart.
         */
        private List<QzcylbBean> qzcylb;

        public List<QzcylbBean> getQzcylb() {
            return qzcylb;
        }

        public void setQzcylb(List<QzcylbBean> qzcylb) {
            this.qzcylb = qzcylb;
        }

        public static class QzcylbBean {

            private String yhmc;
            private String yhtx;
            private String yhlx;

            public String getYhmc() {
                return yhmc;
            }

            public void setYhmc(String yhmc) {
                this.yhmc = yhmc;
            }

            public String getYhtx() {
                return yhtx;
            }

            public void setYhtx(String yhtx) {
                this.yhtx = yhtx;
            }

            public String getYhlx() {
                return yhlx;
            }

            public void setYhlx(String yhlx) {
                this.yhlx = yhlx;
            }
        }
    }
}
