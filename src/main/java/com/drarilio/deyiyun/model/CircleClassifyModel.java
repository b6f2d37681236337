/*
 * Holds a response envelope whose transfer payload lists ZmkxxlbBean records, each an int id, an
 * int px, five string fields and one Object field. TransferBean and ZmkxxlbBean are inner
 * (non-static) classes, so each instance is tied to an enclosing instance: a ZmkxxlbBean needs a
 * TransferBean, which in turn needs a CircleClassifyModel. The class only stores values and never
 * sorts the list by px.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class CircleClassifyModel {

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
     * Non-static, so code outside this class creates one as model.new TransferBean(), and each
     * instance keeps a hidden reference to that model.
     */
    public class TransferBean {
        private List<ZmkxxlbBean> zmkxxlb;

        public List<ZmkxxlbBean> getZmkxxlb() {
            return zmkxxlb;
        }

        public void setZmkxxlb(List<ZmkxxlbBean> zmkxxlb) {
            this.zmkxxlb = zmkxxlb;
        }

        /**
         * Also non-static: creating one needs an existing TransferBean, e.g. transfer.new
         * ZmkxxlbBean(), and the record holds a reference to that TransferBean.
         */
        public class ZmkxxlbBean {

            private int id;
            private String mkid;
            private String mkmc;
            private String tbdz;
            private String sfky;
            private String cjsj;
            /**
             * Object rather than String, unlike cjsj, so its runtime type must be checked before
             * casting.
             */
            private Object gxsj;
            /**
             * Primitive int, so a record that never had it set reads px 0; getZmkxxlb returns the
             * records in stored order, whatever their px values.
             */
            private int px;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMkid() {
                return mkid;
            }

            public void setMkid(String mkid) {
                this.mkid = mkid;
            }

            public String getMkmc() {
                return mkmc;
            }

            public void setMkmc(String mkmc) {
                this.mkmc = mkmc;
            }

            public String getTbdz() {
                return tbdz;
            }

            public void setTbdz(String tbdz) {
                this.tbdz = tbdz;
            }

            public String getSfky() {
                return sfky;
            }

            public void setSfky(String sfky) {
                this.sfky = sfky;
            }

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
            }

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }

            public int getPx() {
                return px;
            }

            public void setPx(int px) {
                this.px = px;
            }
        }
    }

}
