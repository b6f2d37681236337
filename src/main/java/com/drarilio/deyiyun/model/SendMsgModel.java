/*
 * Holds a reply whose payload has a single message string, next to the usual status and message
 * list. A mutable bean: nothing is checked and unset parts stay null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/drarilioIm/fsxx (send a meeting chat message).
 */
public class SendMsgModel {

    /**
     * Kept as text; this class attaches no meaning to its values.
     */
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
         * A plain string kept as the server sent it; null when the payload omits it.
         */
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
