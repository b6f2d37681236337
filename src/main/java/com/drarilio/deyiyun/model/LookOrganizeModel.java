/*
 * Holds a parsed response in the common status, transfer, messageList shape. Its TransferBean
 * carries a single zzjcxx value typed RecommendOrganizeModel.TransferBean.ZzlbBean, reusing that
 * nested type instead of declaring its own.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LookOrganizeModel {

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

    /**
     * Declared without static, so each instance is tied to an enclosing LookOrganizeModel and can
     * only be created as outer.new TransferBean(). The TransferBean classes in the sibling models
     * are static and have no such tie.
     */
    public class TransferBean {

        private RecommendOrganizeModel.TransferBean.ZzlbBean zzjcxx;

        public RecommendOrganizeModel.TransferBean.ZzlbBean getZzjcxx() {
            return zzjcxx;
        }

        public void setZzjcxx(RecommendOrganizeModel.TransferBean.ZzlbBean zzjcxx) {
            this.zzjcxx = zzjcxx;
        }


    }
}
