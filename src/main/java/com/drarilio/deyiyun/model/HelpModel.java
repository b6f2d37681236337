/*
 * transfer carries xjnr, one page of help entries, each a docId and a docName. The caller reads
 * getTransfer().getXjnr(); this object holds only the page in its reply, so loading more means
 * merging lists outside it.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/queryHelpDocForApp: a page of help documents.
 */
public class HelpModel {

    private String status;
    private TransferBean transfer;
    /**
     * Package-level MessageListBean, as no nested one is declared here.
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

        /**
         * Null when absent rather than empty; iterate only after a null check.
         */
        private List<XjnrBean> xjnr;

        public List<XjnrBean> getXjnr() {
            return xjnr;
        }

        public void setXjnr(List<XjnrBean> xjnr) {
            this.xjnr = xjnr;
        }

        public static class XjnrBean {

            /**
             * docId stays a string; nothing parses or checks it.
             */
            private String docId;
            private String docName;

            public String getDocId() {
                return docId;
            }

            public void setDocId(String docId) {
                this.docId = docId;
            }

            public String getDocName() {
                return docName;
            }

            public void setDocName(String docName) {
                this.docName = docName;
            }
        }
    }
}
