/*
 * Holds one response as mutable data: a status string, a list of MessageListBean entries and a
 * TransferBean payload whose only content is ycfwjl. Accessors store and return values unchanged,
 * so unset references stay null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class OverGuideModel {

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
         * Holds a single GuideListModel.TransferBean.CyrylbsBean rather than a list, reusing that
         * nested type directly, so any change to that type changes what this payload carries.
         */
        private GuideListModel.TransferBean.CyrylbsBean ycfwjl;

        public GuideListModel.TransferBean.CyrylbsBean getYcfwjl() {
            return ycfwjl;
        }

        public void setYcfwjl(GuideListModel.TransferBean.CyrylbsBean ycfwjl) {
            this.ycfwjl = ycfwjl;
        }

    }
}
