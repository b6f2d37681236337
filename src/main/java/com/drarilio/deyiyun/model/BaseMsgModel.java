/*
 * Holds a response of a status string, a message list and a transfer payload wrapping one
 * YsxxdtoBean record. Setters store values as given and getters return them unchanged, with no
 * validation or copying, so an unset field reads as null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class BaseMsgModel {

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
         * A single record, null until setYsxxdto runs, so callers must null-check it before
         * reading its fields.
         */
        private YsxxdtoBean ysxxdto;

        public YsxxdtoBean getYsxxdto() {
            return ysxxdto;
        }

        public void setYsxxdto(YsxxdtoBean ysxxdto) {
            this.ysxxdto = ysxxdto;
        }

        /**
         * Static nested record; every field is a reference type, so all of them start null.
         */
        public static class YsxxdtoBean {

            private String ysdm;
            private String lxfs;
            private String ksmc;
            private String zcmc;
            private String yymc;
            private String scly;
            private String txptdz;
            /**
             * Declared Object, so callers must check the runtime type before casting; a mismatch
             * fails only at that cast.
             */
            private Object zxzt;
            private Object zxid;
            private String ysxm;
            /**
             * Wildcard List<?>: elements read back only as Object, and nothing but null can be
             * added through this reference.
             */
            private List<?> zxfyList;

            /**
             * The getters and setters are not in field order; each pair still reads and writes
             * only its own field.
             */
            public String getYsxm() {
                return ysxm;
            }

            public void setYsxm(String ysxm) {
                this.ysxm = ysxm;
            }

            public Object getZxid() {
                return zxid;
            }

            public void setZxid(Object zxid) {
                this.zxid = zxid;
            }

            public String getYsdm() {
                return ysdm;
            }

            public void setYsdm(String ysdm) {
                this.ysdm = ysdm;
            }

            public String getLxfs() {
                return lxfs;
            }

            public void setLxfs(String lxfs) {
                this.lxfs = lxfs;
            }

            public String getKsmc() {
                return ksmc;
            }

            public void setKsmc(String ksmc) {
                this.ksmc = ksmc;
            }

            public String getZcmc() {
                return zcmc;
            }

            public void setZcmc(String zcmc) {
                this.zcmc = zcmc;
            }

            public String getYymc() {
                return yymc;
            }

            public void setYymc(String yymc) {
                this.yymc = yymc;
            }

            public String getScly() {
                return scly;
            }

            public void setScly(String scly) {
                this.scly = scly;
            }

            public Object getZxzt() {
                return zxzt;
            }

            /**
             * Accepts any Object, including null.
             */
            public void setZxzt(Object zxzt) {
                this.zxzt = zxzt;
            }

            public String getTxptdz() {
                return txptdz;
            }

            public void setTxptdz(String txptdz) {
                this.txptdz = txptdz;
            }

            public List<?> getZxfyList() {
                return zxfyList;
            }

            /**
             * Keeps the caller's list reference, so later changes to that list show through
             * getZxfyList; null is stored as is.
             */
            public void setZxfyList(List<?> zxfyList) {
                this.zxfyList = zxfyList;
            }

        }
    }

}
