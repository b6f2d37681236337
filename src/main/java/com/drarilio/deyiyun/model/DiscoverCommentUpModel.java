/*
 * A data holder with the same outer shape as DiscoverCommentModel (status, transfer, messageList),
 * but its TransferBean holds one PlxxBean instead of a list. PlxxBean repeats the entry fields of
 * DiscoverCommentModel's PlxxesBean, adds an int id and has no nested reply list. None of these
 * classes is Serializable. All fields start as null or 0 until they are set.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Not related by inheritance to the other Discover*Model classes; the matching fields are separate
 * copies.
 */
public class DiscoverCommentUpModel {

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
         * A single entry, not a list; null until setPlxx runs.
         */
        private PlxxBean plxx;

        public PlxxBean getPlxx() {
            return plxx;
        }

        public void setPlxx(PlxxBean plxx) {
            this.plxx = plxx;
        }

        /**
         * Unlike the similar PlxxesBean in DiscoverCommentModel, this class does not implement
         * Serializable and has no child list, so Java serialization rejects it as it stands.
         */
        public static class PlxxBean {

            /**
             * A primitive int, so it reads 0 until setId is called.
             */
            private int id;
            private String plid;
            private String zplx;
            private String zpid;
            private String plrdm;
            private String plrmc;
            private String plrtx;
            private String plnr;
            private String plsj;
            /**
             * Object-typed; check the runtime type before casting.
             */
            private Object gxsj;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPlid() {
                return plid;
            }

            public void setPlid(String plid) {
                this.plid = plid;
            }

            public String getZplx() {
                return zplx;
            }

            public void setZplx(String zplx) {
                this.zplx = zplx;
            }

            public String getZpid() {
                return zpid;
            }

            public void setZpid(String zpid) {
                this.zpid = zpid;
            }

            public String getPlrdm() {
                return plrdm;
            }

            public void setPlrdm(String plrdm) {
                this.plrdm = plrdm;
            }

            public String getPlrmc() {
                return plrmc;
            }

            public void setPlrmc(String plrmc) {
                this.plrmc = plrmc;
            }

            public String getPlrtx() {
                return plrtx;
            }

            public void setPlrtx(String plrtx) {
                this.plrtx = plrtx;
            }

            public String getPlnr() {
                return plnr;
            }

            public void setPlnr(String plnr) {
                this.plnr = plnr;
            }

            public String getPlsj() {
                return plsj;
            }

            public void setPlsj(String plsj) {
                this.plsj = plsj;
            }

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }
        }
    }
}
