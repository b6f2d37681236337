/*
 * transfer carries zxtwPtyh, a list of question entries with five strings each, and the class
 * declares its own MessageListBean of code and value. A reader goes getTransfer(), getZxtwPtyh(),
 * then the entry getters, guarding each level for null. shzt is a plain string kept as received;
 * no field here is checked or converted.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/queryAllZxtwPtyhForApp: the questions of a meeting as a viewer sees them.
 */
public class GeneralQuestionListModel {

    private String status;
    private TransferBean transfer;
    /**
     * Here MessageListBean means the nested class at the bottom, which shadows the package-level
     * one, so entries are code/value pairs.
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
         * Null when the key is missing, which is not the same as an empty list of no questions.
         */
        private List<ZxtwPtyhBean> zxtwPtyh;

        public List<ZxtwPtyhBean> getZxtwPtyh() {
            return zxtwPtyh;
        }

        public void setZxtwPtyh(List<ZxtwPtyhBean> zxtwPtyh) {
            this.zxtwPtyh = zxtwPtyh;
        }

        public static class ZxtwPtyhBean {

            /**
             * twid stays a string, so equality checks on it are text comparisons.
             */
            private String twid;
            private String twnr;
            private String twrmc;
            private String twsj;
            private String shzt;

            public String getTwid() {
                return twid;
            }

            public void setTwid(String twid) {
                this.twid = twid;
            }

            public String getTwnr() {
                return twnr;
            }

            public void setTwnr(String twnr) {
                this.twnr = twnr;
            }

            public String getTwrmc() {
                return twrmc;
            }

            public void setTwrmc(String twrmc) {
                this.twrmc = twrmc;
            }

            public String getTwsj() {
                return twsj;
            }

            public void setTwsj(String twsj) {
                this.twsj = twsj;
            }

            public String getShzt() {
                return shzt;
            }

            public void setShzt(String shzt) {
                this.shzt = shzt;
            }
        }
    }

    /**
     * Shadows the package-level MessageListBean inside this class only; other classes still see
     * theirs.
     */
    public static class MessageListBean {

        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
