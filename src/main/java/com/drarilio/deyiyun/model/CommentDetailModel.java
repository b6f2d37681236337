/*
 * Holds one reply for a comment's detail: status, message list and a transfer payload whose single
 * field reuses the comment bean type from GetCommentModel, with plain accessors and no logic.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 评论回复观点详情
 */

public class CommentDetailModel {

    private String status;
    private List<MessageListBean> messageList;
    private TransferBean transfer;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    public TransferBean getTransfer() {
        return transfer;
    }

    public void setTransfer(TransferBean transfer) {
        this.transfer = transfer;
    }

    public static class TransferBean {

        /**
         * Because this field's type is GetCommentModel.TransferBean.SpplsBean, any change to that
         * nested class changes what this reply can hold.
         */
        private GetCommentModel.TransferBean.SpplsBean plxq;

        public GetCommentModel.TransferBean.SpplsBean getPlxq() {
            return plxq;
        }

        public void setPlxq(GetCommentModel.TransferBean.SpplsBean plxq) {
            this.plxq = plxq;
        }
    }
}
