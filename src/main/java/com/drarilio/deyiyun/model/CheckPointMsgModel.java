/*
 * Holds a response envelope whose transfer payload is four independent string fields, each with
 * its own getter and setter. No field depends on another and none is checked or defaulted, so each
 * may be null regardless of the others.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class CheckPointMsgModel {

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
         * These are strings rather than booleans, so tests must compare text; calling equals on a
         * null field throws NullPointerException, so put the literal on the left of equals.
         */
        private String spplsftx;
        private String ssxxsftx;
        private String zzxxtx;
        private String yjfkxxtx;

        public String getZzxxtx() {
            return zzxxtx;
        }

        public void setZzxxtx(String zzxxtx) {
            this.zzxxtx = zzxxtx;
        }

        public String getYjfkxxtx() {
            return yjfkxxtx;
        }

        public void setYjfkxxtx(String yjfkxxtx) {
            this.yjfkxxtx = yjfkxxtx;
        }

        public String getSpplsftx() {
            return spplsftx;
        }

        public void setSpplsftx(String spplsftx) {
            this.spplsftx = spplsftx;
        }

        public String getSsxxsftx() {
            return ssxxsftx;
        }

        public void setSsxxsftx(String ssxxsftx) {
            this.ssxxsftx = ssxxsftx;
        }
    }
}
