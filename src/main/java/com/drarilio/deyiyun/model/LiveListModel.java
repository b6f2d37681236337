/*
 * Carries a status String, a transfer holder and a list of MessageListBean entries. The transfer
 * holds a String xtsj plus a nested bean with three separate MeetingListModel lists. Reaching any
 * of those lists takes getTransfer(), getAll_hyjl_dto() and the list getter in turn, and each step
 * may return null because nothing is initialised.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LiveListModel {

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
         * Stored as a raw String; this class neither parses it nor checks its format.
         */
        private String xtsj;
        /**
         * Unlike the other camelCase names here, this name keeps its underscores, so its accessors
         * are getAll_hyjl_dto and setAll_hyjl_dto.
         */
        private AllHyjlDtoBean all_hyjl_dto;

        public String getXtsj() {
            return xtsj;
        }

        public void setXtsj(String xtsj) {
            this.xtsj = xtsj;
        }

        public AllHyjlDtoBean getAll_hyjl_dto() {
            return all_hyjl_dto;
        }

        public void setAll_hyjl_dto(AllHyjlDtoBean all_hyjl_dto) {
            this.all_hyjl_dto = all_hyjl_dto;
        }

        public static class AllHyjlDtoBean {
            /**
             * The three lists are independent fields; nothing here keeps them mutually exclusive
             * or stops one item from appearing in more than one list.
             */
            private List<MeetingListModel> onGoingMeetingList;
            private List<MeetingListModel> endMeetingList;
            private List<MeetingListModel> orderMeetingList;

            public List<MeetingListModel> getOnGoingMeetingList() {
                return onGoingMeetingList;
            }

            public void setOnGoingMeetingList(List<MeetingListModel> onGoingMeetingList) {
                this.onGoingMeetingList = onGoingMeetingList;
            }

            public List<MeetingListModel> getEndMeetingList() {
                return endMeetingList;
            }

            public void setEndMeetingList(List<MeetingListModel> endMeetingList) {
                this.endMeetingList = endMeetingList;
            }

            public List<MeetingListModel> getOrderMeetingList() {
                return orderMeetingList;
            }

            public void setOrderMeetingList(List<MeetingListModel> orderMeetingList) {
                this.orderMeetingList = orderMeetingList;
            }
        }
    }
}
