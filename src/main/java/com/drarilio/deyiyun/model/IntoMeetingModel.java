/*
 * Holds a three-part reply: a status String, a transfer holder that wraps one HlLiveZbgkjlBean
 * record, and a list of MessageListBean entries. Every class here is a plain mutable holder:
 * setters store the reference they are given with no checks, and getters return that same
 * reference. No constructor fills anything in, so each object and String field reads null, and the
 * int id reads 0, until a setter runs. Reaching the record takes getTransfer() then
 * getHlLiveZbgkjl(), and either step can return null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class IntoMeetingModel {

    /**
     * Kept as a String rather than a number or enum, so comparing it against expected values is
     * left to the caller.
     */
    private String status;
    private TransferBean transfer;
    /**
     * The list is stored and returned without copying, so changes a caller makes to the returned
     * list show up in this model.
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

    /**
     * Wraps a single field, which places the record one level below transfer.
     */
    public static class TransferBean {

        private HlLiveZbgkjlBean hlLiveZbgkjl;

        public HlLiveZbgkjlBean getHlLiveZbgkjl() {
            return hlLiveZbgkjl;
        }

        public void setHlLiveZbgkjl(HlLiveZbgkjlBean hlLiveZbgkjl) {
            this.hlLiveZbgkjl = hlLiveZbgkjl;
        }

        public static class HlLiveZbgkjlBean {

            /**
             * The record's only primitive field: an unset value reads 0, never null, so a real 0
             * cannot be told apart from a missing value.
             */
            private int id;
            /**
             * This and the other ten String fields are stored verbatim; the class does no parsing
             * or format checks on any of them.
             */
            private String gkjlid;
            private String hyid;
            private String yhxm;
            private String yhdm;
            private String jrsj;
            private String tcsj;
            private String dcgksj;
            private String gkwz;
            private String cjsj;
            private String gxsj;
            private String gklx;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGkjlid() {
                return gkjlid;
            }

            public void setGkjlid(String gkjlid) {
                this.gkjlid = gkjlid;
            }

            public String getHyid() {
                return hyid;
            }

            public void setHyid(String hyid) {
                this.hyid = hyid;
            }

            public String getYhxm() {
                return yhxm;
            }

            public void setYhxm(String yhxm) {
                this.yhxm = yhxm;
            }

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getJrsj() {
                return jrsj;
            }

            public void setJrsj(String jrsj) {
                this.jrsj = jrsj;
            }

            public String getTcsj() {
                return tcsj;
            }

            public void setTcsj(String tcsj) {
                this.tcsj = tcsj;
            }

            public String getDcgksj() {
                return dcgksj;
            }

            public void setDcgksj(String dcgksj) {
                this.dcgksj = dcgksj;
            }

            public String getGkwz() {
                return gkwz;
            }

            public void setGkwz(String gkwz) {
                this.gkwz = gkwz;
            }

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
            }

            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }

            public String getGklx() {
                return gklx;
            }

            public void setGklx(String gklx) {
                this.gklx = gklx;
            }
        }
    }
}
