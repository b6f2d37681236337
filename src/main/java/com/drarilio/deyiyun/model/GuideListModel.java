/*
 * Holds a status string, a TransferBean and a list of MessageListBean; the TransferBean keeps a
 * list of CyrylbsBean records made of plain fields with getters and setters. HomeModel stores a
 * single CyrylbsBean for one of its items, so changes to this record type reach that class too.
 * Values pass through unchanged and unchecked. Unset references are null and the int id reads 0.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 智能导引首页数据结构
 */
public class GuideListModel {

    private String status;
    private TransferBean transfer;
    /**
     * Null until set; an empty list and a null list are different states that the caller has to
     * tell apart.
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
         * Each element is a separate record; order and duplicates are kept exactly as set, since
         * nothing here sorts or removes entries.
         */
        private List<CyrylbsBean> cyrylbs;

        public List<CyrylbsBean> getCyrylbs() {
            return cyrylbs;
        }

        public void setCyrylbs(List<CyrylbsBean> cyrylbs) {
            this.cyrylbs = cyrylbs;
        }

        /**
         * Sixteen fields. The accessors for fjhm, rymdStr and glydm come before those for id, but
         * member order has no effect on behaviour.
         */
        public static class CyrylbsBean {
            private int id;
            private String fjhm;
            /**
             * A single String; any splitting of its contents is done by callers, not here.
             */
            private String rymdStr;
            private String fwid;
            private String cyrdm;
            private String cyrmc;
            private String cyrylx;
            private String fwlxdm;
            private String fwlxmc;
            private String ycfwmc;
            private String cjsj;
            private String gxsj;
            /**
             * jrsj and tcsj are typed Object while cjsj and gxsj beside them are Strings, so
             * callers must check the runtime type of these two before casting.
             */
            private Object jrsj;
            private Object tcsj;
            /**
             * Stored as a String rather than a boolean, so any test on it is a string comparison
             * made by the caller.
             */
            private String sfyx;
            private String glydm;

            public String getFjhm() {
                return fjhm;
            }

            public void setFjhm(String fjhm) {
                this.fjhm = fjhm;
            }

            public String getRymdStr() {
                return rymdStr;
            }

            public void setRymdStr(String rymdStr) {
                this.rymdStr = rymdStr;
            }

            /**
             * Returns the stored String as set, possibly null; nothing here supplies a default.
             */
            public String getGlydm() {
                return glydm;
            }

            public void setGlydm(String glydm) {
                this.glydm = glydm;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFwid() {
                return fwid;
            }

            public void setFwid(String fwid) {
                this.fwid = fwid;
            }

            public String getCyrdm() {
                return cyrdm;
            }

            public void setCyrdm(String cyrdm) {
                this.cyrdm = cyrdm;
            }

            public String getCyrmc() {
                return cyrmc;
            }

            public void setCyrmc(String cyrmc) {
                this.cyrmc = cyrmc;
            }

            public String getCyrylx() {
                return cyrylx;
            }

            public void setCyrylx(String cyrylx) {
                this.cyrylx = cyrylx;
            }

            public String getFwlxdm() {
                return fwlxdm;
            }

            public void setFwlxdm(String fwlxdm) {
                this.fwlxdm = fwlxdm;
            }

            public String getFwlxmc() {
                return fwlxmc;
            }

            public void setFwlxmc(String fwlxmc) {
                this.fwlxmc = fwlxmc;
            }

            public String getYcfwmc() {
                return ycfwmc;
            }

            public void setYcfwmc(String ycfwmc) {
                this.ycfwmc = ycfwmc;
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

            /**
             * Returns the stored Object as is; a cast to the wrong type fails with
             * ClassCastException.
             */
            public Object getJrsj() {
                return jrsj;
            }

            public void setJrsj(Object jrsj) {
                this.jrsj = jrsj;
            }

            public Object getTcsj() {
                return tcsj;
            }

            public void setTcsj(Object tcsj) {
                this.tcsj = tcsj;
            }

            public String getSfyx() {
                return sfyx;
            }

            public void setSfyx(String sfyx) {
                this.sfyx = sfyx;
            }
        }
    }
}
