/*
 * A plain mutable holder for a response made of a status string, one nested transfer object and a
 * list of code/value messages. TestModel keeps references to a TransferBean, which in turn holds a
 * YhxxBean and an authorization string. The MessageListBean entries are independent of the
 * transfer part. No method validates, copies or computes anything, so callers always see exactly
 * what the last setter stored. The nested classes are static, so a mapper or caller can build each
 * one on its own, without an enclosing TestModel.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class TestModel {

    /**
     * Stays null until setStatus is called; this class checks no set of allowed values.
     */
    private String status;
    /**
     * Kept by reference: getTransfer returns this same object, so changes made through it are
     * visible to every holder of this TestModel.
     */
    private TransferBean transfer;
    /**
     * The list is neither copied nor wrapped, so a caller that adds to the returned list changes
     * this model's state. It stays null, not empty, when never set.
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
     * A static nested class, so it can be created and filled without any TestModel instance.
     */
    public static class TransferBean {

        private YhxxBean yhxx;
        /**
         * The field name starts with a capital letter while the accessors follow bean naming. An
         * accessor-based mapper therefore derives the property name authorization, whereas a
         * field-based mapper uses Authorization as written. Renaming either the field or its
         * accessors can change which key binds to this value.
         */
        private String Authorization;

        public YhxxBean getYhxx() {
            return yhxx;
        }

        public void setYhxx(YhxxBean yhxx) {
            this.yhxx = yhxx;
        }

        public String getAuthorization() {
            return Authorization;
        }

        public void setAuthorization(String Authorization) {
            this.Authorization = Authorization;
        }

        /**
         * A flat record of typed fields. Fields declared as Object accept any value and their
         * getters return Object, so callers must check the runtime type before casting.
         */
        public static class YhxxBean {

            /**
             * A primitive, so an unset id reads as 0 rather than null, and code cannot tell 0 from
             * unset.
             */
            private int id;
            private String yhdm;
            private String yhzh;
            private String yhmm;
            private String yhmc;
            private String yhdh;
            /**
             * This and the other Object-typed fields below keep whatever value was set, including
             * null, with no conversion or type check.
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
            private String cjsj;
            private Object gxsj;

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
        }
    }

    /**
     * Two strings with no rule linking code to value. The enclosing list keeps entries as given,
     * so duplicates and nulls are not removed here.
     */
    public static class MessageListBean {

        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
