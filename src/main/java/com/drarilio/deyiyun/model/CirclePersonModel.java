/*
 * Holds one reply carrying a person's details for the circle feature: a status string, a message
 * list and a transfer payload whose ResDTOBean holds fourteen string fields. Values flow in
 * through setters and out through getters, with no computing or validation, and any field never
 * set reads as null. TransferBean and ResDTOBean are non-static inner classes, so each must be
 * made from an instance of its enclosing class.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * 圈子获取个人信息
 */
public class CirclePersonModel {

    /**
     * Stored as given; no status value is checked in this class.
     */
    private String status;
    private TransferBean transfer;
    /**
     * Stored by reference, not copied, and null until set.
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
     * Non-static, so code outside must write person.new TransferBean() with a CirclePersonModel in
     * hand.
     */
    public class TransferBean {

        private ResDTOBean resDTO;

        public ResDTOBean getResDTO() {
            return resDTO;
        }

        public void setResDTO(ResDTOBean resDTO) {
            this.resDTO = resDTO;
        }

        /**
         * Created through an existing TransferBean, as in transfer.new ResDTOBean(); every field
         * is a String, so there are no primitive defaults and an unset field is null.
         */
        public class ResDTOBean {

            /**
             * Each setter writes only its own field, so pairs with matching prefixes such as
             * zyyydm and zyyymc, or rzlxdm and rzlxmc, are never kept consistent by this class.
             */
            private String yhdm;
            private String txtpdz;
            private String zyyydm;
            private String zyyymc;
            private String yjksdm;
            private String yjks;
            private String yhxm;
            private String yhzcdm;
            private String yhzcmc;
            private String shzt;
            private String lxfs;
            private String dwmc;
            private String rzlxdm;
            private String rzlxmc;

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getYhxm() {
                return yhxm;
            }

            public void setYhxm(String yhxm) {
                this.yhxm = yhxm;
            }

            public String getTxtpdz() {
                return txtpdz;
            }

            public void setTxtpdz(String txtpdz) {
                this.txtpdz = txtpdz;
            }

            public String getZyyydm() {
                return zyyydm;
            }

            public void setZyyydm(String zyyydm) {
                this.zyyydm = zyyydm;
            }

            public String getZyyymc() {
                return zyyymc;
            }

            public void setZyyymc(String zyyymc) {
                this.zyyymc = zyyymc;
            }

            public String getYjksdm() {
                return yjksdm;
            }

            public void setYjksdm(String yjksdm) {
                this.yjksdm = yjksdm;
            }

            public String getYjks() {
                return yjks;
            }

            public void setYjks(String yjks) {
                this.yjks = yjks;
            }

            public String getYhzcdm() {
                return yhzcdm;
            }

            public void setYhzcdm(String yhzcdm) {
                this.yhzcdm = yhzcdm;
            }

            public String getYhzcmc() {
                return yhzcmc;
            }

            public void setYhzcmc(String yhzcmc) {
                this.yhzcmc = yhzcmc;
            }

            public String getShzt() {
                return shzt;
            }

            public void setShzt(String shzt) {
                this.shzt = shzt;
            }

            public String getLxfs() {
                return lxfs;
            }

            public void setLxfs(String lxfs) {
                this.lxfs = lxfs;
            }

            public String getDwmc() {
                return dwmc;
            }

            public void setDwmc(String dwmc) {
                this.dwmc = dwmc;
            }

            public String getRzlxdm() {
                return rzlxdm;
            }

            public void setRzlxdm(String rzlxdm) {
                this.rzlxdm = rzlxdm;
            }

            public String getRzlxmc() {
                return rzlxmc;
            }

            public void setRzlxmc(String rzlxmc) {
                this.rzlxmc = rzlxmc;
            }
        }
    }
}
