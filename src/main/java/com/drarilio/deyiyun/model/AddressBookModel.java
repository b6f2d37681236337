/*
 * Holds a response envelope of a status string, a transfer payload and a message list, where the
 * transfer wraps a list of TxlyhxxListBean records. Data flows in only through setters and out
 * through getters, with nothing validated, copied or derived. Each getter therefore returns
 * exactly what was last set, or null or 0 if nothing was set. Both nested classes are static, so
 * each can be created without an instance of its enclosing class.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class AddressBookModel {

    private String status;
    private TransferBean transfer;
    /**
     * MessageListBean is not nested in this class, so it resolves to the type of that name in this
     * package.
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

    /**
     * Keeps the caller's list reference, so later changes to that list made through either side
     * show up in this model.
     */
    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    public static class TransferBean {
        /**
         * Holds the records in whatever order the setter received them; no sorting or
         * deduplication is applied, so duplicate entries stay.
         */
        private List<TxlyhxxListBean> txlyhxxList;

        public List<TxlyhxxListBean> getTxlyhxxList() {
            return txlyhxxList;
        }

        /**
         * Replaces the whole list reference; passing null leaves getTxlyhxxList returning null
         * rather than an empty list.
         */
        public void setTxlyhxxList(List<TxlyhxxListBean> txlyhxxList) {
            this.txlyhxxList = txlyhxxList;
        }

        /**
         * One record per list element; the String and Object fields default to null, and id
         * defaults to 0, until a setter runs.
         */
        public static class TxlyhxxListBean {

            /**
             * Primitive int, so a record whose id was never set reads as 0 and cannot be told
             * apart from one set to 0.
             */
            private int id;
            private String yhdm;
            private String yhzh;
            private String yhmm;
            private String yhmc;
            private String yhdh;
            /**
             * This and the other Object fields carry no declared type, so a caller must check the
             * runtime type before casting; a value of the wrong kind fails only at the cast, not
             * here.
             */
            private Object yhyx;
            private Object yhcsqr;
            private Object yhxbdm;
            private Object yhxbmc;
            private String yhlxdm;
            private String yhlxmc;
            private Object yhjgdm;
            private Object yhjgmc;
            private Object yhzcdm;
            private Object yhzcmc;
            private Object yhjbdm;
            private Object yhjbmc;
            private String sdzt;
            private String yxqx;
            /**
             * Kept as a raw string, like the String fields after it; this class does no parsing or
             * format check, so a caller that needs a structured value must convert it itself.
             */
            private String cjsj;
            private String gxsj;
            private String txtpdz;
            private String jwd;
            private String sheng;
            private String shi;
            private String quxian;
            private String sfyzgqz;
            private Object rzzt;

            /**
             * Returns 0 when setId was never called, because int fields start at 0.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getYhzh() {
                return yhzh;
            }

            public void setYhzh(String yhzh) {
                this.yhzh = yhzh;
            }

            public String getYhmm() {
                return yhmm;
            }

            public void setYhmm(String yhmm) {
                this.yhmm = yhmm;
            }

            public String getYhmc() {
                return yhmc;
            }

            public void setYhmc(String yhmc) {
                this.yhmc = yhmc;
            }

            public String getYhdh() {
                return yhdh;
            }

            public void setYhdh(String yhdh) {
                this.yhdh = yhdh;
            }

            /**
             * Returns the stored Object unchanged; it is null unless setYhyx ran with a non-null
             * value.
             */
            public Object getYhyx() {
                return yhyx;
            }

            public void setYhyx(Object yhyx) {
                this.yhyx = yhyx;
            }

            public Object getYhcsqr() {
                return yhcsqr;
            }

            public void setYhcsqr(Object yhcsqr) {
                this.yhcsqr = yhcsqr;
            }

            public Object getYhxbdm() {
                return yhxbdm;
            }

            public void setYhxbdm(Object yhxbdm) {
                this.yhxbdm = yhxbdm;
            }

            public Object getYhxbmc() {
                return yhxbmc;
            }

            public void setYhxbmc(Object yhxbmc) {
                this.yhxbmc = yhxbmc;
            }

            /**
             * Typed String, unlike its neighbouring Object fields, so getYhlxdm can be used as
             * text without a cast.
             */
            public String getYhlxdm() {
                return yhlxdm;
            }

            public void setYhlxdm(String yhlxdm) {
                this.yhlxdm = yhlxdm;
            }

            public String getYhlxmc() {
                return yhlxmc;
            }

            public void setYhlxmc(String yhlxmc) {
                this.yhlxmc = yhlxmc;
            }

            public Object getYhjgdm() {
                return yhjgdm;
            }

            public void setYhjgdm(Object yhjgdm) {
                this.yhjgdm = yhjgdm;
            }

            public Object getYhjgmc() {
                return yhjgmc;
            }

            public void setYhjgmc(Object yhjgmc) {
                this.yhjgmc = yhjgmc;
            }

            public Object getYhzcdm() {
                return yhzcdm;
            }

            public void setYhzcdm(Object yhzcdm) {
                this.yhzcdm = yhzcdm;
            }

            public Object getYhzcmc() {
                return yhzcmc;
            }

            public void setYhzcmc(Object yhzcmc) {
                this.yhzcmc = yhzcmc;
            }

            public Object getYhjbdm() {
                return yhjbdm;
            }

            public void setYhjbdm(Object yhjbdm) {
                this.yhjbdm = yhjbdm;
            }

            public Object getYhjbmc() {
                return yhjbmc;
            }

            public void setYhjbmc(Object yhjbmc) {
                this.yhjbmc = yhjbmc;
            }

            public String getSdzt() {
                return sdzt;
            }

            public void setSdzt(String sdzt) {
                this.sdzt = sdzt;
            }

            public String getYxqx() {
                return yxqx;
            }

            public void setYxqx(String yxqx) {
                this.yxqx = yxqx;
            }

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
            }

            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }

            public String getTxtpdz() {
                return txtpdz;
            }

            public void setTxtpdz(String txtpdz) {
                this.txtpdz = txtpdz;
            }

            public String getJwd() {
                return jwd;
            }

            public void setJwd(String jwd) {
                this.jwd = jwd;
            }

            public String getSheng() {
                return sheng;
            }

            public void setSheng(String sheng) {
                this.sheng = sheng;
            }

            public String getShi() {
                return shi;
            }

            public void setShi(String shi) {
                this.shi = shi;
            }

            public String getQuxian() {
                return quxian;
            }

            public void setQuxian(String quxian) {
                this.quxian = quxian;
            }

            /**
             * Stored as a String, so whatever text the setter gets is returned unchanged by
             * getSfyzgqz.
             */
            public String getSfyzgqz() {
                return sfyzgqz;
            }

            public void setSfyzgqz(String sfyzgqz) {
                this.sfyzgqz = sfyzgqz;
            }

            public Object getRzzt() {
                return rzzt;
            }

            /**
             * Accepts any Object, including null, and overwrites the previous value without
             * checks.
             */
            public void setRzzt(Object rzzt) {
                this.rzzt = rzzt;
            }
        }
    }

}
