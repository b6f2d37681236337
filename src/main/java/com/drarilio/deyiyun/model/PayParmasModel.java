/*
 * Holds a reply whose payload carries four strings for starting a WeChat payment. The Gson
 * annotation below maps the JSON key package onto packageX.
 */
package com.drarilio.deyiyun.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of pay/weChatUnifiedorderForApp: the signed WeChat order.
 */
public class PayParmasModel {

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
         * A string, not a number, so it is kept exactly as the server wrote it, with no numeric
         * reformatting.
         */
        private String timeStamp;
        private String nonceStr;
        /**
         * package is a Java keyword and can't name a field, so the annotation binds the JSON key
         * "package" to packageX; renaming the field is fine, but dropping the annotation leaves it
         * null.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
