/*
 * Holds a reply whose payload is a list of entries with five string fields. Every class is a
 * mutable bean with a default constructor and a getter/setter per field, with no validation, so
 * anything absent stays null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/freelogin/searchGglbForApp: the system notices.
 */
public class ServiceBoardModel {

    private String status;
    /**
     * Null when the reply lacks a payload; check it before calling getXtggs.
     */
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
     * Has no other fields, so the reply's payload yields only this list.
     */
    public static class TransferBean {

        /**
         * Null when the payload has no list; the order is kept as given, since nothing here sorts
         * or filters it.
         */
        private List<XtggsBean> xtggs;

        public List<XtggsBean> getXtggs() {
            return xtggs;
        }

        public void setXtggs(List<XtggsBean> xtggs) {
            this.xtggs = xtggs;
        }

        /**
         * All five fields are strings; nothing here parses, compares or orders them, so any value,
         * including one in an unexpected format, is stored unchanged.
         */
        public static class XtggsBean {

            private String ggid;
            private String ggbt;
            private String ggnr;
            private String xskssj;
            private String xsjssj;

            public String getGgid() {
                return ggid;
            }

            public void setGgid(String ggid) {
                this.ggid = ggid;
            }

            public String getGgbt() {
                return ggbt;
            }

            public void setGgbt(String ggbt) {
                this.ggbt = ggbt;
            }

            public String getGgnr() {
                return ggnr;
            }

            public void setGgnr(String ggnr) {
                this.ggnr = ggnr;
            }

            public String getXskssj() {
                return xskssj;
            }

            public void setXskssj(String xskssj) {
                this.xskssj = xskssj;
            }

            public String getXsjssj() {
                return xsjssj;
            }

            public void setXsjssj(String xsjssj) {
                this.xsjssj = xsjssj;
            }
        }
    }
}
