/*
 * Holds a parsed login response in the same status, transfer, messageList shape as the sibling
 * models. Its TransferBean carries a YhxxBean, an Authorization string and an openid string. Every
 * accessor only reads or writes its field, so a response without a payload leaves getTransfer()
 * null, and chained calls on it throw.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LoginModel {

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

        private YhxxBean yhxx;
        /**
         * Unlike its siblings, this field name keeps a capital first letter, while the accessors
         * use the usual getAuthorization and setAuthorization form. Code that looks fields up by
         * name must use "Authorization" exactly.
         */
        private String Authorization;
        private String openid;

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getOpenid() {
            return openid;
        }

        public String getAuthorization() {
            return Authorization;
        }

        public void setAuthorization(String Authorization) {
            this.Authorization = Authorization;
        }

        public YhxxBean getYhxx() {
            return yhxx;
        }

        public void setYhxx(YhxxBean yhxx) {
            this.yhxx = yhxx;
        }
    }
}
