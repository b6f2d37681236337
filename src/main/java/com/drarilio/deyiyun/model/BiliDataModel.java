/*
 * Holds a response of a status string, a list of code/value messages and a transfer payload
 * wrapping one HlRvBlzlyjsBean record. Data enters only through setters and is returned unchanged
 * by getters, so an unset field reads as null, or 0 for id. Its message type is nested here rather
 * than taken from the package.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class BiliDataModel {

    private String status;
    private TransferBean transfer;
    /**
     * Resolves to the nested MessageListBean below, since a member type shadows a package type of
     * the same name within this class.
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

    public static class TransferBean {

        /**
         * Single record, null until setHlRvBlzlyjs runs.
         */
        private HlRvBlzlyjsBean hlRvBlzlyjs;

        public HlRvBlzlyjsBean getHlRvBlzlyjs() {
            return hlRvBlzlyjs;
        }

        public void setHlRvBlzlyjs(HlRvBlzlyjsBean hlRvBlzlyjs) {
            this.hlRvBlzlyjs = hlRvBlzlyjs;
        }

        public static class HlRvBlzlyjsBean {

            /**
             * Primitive int, so an unset id and an id set to 0 read the same.
             */
            private int id;
            private String yjid;
            private String blid;
            private String zlyj;
            private String zlsj;
            /**
             * Held as a String, so whatever text arrives is stored without interpretation.
             */
            private String sfyx;
            private String cjsj;
            /**
             * Declared Object while cjsj is a String, so getGxsj needs a type check and a cast
             * before it can be used as text.
             */
            private Object gxsj;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getYjid() {
                return yjid;
            }

            public void setYjid(String yjid) {
                this.yjid = yjid;
            }

            public String getBlid() {
                return blid;
            }

            public void setBlid(String blid) {
                this.blid = blid;
            }

            public String getZlyj() {
                return zlyj;
            }

            public void setZlyj(String zlyj) {
                this.zlyj = zlyj;
            }

            public String getZlsj() {
                return zlsj;
            }

            public void setZlsj(String zlsj) {
                this.zlsj = zlsj;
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

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }
        }
    }

    /**
     * Distinct from the package-level MessageListBean; outside code must name it
     * BiliDataModel.MessageListBean.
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
