/*
 * Holds a response envelope of status, transfer and messageList, where transfer carries a list of
 * WdlbBean records. Each WdlbBean is a flat set of twelve fields with matching getters and
 * setters. None of the classes validates, copies or computes anything, so whatever is stored is
 * returned unchanged. There is no constructor, so each object starts with null references and zero
 * ints until its setters are called.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class DocumentModel {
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
         * Null until setWdlb is called; the getter returns the same list object, so changes made
         * through it show up here.
         */
        private List<WdlbBean> wdlb;

        public List<WdlbBean> getWdlb() {
            return wdlb;
        }

        public void setWdlb(List<WdlbBean> wdlb) {
            this.wdlb = wdlb;
        }

        /**
         * Static nested class, so instances can be created without a DocumentModel or TransferBean
         * instance.
         */
        public static class WdlbBean {
            /**
             * The two int fields, id and wdxh, read as 0 when never set, so a stored 0 cannot be
             * told apart from a missing value; the String fields read as null instead.
             */
            private int id;
            private String wdid;
            private String hyid;
            private String wdgs;
            private String wdtdz;
            private String wddz;
            private int wdxh;
            private String wdsm;
            private String cjsj;
            /**
             * Typed Object, so it accepts any value, and callers must check its runtime type
             * before casting.
             */
            private Object gxsj;
            private String sfxs;
            private String tpdzurl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getWdid() {
                return wdid;
            }

            public void setWdid(String wdid) {
                this.wdid = wdid;
            }

            public String getHyid() {
                return hyid;
            }

            public void setHyid(String hyid) {
                this.hyid = hyid;
            }

            public String getWdgs() {
                return wdgs;
            }

            public void setWdgs(String wdgs) {
                this.wdgs = wdgs;
            }

            public String getWdtdz() {
                return wdtdz;
            }

            public void setWdtdz(String wdtdz) {
                this.wdtdz = wdtdz;
            }

            public String getWddz() {
                return wddz;
            }

            public void setWddz(String wddz) {
                this.wddz = wddz;
            }

            public int getWdxh() {
                return wdxh;
            }

            public void setWdxh(int wdxh) {
                this.wdxh = wdxh;
            }

            public String getWdsm() {
                return wdsm;
            }

            public void setWdsm(String wdsm) {
                this.wdsm = wdsm;
            }

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
            }

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }

            public String getSfxs() {
                return sfxs;
            }

            public void setSfxs(String sfxs) {
                this.sfxs = sfxs;
            }

            public String getTpdzurl() {
                return tpdzurl;
            }

            public void setTpdzurl(String tpdzurl) {
                this.tpdzurl = tpdzurl;
            }
        }
    }
}
