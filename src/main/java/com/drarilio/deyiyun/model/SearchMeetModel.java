/*
 * Holds a reply whose payload is one list of MeetingListModel items, the same type
 * IntraduceMsgModel's meeting list holds. A mutable bean; unset parts stay null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/searchMeetingForApp: the meetings that match.
 */
public class SearchMeetModel {

    private String status;
    /**
     * Null when the reply has no payload; read all_hyjl_dto only after checking it.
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

    public static class TransferBean {

        /**
         * Null, not empty, when unset, so callers must check for null before reading its size.
         */
        private List<MeetingListModel> all_hyjl_dto;

        public List<MeetingListModel> getAll_hyjl_dto() {
            return all_hyjl_dto;
        }

        public void setAll_hyjl_dto(List<MeetingListModel> all_hyjl_dto) {
            this.all_hyjl_dto = all_hyjl_dto;
        }
    }
}
