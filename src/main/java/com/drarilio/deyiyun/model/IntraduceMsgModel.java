/*
 * Holds a reply whose payload pairs one person bean with a list of meeting items. The item list
 * reuses MeetingListModel, the same type SearchMeetModel's result list holds, so both replies can
 * feed code written for that type. The person bean has six plain string fields with no conversion.
 * All classes are mutable beans filled through setters, and any part not set, including both
 * payload members, stays null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/selectZjrJbxxByYhdm: a speaker and a page of the speaker's meetings.
 */
public class IntraduceMsgModel {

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
         * A single object rather than a list, so the reply holds at most one person; null until
         * set.
         */
        private ZjrxxBean zjrxx;
        /**
         * Items are MeetingListModel instances, not a bean nested in this class, so any change to
         * that type reaches this reply, the search reply and every row that wraps one.
         */
        private List<MeetingListModel> zjrxgsps;

        public ZjrxxBean getZjrxx() {
            return zjrxx;
        }

        public void setZjrxx(ZjrxxBean zjrxx) {
            this.zjrxx = zjrxx;
        }

        public List<MeetingListModel> getZjrxgsps() {
            return zjrxgsps;
        }

        public void setZjrxgsps(List<MeetingListModel> zjrxgsps) {
            this.zjrxgsps = zjrxgsps;
        }

        /**
         * Getters return exactly what was set, with no trimming or defaults, so a missing value
         * reaches the caller as null.
         */
        public static class ZjrxxBean {

            private String yhdm;
            private String yhmc;
            private String zjrtx;
            private String zcmc;
            private String yljgmc;
            private String ksmc;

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

            public String getZjrtx() {
                return zjrtx;
            }

            public void setZjrtx(String zjrtx) {
                this.zjrtx = zjrtx;
            }

            public String getZcmc() {
                return zcmc;
            }

            public void setZcmc(String zcmc) {
                this.zcmc = zcmc;
            }

            public String getYljgmc() {
                return yljgmc;
            }

            public void setYljgmc(String yljgmc) {
                this.yljgmc = yljgmc;
            }

            public String getKsmc() {
                return ksmc;
            }

            public void setKsmc(String ksmc) {
                this.ksmc = ksmc;
            }
        }
    }
}
