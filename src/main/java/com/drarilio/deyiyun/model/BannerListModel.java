/*
 * Holds a response of a status string, a message list and a transfer payload carrying a list of
 * SylbsBean records. Values travel in through setters and out through getters unchanged. No
 * sorting, filtering or validation happens here, so list order and any duplicates are exactly as
 * set.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class BannerListModel {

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
         * Stored as the caller's list reference; null stays null, so callers must check before
         * iterating.
         */
        private List<SylbsBean> sylbs;

        public List<SylbsBean> getSylbs() {
            return sylbs;
        }

        public void setSylbs(List<SylbsBean> sylbs) {
            this.sylbs = sylbs;
        }

        /**
         * Static nested record; its String fields start null and its two int fields start at 0
         * until set.
         */
        public static class SylbsBean {

            private int id;
            private String tjid;
            private String tjlx;
            private String tjddm;
            private String lbtpdz;
            /**
             * Plain int with no range check; nothing in this class sorts sylbs by it, so any
             * ordering must be done by the caller.
             */
            private int tjxh;
            private String cjsj;
            private String gxsj;
            /**
             * Held as a String rather than a boolean, so any text is passed through and no
             * interpretation happens here.
             */
            private String sfxs;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTjid() {
                return tjid;
            }

            public void setTjid(String tjid) {
                this.tjid = tjid;
            }

            public String getTjlx() {
                return tjlx;
            }

            public void setTjlx(String tjlx) {
                this.tjlx = tjlx;
            }

            public String getTjddm() {
                return tjddm;
            }

            public void setTjddm(String tjddm) {
                this.tjddm = tjddm;
            }

            public String getLbtpdz() {
                return lbtpdz;
            }

            public void setLbtpdz(String lbtpdz) {
                this.lbtpdz = lbtpdz;
            }

            public int getTjxh() {
                return tjxh;
            }

            /**
             * Accepts any int, including zero or a negative value, and stores it unchanged.
             */
            public void setTjxh(int tjxh) {
                this.tjxh = tjxh;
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
        }
    }

}
