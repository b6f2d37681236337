/*
 * Holds a status string, a message list and a transfer payload listing ZzjcxxListBean entries,
 * flat records of String, int and Object fields with one getter and setter each. TransferBean and
 * ZzjcxxListBean are inner, non-static classes, so each entry is bound to a TransferBean and that
 * to a SearchOrganizeModel. The entry fields match RecommendOrganizeModel's ZzlbBean except that
 * yhlx is a String here.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class SearchOrganizeModel {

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

    /**
     * Constructing one with new needs an enclosing model, written model.new TransferBean(), and
     * the instance keeps a reference to it.
     */
    public class TransferBean {

        private List<ZzjcxxListBean> zzjcxxList;

        /**
         * Returns the list reference itself; edits through it change this bean, and it is null
         * until set.
         */
        public List<ZzjcxxListBean> getZzjcxxList() {
            return zzjcxxList;
        }

        public void setZzjcxxList(List<ZzjcxxListBean> zzjcxxList) {
            this.zzjcxxList = zzjcxxList;
        }

        /**
         * Inner class of TransferBean, created as transfer.new ZzjcxxListBean(); getters and
         * setters are not in field order, and three fields are declared after them.
         */
        public class ZzjcxxListBean {

            /**
             * id and cysl are primitive ints, so unset values read 0 and cannot be told apart from
             * a real zero.
             */
            private int id;
            private String zzjcxxid;
            private String zzmc;
            /**
             * Object fields accept any value without a type check and read null until set; callers
             * must test the runtime type before casting.
             */
            private Object bymc;
            private String zztx;
            private String zzjj;
            private String zzdk;
            private Object zzlxdm;
            private Object zzlxmc;
            private int cysl;
            private Object xgksdm;
            private Object xgksmc;
            private String sfjs;
            private String czzdm;
            private String czzmc;
            private String gxzdm;
            private String gxzmc;
            private String cjsj;
            private String gxsj;
            private String sfsq;
            /**
             * yhlx is a String here, unlike the Object field of the same name in
             * RecommendOrganizeModel, so copying between the two needs a conversion when the other
             * side holds a non-String.
             */
            private String yhlx;
            /**
             * ryzt and sfsq are raw Strings; no value check happens in this class.
             */
            private String ryzt;

            /**
             * Accessors for ryzt, sfsq, id and yhlx come first, ahead of the rest; their order has
             * no effect on behaviour.
             */
            public String getRyzt() {
                return ryzt;
            }

            public void setRyzt(String ryzt) {
                this.ryzt = ryzt;
            }

            public String getSfsq() {
                return sfsq;
            }

            public void setSfsq(String sfsq) {
                this.sfsq = sfsq;
            }

            /**
             * Returns 0 for an entry whose id was never set.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getYhlx() {
                return yhlx;
            }

            public void setYhlx(String yhlx) {
                this.yhlx = yhlx;
            }

            public String getZzjcxxid() {
                return zzjcxxid;
            }

            public void setZzjcxxid(String zzjcxxid) {
                this.zzjcxxid = zzjcxxid;
            }

            public String getZzmc() {
                return zzmc;
            }

            public void setZzmc(String zzmc) {
                this.zzmc = zzmc;
            }

            /**
             * Returns the raw Object exactly as stored.
             */
            public Object getBymc() {
                return bymc;
            }

            public void setBymc(Object bymc) {
                this.bymc = bymc;
            }

            public String getZztx() {
                return zztx;
            }

            public void setZztx(String zztx) {
                this.zztx = zztx;
            }

            public String getZzjj() {
                return zzjj;
            }

            public void setZzjj(String zzjj) {
                this.zzjj = zzjj;
            }

            public String getZzdk() {
                return zzdk;
            }

            public void setZzdk(String zzdk) {
                this.zzdk = zzdk;
            }

            public Object getZzlxdm() {
                return zzlxdm;
            }

            public void setZzlxdm(Object zzlxdm) {
                this.zzlxdm = zzlxdm;
            }

            public Object getZzlxmc() {
                return zzlxmc;
            }

            public void setZzlxmc(Object zzlxmc) {
                this.zzlxmc = zzlxmc;
            }

            /**
             * Same 0-for-unset rule as getId.
             */
            public int getCysl() {
                return cysl;
            }

            public void setCysl(int cysl) {
                this.cysl = cysl;
            }

            public Object getXgksdm() {
                return xgksdm;
            }

            public void setXgksdm(Object xgksdm) {
                this.xgksdm = xgksdm;
            }

            public Object getXgksmc() {
                return xgksmc;
            }

            public void setXgksmc(Object xgksmc) {
                this.xgksmc = xgksmc;
            }

            public String getSfjs() {
                return sfjs;
            }

            public void setSfjs(String sfjs) {
                this.sfjs = sfjs;
            }

            public String getCzzdm() {
                return czzdm;
            }

            public void setCzzdm(String czzdm) {
                this.czzdm = czzdm;
            }

            public String getCzzmc() {
                return czzmc;
            }

            public void setCzzmc(String czzmc) {
                this.czzmc = czzmc;
            }

            public String getGxzdm() {
                return gxzdm;
            }

            public void setGxzdm(String gxzdm) {
                this.gxzdm = gxzdm;
            }

            public String getGxzmc() {
                return gxzmc;
            }

            public void setGxzmc(String gxzmc) {
                this.gxzmc = gxzmc;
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
             * zglys, allglys and allrylbs are declared at the bottom of the class, but Java fields
             * are visible to every method regardless of position, so these accessors compile and
             * work normally.
             */
            public Object getZglys() {
                return zglys;
            }

            public void setZglys(Object zglys) {
                this.zglys = zglys;
            }

            public Object getAllglys() {
                return allglys;
            }

            public void setAllglys(Object allglys) {
                this.allglys = allglys;
            }

            public Object getAllrylbs() {
                return allrylbs;
            }

            public void setAllrylbs(Object allrylbs) {
                this.allrylbs = allrylbs;
            }

            /**
             * Field declarations placed after the methods still belong to every ZzjcxxListBean
             * instance and start as null.
             */
            private Object zglys;
            private Object allglys;
            private Object allrylbs;
        }
    }
}
