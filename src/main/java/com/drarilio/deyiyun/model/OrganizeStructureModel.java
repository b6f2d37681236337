/*
 * Holds one response as mutable data: a status string, a TransferBean payload and a list of
 * MessageListBean entries. The payload carries the strings zzjgid, yhlx and zzjgmc plus two lists:
 * zzmklb of ZzmklbBean records and zzrylb of ZzrylbBean records. TransferBean and both record
 * types are non-static inner classes, so instances must be created from the outer instance inward.
 * Accessors store and return values unchanged, with no validation or copying, leaving references
 * null and ints 0 until set.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class OrganizeStructureModel {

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
     * Non-static inner class, so build it with model.new TransferBean(). Each instance keeps a
     * hidden reference to its OrganizeStructureModel.
     */
    public class TransferBean {
        private String zzjgid;
        private String yhlx;
        private String zzjgmc;
        /**
         * zzmklb and zzrylb are independent lists. Nothing here ties a ZzrylbBean to a ZzmklbBean,
         * even where both carry zzjgid or zzjcxxid values, so matching them is up to the caller.
         */
        private List<ZzmklbBean> zzmklb;
        private List<ZzrylbBean> zzrylb;

        public String getZzjgid() {
            return zzjgid;
        }

        public void setZzjgid(String zzjgid) {
            this.zzjgid = zzjgid;
        }

        public String getYhlx() {
            return yhlx;
        }

        public void setYhlx(String yhlx) {
            this.yhlx = yhlx;
        }

        public String getZzjgmc() {
            return zzjgmc;
        }

        public void setZzjgmc(String zzjgmc) {
            this.zzjgmc = zzjgmc;
        }

        public List<ZzrylbBean> getZzrylb() {
            return zzrylb;
        }

        public void setZzrylb(List<ZzrylbBean> zzrylb) {
            this.zzrylb = zzrylb;
        }

        public List<ZzmklbBean> getZzmklb() {
            return zzmklb;
        }

        public void setZzmklb(List<ZzmklbBean> zzmklb) {
            this.zzmklb = zzmklb;
        }

        /**
         * Inner class of TransferBean, so it is created as transfer.new ZzmklbBean().
         */
        public class ZzmklbBean {
            /**
             * id and cysl are primitive ints, so if never set they read 0 and a missing value
             * looks the same as a real 0.
             */
            private int id;
            private String zzjgid;
            private String zzjgmc;
            /**
             * sjzzid is held as a String like zzjgid, so comparing the two needs equals rather
             * than ==.
             */
            private String sjzzid;
            private int cysl;
            private String zzjcxxid;
            private String sfky;
            private String cjsj;
            /**
             * gxsj is Object while cjsj is a String, so code treating the two alike must check
             * gxsj for null and then cast it or call toString on it.
             */
            private Object gxsj;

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

            public String getZzjgmc() {
                return zzjgmc;
            }

            public void setZzjgmc(String zzjgmc) {
                this.zzjgmc = zzjgmc;
            }

            public String getSjzzid() {
                return sjzzid;
            }

            public void setSjzzid(String sjzzid) {
                this.sjzzid = sjzzid;
            }

            public int getCysl() {
                return cysl;
            }

            public void setCysl(int cysl) {
                this.cysl = cysl;
            }

            public String getZzjcxxid() {
                return zzjcxxid;
            }

            public void setZzjcxxid(String zzjcxxid) {
                this.zzjcxxid = zzjcxxid;
            }

            public String getSfky() {
                return sfky;
            }

            public void setSfky(String sfky) {
                this.sfky = sfky;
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
        }

        /**
         * Inner class of TransferBean, created as transfer.new ZzrylbBean(). It has the same field
         * names as YtxdrylbBean in OrganizeRequestModel except zztx, but shsm, gxsj and czlx are
         * Object here rather than String.
         */
        public class ZzrylbBean {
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
             * yqrydm, yqrymc, yqsj, shsm, shrydm, shrymc, shsj, gxsj and czlx are all Object, so
             * they accept any value and readers must check the runtime type before use.
             */
            private Object yqrydm;
            private Object yqrymc;
            private Object yqsj;
            private Object shsm;
            private Object shrydm;
            private Object shrymc;
            private Object shsj;
            private String cjsj;
            private Object gxsj;
            private Object czlx;
            private String zzmc;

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

            public Object getShsm() {
                return shsm;
            }

            public void setShsm(Object shsm) {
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

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }

            public Object getCzlx() {
                return czlx;
            }

            public void setCzlx(Object czlx) {
                this.czlx = czlx;
            }
        }
    }
}
