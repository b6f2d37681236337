/*
 * Holds one server reply in three parts: a status string, a transfer payload, and a list of
 * code/text pairs typed by the package's top-level MessageListBean. The payload nests one more
 * level, a list of entry beans with three string fields. Every class is a mutable bean with a
 * default constructor and one getter/setter pair per field, so an instance starts empty and is
 * filled field by field, with nothing checked.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/getSysxtzdForApp: the dictionary entries of one item code.
 */
public class HospitalModel {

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
         * Null, not empty, until set; the getter hands back the same list object, so a caller's
         * edits change this bean.
         */
        private List<HlSysXtzdsBean> hl_sys_xtzds;

        public List<HlSysXtzdsBean> getHl_sys_xtzds() {
            return hl_sys_xtzds;
        }

        public void setHl_sys_xtzds(List<HlSysXtzdsBean> hl_sys_xtzds) {
            this.hl_sys_xtzds = hl_sys_xtzds;
        }

        public static class HlSysXtzdsBean {

            private String dm;
            private String mc;
            private String mrz;

            public String getDm() {
                return dm;
            }

            public void setDm(String dm) {
                this.dm = dm;
            }

            public String getMc() {
                return mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public String getMrz() {
                return mrz;
            }

            public void setMrz(String mrz) {
                this.mrz = mrz;
            }
        }
    }
}
