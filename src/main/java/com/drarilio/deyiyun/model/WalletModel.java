/*
 * Uses the status, TransferBean and MessageListBean list envelope. TransferBean wraps one
 * ZdxxDTOBean holding three Strings, read through getTransfer().getZdxxDTO(), and each link may be
 * null. No accessor parses, checks or relates the values.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class WalletModel {

    private String status;
    private TransferBean transfer;
    /**
     * Returned by the same reference it was set with; may be null.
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

    /**
     * Static nested, like ZdxxDTOBean, so neither needs an outer instance.
     */
    public static class TransferBean {

        private ZdxxDTOBean zdxxDTO;

        public ZdxxDTOBean getZdxxDTO() {
            return zdxxDTO;
        }

        public void setZdxxDTO(ZdxxDTOBean zdxxDTO) {
            this.zdxxDTO = zdxxDTO;
        }

        public static class ZdxxDTOBean {

            /**
             * zje, ktxje and bktxje are Strings, so arithmetic on them needs parsing first, and
             * nothing here enforces any relation among the three.
             */
            private String zje;
            private String ktxje;
            private String bktxje;

            public String getZje() {
                return zje;
            }

            public void setZje(String zje) {
                this.zje = zje;
            }

            public String getKtxje() {
                return ktxje;
            }

            public void setKtxje(String ktxje) {
                this.ktxje = ktxje;
            }

            public String getBktxje() {
                return bktxje;
            }

            public void setBktxje(String bktxje) {
                this.bktxje = bktxje;
            }
        }
    }
}
