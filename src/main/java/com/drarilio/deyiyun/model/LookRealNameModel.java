/*
 * Holds a parsed response in the common status, transfer, messageList shape, whose TransferBean
 * wraps one HlYhfwSmrzxxBean record reached by getTransfer().getHl_yhfw_smrzxx(). The record is a
 * flat set of private fields, each with one plain getter and setter. Nothing is validated, derived
 * or defaulted beyond Java's own defaults. Either level may be null, so callers must check both
 * before reading a field.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LookRealNameModel {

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
     * Static nested, so it can be built on its own without an outer instance.
     */
    public static class TransferBean {

        /**
         * The field name and the accessor suffix both keep the underscores, so bean-style property
         * lookup from getHl_yhfw_smrzxx yields hl_yhfw_smrzxx, which matches the field. Renaming
         * only one side breaks that match.
         */
        private HlYhfwSmrzxxBean hl_yhfw_smrzxx;

        public HlYhfwSmrzxxBean getHl_yhfw_smrzxx() {
            return hl_yhfw_smrzxx;
        }

        public void setHl_yhfw_smrzxx(HlYhfwSmrzxxBean hl_yhfw_smrzxx) {
            this.hl_yhfw_smrzxx = hl_yhfw_smrzxx;
        }

        /**
         * Fields are declared alphabetically, but the accessors below follow another order, so
         * look them up by name. Each field has exactly one getter and one setter.
         */
        public static class HlYhfwSmrzxxBean {
            /**
             * cjsj and gxsj are stored as plain Strings with no parsing. LiveRoomModel's
             * FhclbsBean types gxsj as Object, so the same field name does not mean the same Java
             * type across these models.
             */
            private String cjsj;
            private String ejks;
            private String gxsj;
            /**
             * The only primitive field, so it reads 0 when unset, while every other field reads
             * null.
             */
            private int id;
            /**
             * imgbucketName, imgkey, zjlxdm and zjlxmc are typed Object, while the rest are String
             * or int. Only these four need an instanceof check or String.valueOf before use as
             * text, and String.valueOf on null gives the text "null", not an empty string.
             */
            private Object imgbucketName;
            private Object imgkey;
            private String lxfs;
            private String scly;
            private String shzt;
            private String smid;
            private String wtgyy;
            private String yhcsqr;
            private String yhdm;
            private String yhxbdm;
            private String yhxbmc;
            private String yhxm;
            private String yhzcdm;
            private String yhzcmc;
            private String yjks;
            private String yjksdm;
            private Object zjlxdm;
            private Object zjlxmc;
            private String zyyydm;
            private String zyyymc;

            public String getYjksdm() {
                return yjksdm;
            }

            /**
             * Like every setter in this record, it stores the argument unchecked, so null and
             * empty strings pass through.
             */
            public void setYjksdm(String yjksdm) {
                this.yjksdm = yjksdm;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSmid() {
                return smid;
            }

            public void setSmid(String smid) {
                this.smid = smid;
            }

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getYhxm() {
                return yhxm;
            }

            public void setYhxm(String yhxm) {
                this.yhxm = yhxm;
            }

            public String getYhxbdm() {
                return yhxbdm;
            }

            public void setYhxbdm(String yhxbdm) {
                this.yhxbdm = yhxbdm;
            }

            public String getYhxbmc() {
                return yhxbmc;
            }

            public void setYhxbmc(String yhxbmc) {
                this.yhxbmc = yhxbmc;
            }

            public String getYhcsqr() {
                return yhcsqr;
            }

            public void setYhcsqr(String yhcsqr) {
                this.yhcsqr = yhcsqr;
            }

            public String getZyyydm() {
                return zyyydm;
            }

            public void setZyyydm(String zyyydm) {
                this.zyyydm = zyyydm;
            }

            public String getZyyymc() {
                return zyyymc;
            }

            public void setZyyymc(String zyyymc) {
                this.zyyymc = zyyymc;
            }

            public String getYjks() {
                return yjks;
            }

            public void setYjks(String yjks) {
                this.yjks = yjks;
            }

            public String getEjks() {
                return ejks;
            }

            public void setEjks(String ejks) {
                this.ejks = ejks;
            }

            public String getScly() {
                return scly;
            }

            public void setScly(String scly) {
                this.scly = scly;
            }

            public Object getZjlxdm() {
                return zjlxdm;
            }

            public void setZjlxdm(Object zjlxdm) {
                this.zjlxdm = zjlxdm;
            }

            public Object getZjlxmc() {
                return zjlxmc;
            }

            public void setZjlxmc(Object zjlxmc) {
                this.zjlxmc = zjlxmc;
            }

            public String getYhzcdm() {
                return yhzcdm;
            }

            public void setYhzcdm(String yhzcdm) {
                this.yhzcdm = yhzcdm;
            }

            public String getYhzcmc() {
                return yhzcmc;
            }

            public void setYhzcmc(String yhzcmc) {
                this.yhzcmc = yhzcmc;
            }

            public Object getImgbucketName() {
                return imgbucketName;
            }

            public void setImgbucketName(Object imgbucketName) {
                this.imgbucketName = imgbucketName;
            }

            public Object getImgkey() {
                return imgkey;
            }

            public void setImgkey(Object imgkey) {
                this.imgkey = imgkey;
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

            /**
             * Returns the raw String, and nothing here maps it to fixed values. Comparisons belong
             * to the caller and should put the constant first so that a null value does not throw.
             */
            public String getShzt() {
                return shzt;
            }

            public void setShzt(String shzt) {
                this.shzt = shzt;
            }

            public String getWtgyy() {
                return wtgyy;
            }

            public void setWtgyy(String wtgyy) {
                this.wtgyy = wtgyy;
            }

            public String getLxfs() {
                return lxfs;
            }

            public void setLxfs(String lxfs) {
                this.lxfs = lxfs;
            }
        }
    }
}
