/*
 * Holds a reply whose payload nests one record bean with a single string field; both endpoints
 * named below return this same shape. Mutable beans throughout, and unset parts stay null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of returnvisit/beginSpth and returnvisit/closeSpth: the service record of a call.
 */
public class StartTimeModel {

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
         * One object, not a list; reading mxid means getTransfer().getZxfwmx().getMxid(), and
         * either of the first two can be null.
         */
        private ZxfwmxBean zxfwmx;

        public ZxfwmxBean getZxfwmx() {
            return zxfwmx;
        }

        public void setZxfwmx(ZxfwmxBean zxfwmx) {
            this.zxfwmx = zxfwmx;
        }

        public static class ZxfwmxBean {

            /**
             * Kept as the raw string; nothing here parses or checks it.
             */
            private String mxid;

            public String getMxid() {
                return mxid;
            }

            public void setMxid(String mxid) {
                this.mxid = mxid;
            }
        }
    }
}
