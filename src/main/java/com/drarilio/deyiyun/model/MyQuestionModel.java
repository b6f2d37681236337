/*
 * Holds a reply whose payload is a list of question items, each with a single string field. All
 * classes are mutable beans with default constructors and getter/setter pairs; unset parts stay
 * null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/queryMyZxtwForApp: the questions the user asked in a meeting.
 */
public class MyQuestionModel {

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
         * Null when absent; the getter returns the stored list itself, so edits by a caller change
         * this reply.
         */
        private List<MyZxtwBean> myZxtw;

        public List<MyZxtwBean> getMyZxtw() {
            return myZxtw;
        }

        public void setMyZxtw(List<MyZxtwBean> myZxtw) {
            this.myZxtw = myZxtw;
        }

        public static class MyZxtwBean {

            private String twnr;

            public String getTwnr() {
                return twnr;
            }

            public void setTwnr(String twnr) {
                this.twnr = twnr;
            }
        }
    }

    /**
     * Shadows the package's top-level MessageListBean within this class, so messageList uses this
     * type; same fields, but not assignable to or from the top-level one.
     */
    public static class MessageListBean {

        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
