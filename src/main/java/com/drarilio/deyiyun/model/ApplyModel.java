/*
 * Fields start null and hold only what the setters or a deserializer give them, so reading
 * getTransfer().getZbjl() needs a null check at both levels.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/searchMyMeetingForApp: the meetings the user applied for or runs.
 */
public class ApplyModel {

    private String status;
    private TransferBean transfer;
    /**
     * Same MessageListBean type that other replies carry their server messages in.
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

    public static class TransferBean {

        private List<MeetingListModel> zbjl;

        public List<MeetingListModel> getZbjl() {
            return zbjl;
        }

        public void setZbjl(List<MeetingListModel> zbjl) {
            this.zbjl = zbjl;
        }
    }
}
