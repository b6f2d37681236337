/*
 * Holds a response envelope of status, transfer and messageList. The transfer carries an int xxsy
 * and three independent string lists: messlist, replayList and syslist. Every accessor is a plain
 * read or write of its field.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class GetLiveChatMsgModel {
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
         * Primitive int, so it reads 0 when never set.
         */
        private int xxsy;
        /**
         * Each of the three lists is set separately and stays null until its setter runs, so a
         * caller may find data in one and null in another.
         */
        private List<String> messlist;
        private List<String> replayList;
        private List<String> syslist;

        public List<String> getReplayList() {
            return replayList;
        }

        public void setReplayList(List<String> replayList) {
            this.replayList = replayList;
        }

        public List<String> getSyslist() {
            return syslist;
        }

        public void setSyslist(List<String> syslist) {
            this.syslist = syslist;
        }

        public int getXxsy() {
            return xxsy;
        }

        public void setXxsy(int xxsy) {
            this.xxsy = xxsy;
        }

        public List<String> getMesslist() {
            return messlist;
        }

        public void setMesslist(List<String> messlist) {
            this.messlist = messlist;
        }


    }
}
