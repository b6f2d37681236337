/*
 * Holds a reply whose payload is a list of question items whose type belongs to
 * GeneralQuestionListModel, so this reply and that one share one item class. Like the other
 * replies it is a mutable bean with a status and a message list.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/queryAllZxtwGlyhForApp: the questions of a meeting as its manager sees them.
 */
public class ManagerQuestionModel {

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

        private List<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean> zxtwGlyyh;

        public List<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean> getZxtwGlyyh() {
            return zxtwGlyyh;
        }

        public void setZxtwGlyyh(List<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean> zxtwGlyyh) {
            this.zxtwGlyyh = zxtwGlyyh;
        }
    }

    /**
     * This nested class shadows the package's top-level MessageListBean inside
     * ManagerQuestionModel, so messageList is typed by this one; the two have the same fields but
     * are distinct types and cannot be assigned to each other.
     */
    public static class MessageListBean {

        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
