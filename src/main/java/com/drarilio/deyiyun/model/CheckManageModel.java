/*
 * Status and messages come with a transfer object that holds one string, HYGLY; a caller reads
 * getTransfer().getHYGLY() and must guard against a null transfer. Unlike most replies here, the
 * class nests its own MessageListBean with code and value.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/checkGlyForApp: whether the user manages the meeting (HYGLY).
 */
public class CheckManageModel {

    private String status;
    private TransferBean transfer;
    /**
     * Inside this class the simple name MessageListBean resolves to the nested class below, not
     * the package-level one, so this list holds those code/value pairs.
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

        private String HYGLY;

        public String getHYGLY() {
            return HYGLY;
        }

        public void setHYGLY(String HYGLY) {
            this.HYGLY = HYGLY;
        }
    }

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
