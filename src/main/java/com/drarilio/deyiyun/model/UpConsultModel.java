/*
 * Models a three-part envelope: a status string, a TransferBean, and a list of MessageListBean
 * entries. TransferBean adds one more level by wrapping a single ZxjlBean, which holds the flat
 * record fields. To read a record field, a caller goes through getTransfer(), then getZxjl(), then
 * that field's getter. Any step can return null if its setter was never called. Every setter
 * stores its argument as given and every getter returns it unchanged, so no value is checked or
 * converted here.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class UpConsultModel {

    /**
     * status is kept as a raw String; no values are checked or compared here, so callers decide
     * which values count as success.
     */
    private String status;
    private TransferBean transfer;
    /**
     * The same list reference is stored and returned, so a change made through the list from
     * getMessageList() shows up for everyone holding that list; it may also be null or empty.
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
     * Declared static, so it can be created without an enclosing UpConsultModel instance.
     */
    public static class TransferBean {

        private ZxjlBean zxjl;

        public ZxjlBean getZxjl() {
            return zxjl;
        }

        public void setZxjl(ZxjlBean zxjl) {
            this.zxjl = zxjl;
        }

        public static class ZxjlBean {

            /**
             * id is a primitive int, so an unset value reads as 0 rather than null, and a caller
             * cannot tell a stored zero from a missing one.
             */
            private int id;
            /**
             * The eleven fields from zxid to zxjssj are Strings stored as given; any parsing or
             * comparison of their contents is up to the caller.
             */
            private String zxid;
            private String zxrdm;
            private String zxrmc;
            private String zxrzh;
            private String ysdm;
            private String ysmc;
            private String zxzt;
            private String sfyx;
            private String cjsj;
            private String gxsj;
            private String zxjssj;
            /**
             * xbmc, csrq and txtpdz are typed Object, so they accept any value; callers must check
             * the runtime type before casting, because a wrong cast throws ClassCastException.
             */
            private Object xbmc;
            private Object csrq;
            private Object txtpdz;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getZxid() {
                return zxid;
            }

            public void setZxid(String zxid) {
                this.zxid = zxid;
            }

            public String getZxrdm() {
                return zxrdm;
            }

            public void setZxrdm(String zxrdm) {
                this.zxrdm = zxrdm;
            }

            public String getZxrmc() {
                return zxrmc;
            }

            public void setZxrmc(String zxrmc) {
                this.zxrmc = zxrmc;
            }

            public String getZxrzh() {
                return zxrzh;
            }

            public void setZxrzh(String zxrzh) {
                this.zxrzh = zxrzh;
            }

            public String getYsdm() {
                return ysdm;
            }

            public void setYsdm(String ysdm) {
                this.ysdm = ysdm;
            }

            public String getYsmc() {
                return ysmc;
            }

            public void setYsmc(String ysmc) {
                this.ysmc = ysmc;
            }

            public String getZxzt() {
                return zxzt;
            }

            public void setZxzt(String zxzt) {
                this.zxzt = zxzt;
            }

            public String getSfyx() {
                return sfyx;
            }

            public void setSfyx(String sfyx) {
                this.sfyx = sfyx;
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

            public String getZxjssj() {
                return zxjssj;
            }

            public void setZxjssj(String zxjssj) {
                this.zxjssj = zxjssj;
            }

            public Object getXbmc() {
                return xbmc;
            }

            public void setXbmc(Object xbmc) {
                this.xbmc = xbmc;
            }

            public Object getCsrq() {
                return csrq;
            }

            public void setCsrq(Object csrq) {
                this.csrq = csrq;
            }

            public Object getTxtpdz() {
                return txtpdz;
            }

            public void setTxtpdz(Object txtpdz) {
                this.txtpdz = txtpdz;
            }
        }
    }
}
