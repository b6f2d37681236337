/*
 * Holds a response made of a status string, a transfer payload and a message list. Values arrive
 * only through the setters, which do no checks, so any field may be null until it is set.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class AddGroupModel {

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
         * Typed List<?>, so elements read back only as Object, and nothing but null can be added
         * through this reference.
         */
        private List<?> qlcyList;

        public List<?> getQlcyList() {
            return qlcyList;
        }

        public void setQlcyList(List<?> qlcyList) {
            this.qlcyList = qlcyList;
        }
    }

}
