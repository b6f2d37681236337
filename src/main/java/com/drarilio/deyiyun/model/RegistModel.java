/*
 * Holds a status string, a message list and a transfer payload that pairs a YhxxBean with an
 * Authorization string, all set and read through unchecked accessors.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class RegistModel {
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
     * Static nested, so it can be built without an enclosing RegistModel.
     */
    public static class TransferBean {

        private YhxxBean yhxx;
        /**
         * The field name starts with a capital letter; getAuthorization and setAuthorization are
         * its only access path, and it is null until set.
         */
        private String Authorization;

        public YhxxBean getYhxx() {
            return yhxx;
        }

        public void setYhxx(YhxxBean yhxx) {
            this.yhxx = yhxx;
        }

        public String getAuthorization() {
            return Authorization;
        }

        public void setAuthorization(String Authorization) {
            this.Authorization = Authorization;
        }

    }
}
