/*
 * Holds a status string, a message list and a transfer payload that wraps one BlzlyjBean, a flat
 * record of an int id and seven String fields. The nested classes are static, and every accessor
 * stores or returns its field unchanged.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class SuggestModel {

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
         * A single BlzlyjBean rather than a list; null until setBlzlyj is called.
         */
        private BlzlyjBean blzlyj;


        public BlzlyjBean getBlzlyj() {
            return blzlyj;
        }

        public void setBlzlyj(BlzlyjBean blzlyj) {
            this.blzlyj = blzlyj;
        }


        /**
         * Static nested, so new SuggestModel.TransferBean.BlzlyjBean() works without an enclosing
         * instance.
         */
        public static class BlzlyjBean {

            /**
             * int, so an unset id reads 0 rather than null.
             */
            private int id;
            /**
             * yjid and blid are both plain Strings; nothing here checks that either is set or
             * non-empty.
             */
            private String yjid;
            private String blid;
            private String zlyj;
            private String zlsj;
            /**
             * sfyx is a raw String; this class applies no check on what values it may hold.
             */
            private String sfyx;
            private String cjsj;
            private String gxsj;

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

            /**
             * Returns the String as stored, with no parsing or formatting.
             */
            public String getGxsj() {
                return gxsj;
            }

            public void setGxsj(String gxsj) {
                this.gxsj = gxsj;
            }
        }

    }
}
