/*
 * Holds one reply with city data: status, message list and a transfer payload carrying a list of
 * strings, all as plain fields with getters and setters and no logic.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 城市数据
 */
public class CityModel {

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
     * Static, so it can be created on its own with new CityModel.TransferBean().
     */
    public static class TransferBean {

        /**
         * Stored by reference and null until set; an empty list and a missing one are different
         * states for callers.
         */
        private List<String> shis;

        public List<String> getShis() {
            return shis;
        }

        public void setShis(List<String> shis) {
            this.shis = shis;
        }
    }
}
