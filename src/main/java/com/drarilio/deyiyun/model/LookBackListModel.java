/*
 * Holds a parsed response in the common status, transfer, messageList shape. Its TransferBean
 * carries two lists: endHyjl of MeetingListModel items, and ksdmmcs of KsdmmcsBean pairs of two
 * strings. Each accessor only stores or returns its reference, with no copying, so a list that was
 * never set stays null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LookBackListModel {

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
         * Uses the same MeetingListModel element type as LookDeskModel and MainRecommendModel, so
         * code written for a List<MeetingListModel> accepts this list unchanged.
         */
        private List<MeetingListModel> endHyjl;

        private List<KsdmmcsBean> ksdmmcs;

        public List<MeetingListModel> getEndHyjl() {
            return endHyjl;
        }

        public void setEndHyjl(List<MeetingListModel> endHyjl) {
            this.endHyjl = endHyjl;
        }

        public List<KsdmmcsBean> getKsdmmcs() {
            return ksdmmcs;
        }

        public void setKsdmmcs(List<KsdmmcsBean> ksdmmcs) {
            this.ksdmmcs = ksdmmcs;
        }

        public static class KsdmmcsBean {
            /**
             * Both fields are Strings here, while fields with the same names in LiveRoomModel's
             * FhclbsBean are typed Object. Moving a value between the two needs a cast or a
             * conversion.
             */
            private String yljgksdm;
            private String yljgksmc;

            public String getYljgksdm() {
                return yljgksdm;
            }

            public void setYljgksdm(String yljgksdm) {
                this.yljgksdm = yljgksdm;
            }

            public String getYljgksmc() {
                return yljgksmc;
            }

            public void setYljgksmc(String yljgksmc) {
                this.yljgksmc = yljgksmc;
            }
        }
    }
}
