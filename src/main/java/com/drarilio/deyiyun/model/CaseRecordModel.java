/*
 * Status, a transfer object and messages form the envelope; transfer holds one bczljy object with
 * three string fields. Reading the suggestion goes getTransfer, getBczljy, then getZlyj, and a
 * null is possible at each step when the reply omits that level.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of returnvisit/queryBcZxjy: the doctor's suggestion for one consultation.
 */
public class CaseRecordModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, since this class declares no nested one.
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
         * A single object, not a list: one reply carries one suggestion.
         */
        private BczljyBean bczljy;

        public BczljyBean getBczljy() {
            return bczljy;
        }

        public void setBczljy(BczljyBean bczljy) {
            this.bczljy = bczljy;
        }

        /**
         * Its three fields are plain strings with no parsing or validation, each null until set.
         */
        public static class BczljyBean {

            private String yjid;
            private String zlyj;
            private String zlsj;

            public String getYjid() {
                return yjid;
            }

            public void setYjid(String yjid) {
                this.yjid = yjid;
            }

            public String getZlyj() {
                return zlyj;
            }

            public void setZlyj(String zlyj) {
                this.zlyj = zlyj;
            }

            public String getZlsj() {
                return zlsj;
            }

            public void setZlsj(String zlsj) {
                this.zlsj = zlsj;
            }
        }
    }
}
