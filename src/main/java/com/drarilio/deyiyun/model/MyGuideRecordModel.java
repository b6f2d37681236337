/*
 * Holds a status, a transfer payload and a message list; the payload's only content is the zdjls
 * list, whose element type comes from GuideListModel.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 我的指导意见model
 */
public class MyGuideRecordModel {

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
         * Reuses GuideListModel.TransferBean.CyrylbsBean as the element type, so any change to
         * that class changes what each zdjls entry holds.
         */
        private List<GuideListModel.TransferBean.CyrylbsBean> zdjls;

        public List<GuideListModel.TransferBean.CyrylbsBean> getZdjls() {
            return zdjls;
        }

        public void setZdjls(List<GuideListModel.TransferBean.CyrylbsBean> zdjls) {
            this.zdjls = zdjls;
        }
    }
}
