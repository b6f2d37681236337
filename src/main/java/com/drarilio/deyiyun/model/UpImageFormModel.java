/*
 * Follows the same envelope shape of status, TransferBean and MessageListBean list. Here
 * TransferBean wraps a single ZbwdBean, so a record field is reached through getTransfer(), then
 * getZbwd(), then the field's getter. Any link can be null when it was never set. All accessors
 * only store and return values, with no validation, copying or derived state.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class UpImageFormModel {

    private String status;
    private TransferBean transfer;
    /**
     * Getter and setter share one list reference, so changes through either side are visible to
     * both; null and empty are both possible.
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
     * Static nested, so instances need no enclosing UpImageFormModel.
     */
    public static class TransferBean {

        private ZbwdBean zbwd;

        public ZbwdBean getZbwd() {
            return zbwd;
        }

        public void setZbwd(ZbwdBean zbwd) {
            this.zbwd = zbwd;
        }

        public static class ZbwdBean {

            /**
             * id and wdxh are the two primitive ints here and read as 0 when unset; the remaining
             * String fields read as null.
             */
            private int id;
            private String wdid;
            private String hyid;
            private String wdgs;
            private String wdtdz;
            private String wddz;
            /**
             * wdxh is an int while every sibling field except id is a String or Object, so any
             * ordering by wdxh compares numbers, not text.
             */
            private int wdxh;
            private String wdsm;
            private String cjsj;
            private String gxsj;
            private String sfxs;
            /**
             * tpdzurl is typed Object, so it can hold any type; check its runtime type before
             * casting it to a String or anything else.
             */
            private Object tpdzurl;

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

            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }

            public String getSfxs() {
                return sfxs;
            }

            public void setSfxs(String sfxs) {
                this.sfxs = sfxs;
            }

            public Object getTpdzurl() {
                return tpdzurl;
            }

            public void setTpdzurl(Object tpdzurl) {
                this.tpdzurl = tpdzurl;
            }
        }
    }
}
