/*
 * Holds a response envelope made of a status string, a transfer payload and a list of message
 * entries, all reached through plain getters and setters with no validation or logic. The transfer
 * payload wraps a list of HlRvBltpsBean records. Each record is a flat set of string fields plus
 * an int id and one Object-typed field. Nothing is computed or checked here, so any reference
 * stays null, and id stays 0, until a caller or a mapping step sets it.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class BiliDataModel2 {

    /**
     * Kept as a raw string that the class never compares to anything, so callers decide how to
     * read it.
     */
    private String status;
    private TransferBean transfer;
    /**
     * No MessageListBean is nested in this class, so the simple name resolves to a package-level
     * type, not to BillModel.MessageListBean or CaseModel.MessageListBean.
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
         * Null until set; the getter returns the stored list itself, so changes made through it
         * are seen by every holder of this bean.
         */
        private List<HlRvBltpsBean> hlRvBltps;

        public List<HlRvBltpsBean> getHlRvBltps() {
            return hlRvBltps;
        }

        public void setHlRvBltps(List<HlRvBltpsBean> hlRvBltps) {
            this.hlRvBltps = hlRvBltps;
        }

        public static class HlRvBltpsBean {

            /**
             * Primitive int, so it reads 0 rather than null when never set.
             */
            private int id;
            private String tpid;
            private String blid;
            /**
             * Declared as Object, so it accepts any value type unchanged; callers must check the
             * runtime type before casting.
             */
            private Object bltplx;
            private String bltpbucket;
            private String bltpkey;
            private String sfyx;
            private String cjsj;
            private String gxsj;
            private String tpdzurl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTpid() {
                return tpid;
            }

            public void setTpid(String tpid) {
                this.tpid = tpid;
            }

            public String getBlid() {
                return blid;
            }

            public void setBlid(String blid) {
                this.blid = blid;
            }

            public Object getBltplx() {
                return bltplx;
            }

            public void setBltplx(Object bltplx) {
                this.bltplx = bltplx;
            }

            public String getBltpbucket() {
                return bltpbucket;
            }

            public void setBltpbucket(String bltpbucket) {
                this.bltpbucket = bltpbucket;
            }

            public String getBltpkey() {
                return bltpkey;
            }

            public void setBltpkey(String bltpkey) {
                this.bltpkey = bltpkey;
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

            public String getTpdzurl() {
                return tpdzurl;
            }

            public void setTpdzurl(String tpdzurl) {
                this.tpdzurl = tpdzurl;
            }
        }
    }
}
