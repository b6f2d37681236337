/*
 * Holds a response envelope whose transfer payload lists HlRvJkdaBljlsBean records, each an int id
 * plus thirteen string fields. Only that record type implements Serializable. Single records can
 * therefore go through Java serialization, while the envelope, TransferBean and MessageListBean
 * are not Serializable. As in the other models, getters return stored references and setters
 * overwrite them without checks.
 */
package com.drarilio.deyiyun.model;

import java.io.Serializable;
import java.util.List;

public class CaseModel {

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
         * TransferBean is not Serializable, so Java serialization has to work on the individual
         * records or their list, not on this wrapper.
         */
        private List<HlRvJkdaBljlsBean> hlRvJkdaBljls;

        public List<HlRvJkdaBljlsBean> getHlRvJkdaBljls() {
            return hlRvJkdaBljls;
        }

        public void setHlRvJkdaBljls(List<HlRvJkdaBljlsBean> hlRvJkdaBljls) {
            this.hlRvJkdaBljls = hlRvJkdaBljls;
        }

        /**
         * Being static, it carries no hidden reference to a CaseModel, which lets it serialize on
         * its own. No serialVersionUID is declared, so the JVM computes one from the class shape.
         * Adding, removing or retyping fields changes that value, and records serialized before
         * the change then fail to deserialize with InvalidClassException.
         */
        public static class HlRvJkdaBljlsBean implements Serializable {

            /**
             * Every field is an int or a String, both serializable, so serializing a record does
             * not fail on its contents.
             */
            private int id;
            private String blid;
            private String hzdm;
            private String hzmc;
            private String jzsj;
            private String jzlx;
            private String jzyy;
            private String jzks;
            private String ysmc;
            private String jbmc;
            private String sfyx;
            private String cjsj;
            private String gxsj;
            private String jzlxdm;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBlid() {
                return blid;
            }

            public void setBlid(String blid) {
                this.blid = blid;
            }

            public String getHzdm() {
                return hzdm;
            }

            public void setHzdm(String hzdm) {
                this.hzdm = hzdm;
            }

            public String getHzmc() {
                return hzmc;
            }

            public void setHzmc(String hzmc) {
                this.hzmc = hzmc;
            }

            public String getJzsj() {
                return jzsj;
            }

            public void setJzsj(String jzsj) {
                this.jzsj = jzsj;
            }

            public String getJzlx() {
                return jzlx;
            }

            public void setJzlx(String jzlx) {
                this.jzlx = jzlx;
            }

            public String getJzyy() {
                return jzyy;
            }

            public void setJzyy(String jzyy) {
                this.jzyy = jzyy;
            }

            public String getJzks() {
                return jzks;
            }

            public void setJzks(String jzks) {
                this.jzks = jzks;
            }

            public String getYsmc() {
                return ysmc;
            }

            public void setYsmc(String ysmc) {
                this.ysmc = ysmc;
            }

            public String getJbmc() {
                return jbmc;
            }

            public void setJbmc(String jbmc) {
                this.jbmc = jbmc;
            }

            public String getSfyx() {
                return sfyx;
            }

            public void setSfyx(String sfyx) {
                this.sfyx = sfyx;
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

            public String getJzlxdm() {
                return jzlxdm;
            }

            public void setJzlxdm(String jzlxdm) {
                this.jzlxdm = jzlxdm;
            }
        }
    }

    /**
     * Nested here, so within CaseModel the simple name MessageListBean means this type rather than
     * BillModel's identical one.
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
