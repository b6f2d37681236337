/*
 * After an upload, the caller reads getTransfer().getImgPath() for the stored path; transfer is
 * null when the reply has none, so check it before reading imgPath.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/user/uploadImg (avatar upload): transfer.imgPath is the stored picture.
 */
public class HeadModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, since no nested class of that name is declared here.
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
         * Kept exactly as received; nothing here joins it with a host or checks its form.
         */
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
