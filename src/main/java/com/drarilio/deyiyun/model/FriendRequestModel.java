/*
 * transfer carries yhtxlList, the pending requests, each with four strings: hydm, hymc, txtpdz and
 * bz. A screen reads the list through getTransfer().getYhtxlList(), and both transfer and the list
 * may be null when the reply omits them.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/xssddhysqtz: pending friend requests.
 */
public class FriendRequestModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, since this class declares none of its own.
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
         * Held by reference exactly as set, with no copy, filter or sort, so entry order is the
         * reply's order.
         */
        private List<YhtxlListBean> yhtxlList;

        public List<YhtxlListBean> getYhtxlList() {
            return yhtxlList;
        }

        public void setYhtxlList(List<YhtxlListBean> yhtxlList) {
            this.yhtxlList = yhtxlList;
        }

        /**
         * Every field may be null independently; bz is kept as plain text with no length or
         * content check.
         */
        public static class YhtxlListBean {

            private String hydm;
            private String hymc;
            private String txtpdz;
            private String bz;

            public String getHydm() {
                return hydm;
            }

            public void setHydm(String hydm) {
                this.hydm = hydm;
            }

            public String getHymc() {
                return hymc;
            }

            public void setHymc(String hymc) {
                this.hymc = hymc;
            }

            public String getTxtpdz() {
                return txtpdz;
            }

            public void setTxtpdz(String txtpdz) {
                this.txtpdz = txtpdz;
            }

            public String getBz() {
                return bz;
            }

            public void setBz(String bz) {
                this.bz = bz;
            }
        }
    }
}
