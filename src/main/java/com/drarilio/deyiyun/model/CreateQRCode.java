/*
 * Holds one reply whose transfer payload carries a single string: status, message list and that
 * string, each reached through plain getters and setters with no logic or checks.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 二维码
 */
public class CreateQRCode {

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

    /**
     * Static nested class, so it can be created without a CreateQRCode.
     */
    public static class TransferBean {

        /**
         * Stored and returned exactly as set; nothing here decodes or checks it, and it is null
         * until set.
         */
        private String ysewm;

        public String getYsewm() {
            return ysewm;
        }

        public void setYsewm(String ysewm) {
            this.ysewm = ysewm;
        }
    }
}
