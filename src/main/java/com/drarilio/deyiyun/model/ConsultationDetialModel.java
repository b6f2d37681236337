/*
 * Holds one reply with consultation records: status, message list and a transfer payload with a
 * count, a string and a list of ConsultationModel. It has only plain accessors and never derives
 * one field from another.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 会诊详细信息
 */
public class ConsultationDetialModel {

    private String status;
    private List<MessageListBean> messageList;
    /**
     * Null until set; the setter keeps the caller's reference.
     */
    private TransferBean transfer;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    public TransferBean getTransfer() {
        return transfer;
    }

    public void setTransfer(TransferBean transfer) {
        this.transfer = transfer;
    }

    public static class TransferBean {

        /**
         * Not derived from hlRvZxjls; for example, setting a three-element list leaves totalSize
         * at whatever was last set, or 0 by default.
         */
        private int totalSize;
        /**
         * Held as an unparsed string.
         */
        private String xtsj;
        /**
         * Stored by reference and null until set, which differs from an empty list.
         */
        private List<ConsultationModel> hlRvZxjls;

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public String getXtsj() {
            return xtsj;
        }

        public void setXtsj(String xtsj) {
            this.xtsj = xtsj;
        }

        public List<ConsultationModel> getHlRvZxjls() {
            return hlRvZxjls;
        }

        public void setHlRvZxjls(List<ConsultationModel> hlRvZxjls) {
            this.hlRvZxjls = hlRvZxjls;
        }

    }
}
