/*
 * Holds a reply whose payload is a list of picture entries, each with three string fields. Classes
 * are mutable beans with a default constructor and one getter/setter pair per field; nothing is
 * validated, so absent parts stay null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/cxgglbByHyid: the banner pictures of a meeting room.
 */
public class LiveBannerModel {

    private String status;
    /**
     * Null when the reply came without a payload, so reach ggtps only after a null check.
     */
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
         * Null when the payload has none; its order is whatever the list was built in, since
         * nothing here sorts it.
         */
        private List<GgtpsBean> ggtps;

        public List<GgtpsBean> getGgtps() {
            return ggtps;
        }

        public void setGgtps(List<GgtpsBean> ggtps) {
            this.ggtps = ggtps;
        }

        /**
         * All three fields are kept as raw strings; nothing here parses, checks or links them.
         */
        public static class GgtpsBean {

            private String ggtpdz;
            private String gglx;
            private String lxdm;

            public String getGgtpdz() {
                return ggtpdz;
            }

            public void setGgtpdz(String ggtpdz) {
                this.ggtpdz = ggtpdz;
            }

            public String getGglx() {
                return gglx;
            }

            public void setGglx(String gglx) {
                this.gglx = gglx;
            }

            public String getLxdm() {
                return lxdm;
            }

            public void setLxdm(String lxdm) {
                this.lxdm = lxdm;
            }
        }
    }
}
