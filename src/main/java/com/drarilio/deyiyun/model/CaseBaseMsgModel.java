/*
 * Wraps the record in two levels: the reply's transfer object holds one hlRvJkdaGrzl object, which
 * carries eight string fields. A reader goes getTransfer, then getHlRvJkdaGrzl, then the field
 * getters, and each step can be null if the reply left that level out. Every field is a String, so
 * values arrive as text and any parsing is up to the caller.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of returnvisit/queryHzgrzl: a patient's personal record.
 */
public class CaseBaseMsgModel {

    private String status;
    private TransferBean transfer;
    /**
     * Uses the package-level MessageListBean, as no nested class of that name is declared here.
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
     * Holds a single record object rather than a list, so one reply carries one record.
     */
    public static class TransferBean {

        private HlRvJkdaGrzlBean hlRvJkdaGrzl;

        public HlRvJkdaGrzlBean getHlRvJkdaGrzl() {
            return hlRvJkdaGrzl;
        }

        public void setHlRvJkdaGrzl(HlRvJkdaGrzlBean hlRvJkdaGrzl) {
            this.hlRvJkdaGrzl = hlRvJkdaGrzl;
        }

        /**
         * All eight fields default to null, and no setter validates or trims its input.
         */
        public static class HlRvJkdaGrzlBean {

            /**
             * Field names mirror the accessor names exactly, so renaming one means renaming its
             * getter, its setter and every caller.
             */
            private String hzxm;
            private String xbmc;
            private String csny;
            private String hyzk;
            private String syzz;
            private String jzbs;
            private String ywgms;
            private String swjcwgms;

            public String getHzxm() {
                return hzxm;
            }

            public void setHzxm(String hzxm) {
                this.hzxm = hzxm;
            }

            public String getXbmc() {
                return xbmc;
            }

            public void setXbmc(String xbmc) {
                this.xbmc = xbmc;
            }

            public String getCsny() {
                return csny;
            }

            public void setCsny(String csny) {
                this.csny = csny;
            }

            public String getHyzk() {
                return hyzk;
            }

            public void setHyzk(String hyzk) {
                this.hyzk = hyzk;
            }

            public String getSyzz() {
                return syzz;
            }

            public void setSyzz(String syzz) {
                this.syzz = syzz;
            }

            public String getJzbs() {
                return jzbs;
            }

            public void setJzbs(String jzbs) {
                this.jzbs = jzbs;
            }

            public String getYwgms() {
                return ywgms;
            }

            public void setYwgms(String ywgms) {
                this.ywgms = ywgms;
            }

            public String getSwjcwgms() {
                return swjcwgms;
            }

            public void setSwjcwgms(String swjcwgms) {
                this.swjcwgms = swjcwgms;
            }
        }
    }
}
