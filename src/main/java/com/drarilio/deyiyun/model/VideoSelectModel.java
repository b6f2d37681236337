/*
 * Uses the status, TransferBean and MessageListBean list envelope, where TransferBean holds an int
 * totalSize and a list of SpzylbBean records. Unlike the static nested beans in the other models,
 * TransferBean and SpzylbBean are inner classes. Each instance therefore keeps a reference to its
 * enclosing object and can only be created from one. The accessors only store and return values.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class VideoSelectModel {

    private String status;
    private TransferBean transfer;
    /**
     * Stored and returned by reference; may be null or empty.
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
     * As an inner class it needs an enclosing VideoSelectModel, as in model.new TransferBean();
     * creating it by reflection requires passing that outer instance as the constructor's first
     * argument.
     */
    public class TransferBean {
        /**
         * totalSize is kept apart from spzylb, and nothing ties it to the list size; for example,
         * totalSize 20 with a ten-element list is accepted as is.
         */
        private int totalSize;
        /**
         * The list is shared by reference between setter and getter and can be null.
         */
        private List<SpzylbBean> spzylb;

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public List<SpzylbBean> getSpzylb() {
            return spzylb;
        }

        public void setSpzylb(List<SpzylbBean> spzylb) {
            this.spzylb = spzylb;
        }

        /**
         * Also an inner class, so each record must be created from a TransferBean, as in
         * transfer.new SpzylbBean().
         */
        public class SpzylbBean {

            /**
             * id is the only primitive and reads 0 when unset; the nine String fields read null.
             */
            private int id;
            private String spid;
            private String yhdm;
            private String spgs;
            private String wjdx;
            /**
             * wjljurl, wjdx and the other text fields are stored unparsed, so any conversion is
             * left to callers.
             */
            private String wjljurl;
            private String sfxs;
            private String spflmc;
            private String spmc;
            private String cjsj;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSpid() {
                return spid;
            }

            public void setSpid(String spid) {
                this.spid = spid;
            }

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getSpgs() {
                return spgs;
            }

            public void setSpgs(String spgs) {
                this.spgs = spgs;
            }

            public String getWjdx() {
                return wjdx;
            }

            public void setWjdx(String wjdx) {
                this.wjdx = wjdx;
            }

            public String getWjljurl() {
                return wjljurl;
            }

            public void setWjljurl(String wjljurl) {
                this.wjljurl = wjljurl;
            }

            public String getSfxs() {
                return sfxs;
            }

            public void setSfxs(String sfxs) {
                this.sfxs = sfxs;
            }

            public String getSpflmc() {
                return spflmc;
            }

            public void setSpflmc(String spflmc) {
                this.spflmc = spflmc;
            }

            public String getSpmc() {
                return spmc;
            }

            public void setSpmc(String spmc) {
                this.spmc = spmc;
            }

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
            }
        }
    }
}
