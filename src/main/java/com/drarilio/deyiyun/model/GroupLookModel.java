/*
 * Holds a three-part value: a status string, a TransferBean and a list of MessageListBean. The
 * TransferBean in turn holds a list of TxlyhxxListBean records, whose fields are plain Strings,
 * ints or Objects. Nothing here computes or checks anything: each setter stores the given
 * reference as is, and each getter hands back that same reference. Fields start as null, or 0 for
 * the int, until a setter or some outside filler assigns them. Readers must therefore handle a
 * missing transfer or list before walking down to the records.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class GroupLookModel {

    /**
     * Stored exactly as set; no value is checked or compared here, so any string, including null,
     * is accepted.
     */
    private String status;
    /**
     * Null until set; the records are reached through getTransfer().getTxlyhxxList(), and either
     * step can yield null.
     */
    private TransferBean transfer;
    /**
     * The same MessageListBean type is used by GroupMsgModel, GuideListModel, HistoryFeedbackModel
     * and HotCircleModel, so changing that type affects all of them.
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

    /**
     * Returns the stored list itself rather than a copy, so a caller who adds or removes elements
     * changes this model's list.
     */
    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * Adds one level between the model and its records and holds only the list; the list has no
     * size limit and keeps duplicate or null entries as given.
     */
    public static class TransferBean {
        private List<TxlyhxxListBean> txlyhxxList;

        public List<TxlyhxxListBean> getTxlyhxxList() {
            return txlyhxxList;
        }

        public void setTxlyhxxList(List<TxlyhxxListBean> txlyhxxList) {
            this.txlyhxxList = txlyhxxList;
        }

        /**
         * One record of 29 independent fields; none is derived from another, so setting one never
         * changes the rest.
         */
        public static class TxlyhxxListBean {

            /**
             * A primitive int, so it reads 0 when never set and cannot be told apart from a stored
             * 0.
             */
            private int id;
            private String yhdm;
            private String yhzh;
            private String yhmm;
            private String yhmc;
            private String yhdh;
            /**
             * Typed Object, as are yhcsqr, yhxbdm, yhxbmc, yhjgdm through yhjbmc, gxsj, sfyzgqz
             * and rzzt; the holder accepts any value, so callers must check the runtime type
             * before casting.
             */
            private Object yhyx;
            private Object yhcsqr;
            private Object yhxbdm;
            private Object yhxbmc;
            /**
             * yhlxdm and yhlxmc are Strings while the neighbouring dm/mc pairs are Object, so code
             * that reads the pairs cannot treat them all the same way.
             */
            private String yhlxdm;
            private String yhlxmc;
            private Object yhjgdm;
            private Object yhjgmc;
            private Object yhzcdm;
            private Object yhzcmc;
            private Object yhjbdm;
            private Object yhjbmc;
            /**
             * sdzt, yxqx and cjsj are Strings while gxsj beside them is Object; any parsing of
             * their contents happens outside this class.
             */
            private String sdzt;
            private String yxqx;
            private String cjsj;
            private Object gxsj;
            private String txtpdz;
            /**
             * jwd, sheng, shi and quxian are separate Strings with no parsing or joining here; any
             * splitting or combining is left to callers.
             */
            private String jwd;
            private String sheng;
            private String shi;
            private String quxian;
            private Object sfyzgqz;
            private Object rzzt;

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
             * Returns the stored Object unchanged; casting it to the wrong type throws
             * ClassCastException.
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

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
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

            public Object getSfyzgqz() {
                return sfyzgqz;
            }

            public void setSfyzgqz(Object sfyzgqz) {
                this.sfyzgqz = sfyzgqz;
            }

            public Object getRzzt() {
                return rzzt;
            }

            public void setRzzt(Object rzzt) {
                this.rzzt = rzzt;
            }
        }
    }
}
