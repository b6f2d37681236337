/*
 * One value comes back through two nesting levels: transfer holds hl_sys_xtzd, which holds the
 * single string mrz. Reading it means getTransfer().getHl_sys_xtzd().getMrz(), and a missing level
 * at either step yields null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/getSysxtzdByDmAndFdmForApp: one dictionary entry.
 */
public class GetModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, as no nested one is declared here.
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
         * The underscores carry into getHl_sys_xtzd and setHl_sys_xtzd, so renaming the field
         * means renaming both accessors and their callers.
         */
        private HlSysXtzdBean hl_sys_xtzd;

        public HlSysXtzdBean getHl_sys_xtzd() {
            return hl_sys_xtzd;
        }

        public void setHl_sys_xtzd(HlSysXtzdBean hl_sys_xtzd) {
            this.hl_sys_xtzd = hl_sys_xtzd;
        }

        public static class HlSysXtzdBean {

            private String mrz;

            public String getMrz() {
                return mrz;
            }

            public void setMrz(String mrz) {
                this.mrz = mrz;
            }
        }
    }
}
