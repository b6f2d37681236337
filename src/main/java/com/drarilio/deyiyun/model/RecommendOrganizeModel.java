/*
 * Carries a status string, a message list and a transfer payload that holds a list of ZzlbBean
 * entries, each a flat record of String, int and Object fields with one getter and setter each.
 * TransferBean and ZzlbBean are inner (non-static) classes, so each ZzlbBean is tied to a
 * TransferBean, which is tied to a RecommendOrganizeModel. The same field set, apart from the type
 * of yhlx, appears in SearchOrganizeModel's ZzjcxxListBean.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class RecommendOrganizeModel {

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
     * Not static: creating it with new needs an enclosing instance, written model.new
     * TransferBean(), and it keeps a hidden reference to that model.
     */
    public class TransferBean {

        private List<ZzlbBean> zzlb;

        public List<ZzlbBean> getZzlb() {
            return zzlb;
        }

        public void setZzlb(List<ZzlbBean> zzlb) {
            this.zzlb = zzlb;
        }

        /**
         * Also an inner class, so construction takes the form transfer.new ZzlbBean() and every
         * entry holds a reference back to its TransferBean.
         */
        public class ZzlbBean {

            /**
             * id is a primitive int and so reads 0 when never set, while zzjcxxid is a String that
             * reads null.
             */
            private int id;
            private String zzjcxxid;
            private String zzmc;
            /**
             * Object fields such as bymc accept any value with no type check; callers must test
             * the runtime type before casting, and they read null until set.
             */
            private Object bymc;
            private String zztx;
            private String zzjj;
            private String zzdk;
            private Object zzlxdm;
            private Object zzlxmc;
            /**
             * cysl is an int like id, defaulting to 0 when unset.
             */
            private int cysl;
            private Object xgksdm;
            private Object xgksmc;
            /**
             * sfjs, sfsq and ryzt are kept as raw Strings; no parsing or allowed-value check
             * happens in this class.
             */
            private String sfjs;
            private String czzdm;
            private String czzmc;
            private String gxzdm;
            private String gxzmc;
            private String cjsj;
            private String gxsj;
            private String sfsq;
            /**
             * yhlx is Object here but String in SearchOrganizeModel's matching class, so code
             * copying between the two must convert it.
             */
            private Object yhlx;
            private String ryzt;
            /**
             * The last three fields are Object, so their structure is not fixed by this class.
             */
            private Object zglys;
            private Object allglys;
            private Object allrylbs;

            /**
             * Plain accessor; no field in this class is derived from another, so each getter
             * returns exactly what its setter stored.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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
             * Returns the raw Object; a later setter call with a different type replaces it
             * without complaint.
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
             * Returns 0 both for an unset count and for a real zero.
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

            public String getSfsq() {
                return sfsq;
            }

            public void setSfsq(String sfsq) {
                this.sfsq = sfsq;
            }

            public Object getYhlx() {
                return yhlx;
            }

            /**
             * Accepts any Object, including null, overwriting the previous value.
             */
            public void setYhlx(Object yhlx) {
                this.yhlx = yhlx;
            }

            public String getRyzt() {
                return ryzt;
            }

            public void setRyzt(String ryzt) {
                this.ryzt = ryzt;
            }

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

            /**
             * Returns whatever was last stored by setAllrylbs, or null.
             */
            public Object getAllrylbs() {
                return allrylbs;
            }

            public void setAllrylbs(Object allrylbs) {
                this.allrylbs = allrylbs;
            }
        }
    }
}
