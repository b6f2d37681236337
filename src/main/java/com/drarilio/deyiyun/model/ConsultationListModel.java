/*
 * Holds one reply with consultation lists: status, message list and a transfer payload whose
 * ZxxxDTOBean carries three separate lists of ConsultationModel, a string and an int. Data passes
 * only through plain getters and setters; no field is computed from another, and unset lists are
 * null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 会诊列表
 */
public class ConsultationListModel {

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

    /**
     * Static nested class, so new ConsultationListModel.TransferBean() works with no outer
     * instance.
     */
    public static class TransferBean {

        private ZxxxDTOBean zxxxDTO;

        public ZxxxDTOBean getZxxxDTO() {
            return zxxxDTO;
        }

        public void setZxxxDTO(ZxxxDTOBean zxxxDTO) {
            this.zxxxDTO = zxxxDTO;
        }

        /**
         * Static as well, so it can be built on its own.
         */
        public static class ZxxxDTOBean {

            /**
             * The three lists are independent: each is stored by reference, and any of them may be
             * null while the others are set.
             */
            private List<ConsultationModel> wzxList;
            private List<ConsultationModel> zxzList;
            private List<ConsultationModel> yzxList;
            /**
             * Held as a raw string with no parsing.
             */
            private String xtsj;
            /**
             * A plain int not tied to any list: setting yzxList with five entries leaves yzxrs
             * unchanged, and it reads 0 when never set.
             */
            private int yzxrs;

            public String getXtsj() {
                return xtsj;
            }

            public void setXtsj(String xtsj) {
                this.xtsj = xtsj;
            }

            public int getYzxrs() {
                return yzxrs;
            }

            public void setYzxrs(int yzxrs) {
                this.yzxrs = yzxrs;
            }

            public List<ConsultationModel> getWzxList() {
                return wzxList;
            }

            public void setWzxList(List<ConsultationModel> wzxList) {
                this.wzxList = wzxList;
            }

            public List<ConsultationModel> getZxzList() {
                return zxzList;
            }

            public void setZxzList(List<ConsultationModel> zxzList) {
                this.zxzList = zxzList;
            }

            public List<ConsultationModel> getYzxList() {
                return yzxList;
            }

            public void setYzxList(List<ConsultationModel> yzxList) {
                this.yzxList = yzxList;
            }

        }
    }
}
