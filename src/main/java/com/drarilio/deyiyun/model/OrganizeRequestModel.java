/*
 * Holds one response as mutable data: a status string, a TransferBean payload and a list of
 * MessageListBean entries. The payload's only content is ytxdrylb, a list of YtxdrylbBean records.
 * Unlike the static nested payloads in several sibling models, TransferBean and YtxdrylbBean are
 * inner classes, so each instance is tied to an enclosing instance. Getters and setters store and
 * return values unchanged, with no checks or copies, so unset references stay null and id stays 0.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class OrganizeRequestModel {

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
     * Non-static inner class, so outside code must create it as model.new TransferBean(). Every
     * instance holds a hidden reference to its OrganizeRequestModel.
     */
    public class TransferBean {
        private List<YtxdrylbBean> ytxdrylb;

        public List<YtxdrylbBean> getYtxdrylb() {
            return ytxdrylb;
        }

        public void setYtxdrylb(List<YtxdrylbBean> ytxdrylb) {
            this.ytxdrylb = ytxdrylb;
        }

        /**
         * Also non-static, so a YtxdrylbBean can only be created through a TransferBean instance,
         * for example transfer.new YtxdrylbBean().
         */
        public class YtxdrylbBean {
            /**
             * Primitive int, so an unset id reads 0.
             */
            private int id;
            private String zzjgid;
            private String yhdm;
            private String yhmc;
            private String yhtx;
            private String yhdh;
            private String zzjcxxid;
            private String yhlx;
            private String ryzt;
            /**
             * yqrydm, yqrymc, yqsj, shrydm, shrymc and shsj are declared Object, so they take any
             * value and readers must check the runtime type or cast. shsm and czlx, by contrast,
             * are Strings here.
             */
            private Object yqrydm;
            private Object yqrymc;
            private Object yqsj;
            private String shsm;
            private Object shrydm;
            private Object shrymc;
            private Object shsj;
            private String cjsj;
            private String gxsj;
            private String czlx;
            private String zztx;
            private String zzmc;

            /**
             * zztx is the one field this record has that ZzrylbBean in OrganizeStructureModel
             * lacks. The two classes share every other field name, but ZzrylbBean types shsm, gxsj
             * and czlx as Object, so moving those values into these String fields needs a cast.
             */
            public String getZztx() {
                return zztx;
            }

            public void setZztx(String zztx) {
                this.zztx = zztx;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getZzjgid() {
                return zzjgid;
            }

            public void setZzjgid(String zzjgid) {
                this.zzjgid = zzjgid;
            }

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getYhmc() {
                return yhmc;
            }

            public void setYhmc(String yhmc) {
                this.yhmc = yhmc;
            }

            public String getYhtx() {
                return yhtx;
            }

            public void setYhtx(String yhtx) {
                this.yhtx = yhtx;
            }

            public String getYhdh() {
                return yhdh;
            }

            public void setYhdh(String yhdh) {
                this.yhdh = yhdh;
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

            public String getYhlx() {
                return yhlx;
            }

            public void setYhlx(String yhlx) {
                this.yhlx = yhlx;
            }

            public String getRyzt() {
                return ryzt;
            }

            public void setRyzt(String ryzt) {
                this.ryzt = ryzt;
            }

            public Object getYqrydm() {
                return yqrydm;
            }

            public void setYqrydm(Object yqrydm) {
                this.yqrydm = yqrydm;
            }

            public Object getYqrymc() {
                return yqrymc;
            }

            public void setYqrymc(Object yqrymc) {
                this.yqrymc = yqrymc;
            }

            public Object getYqsj() {
                return yqsj;
            }

            public void setYqsj(Object yqsj) {
                this.yqsj = yqsj;
            }

            public String getShsm() {
                return shsm;
            }

            public void setShsm(String shsm) {
                this.shsm = shsm;
            }

            public Object getShrydm() {
                return shrydm;
            }

            public void setShrydm(Object shrydm) {
                this.shrydm = shrydm;
            }

            public Object getShrymc() {
                return shrymc;
            }

            public void setShrymc(Object shrymc) {
                this.shrymc = shrymc;
            }

            public Object getShsj() {
                return shsj;
            }

            public void setShsj(Object shsj) {
                this.shsj = shsj;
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

            public String getCzlx() {
                return czlx;
            }

            public void setCzlx(String czlx) {
                this.czlx = czlx;
            }
        }
    }
}
