/*
 * Holds one response as plain mutable data: a status string, a TransferBean payload and a list of
 * MessageListBean entries. The payload pairs the string xtsj with a list of OrderHyjlBean records,
 * and each record is a flat set of fields. Every value is reached only through matching getter and
 * setter pairs that do no checks, conversion or copying. Nothing here runs logic or needs calls in
 * any order. The implicit no-argument constructor leaves every reference null and every int at 0
 * until a setter runs, so readers must allow for null at every level, from transfer down to single
 * fields.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class OrderMeetingModel {

    /**
     * Kept as a raw String, so any test against it is a string comparison with equals; this class
     * enforces no set of allowed values.
     */
    private String status;

    /**
     * Null until setTransfer runs, so a chain such as getTransfer().getOrderHyjl() needs a null
     * check at each step.
     */
    private TransferBean transfer;

    /**
     * The getter hands back this same list reference, so adding or removing entries through it
     * changes this model.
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
     * Declared static, so it can be created without an OrderMeetingModel instance, as new
     * OrderMeetingModel.TransferBean().
     */
    public static class TransferBean {
        private String xtsj;

        /**
         * May be null or empty, and nothing here tells the two apart; either way no OrderHyjlBean
         * records are present.
         */
        private List<OrderHyjlBean> orderHyjl;

        public String getXtsj() {
            return xtsj;
        }

        public void setXtsj(String xtsj) {
            this.xtsj = xtsj;
        }

        public List<OrderHyjlBean> getOrderHyjl() {
            return orderHyjl;
        }

        public void setOrderHyjl(List<OrderHyjlBean> orderHyjl) {
            this.orderHyjl = orderHyjl;
        }

        /**
         * Static nested, so instances need no enclosing TransferBean. Nearly every field is a
         * String stored exactly as given, with no parsing, trimming or range checks.
         */
        public static class OrderHyjlBean {
            /**
             * id and gkrs are primitive ints, so when never set they read 0 and a reader cannot
             * tell a missing value from a real 0.
             */
            private int id;
            private String hyid;
            private String sqr;
            private String zcr;
            private String hymc;
            private String hykssj;
            private String hyjssj;
            private String hydd;
            private String hyjj;
            private String hyzt;
            private String hytllj;
            /**
             * hylx, ccbfdz and sfcc are declared Object, so they accept whatever is assigned and
             * give readers no type. Code using them has to test with instanceof or cast, and a
             * wrong cast fails only at run time.
             */
            private Object hylx;
            private String qlid;
            private String qlzt;
            private String cjsj;
            private String gxsj;
            private String sqsj;
            private String yycs;
            private int gkrs;
            private String yyzt;
            private String hyyyid;
            private String fmtplj;
            private String sqrmc;
            private String hylllj;
            private Object ccbfdz;
            private String hyllljFlv;
            private String hyllljHls;
            private Object sfcc;
            private String zcrjj;
            private String sqrlxfs;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHyid() {
                return hyid;
            }

            public void setHyid(String hyid) {
                this.hyid = hyid;
            }

            public String getSqr() {
                return sqr;
            }

            public void setSqr(String sqr) {
                this.sqr = sqr;
            }

            public String getSqrlxfs() {
                return sqrlxfs;
            }

            public void setSqrlxfs(String sqrlxfs) {
                this.sqrlxfs = sqrlxfs;
            }

            public String getZcr() {
                return zcr;
            }

            public void setZcr(String zcr) {
                this.zcr = zcr;
            }

            public String getZcrjj() {
                return zcrjj;
            }

            public void setZcrjj(String zcrjj) {
                this.zcrjj = zcrjj;
            }

            public String getHymc() {
                return hymc;
            }

            public void setHymc(String hymc) {
                this.hymc = hymc;
            }

            public String getHykssj() {
                return hykssj;
            }

            public void setHykssj(String hykssj) {
                this.hykssj = hykssj;
            }

            public String getHyjssj() {
                return hyjssj;
            }

            public void setHyjssj(String hyjssj) {
                this.hyjssj = hyjssj;
            }

            public String getHydd() {
                return hydd;
            }

            public void setHydd(String hydd) {
                this.hydd = hydd;
            }

            public String getHyjj() {
                return hyjj;
            }

            public void setHyjj(String hyjj) {
                this.hyjj = hyjj;
            }

            public String getHyzt() {
                return hyzt;
            }

            public void setHyzt(String hyzt) {
                this.hyzt = hyzt;
            }

            public String getHytllj() {
                return hytllj;
            }

            public void setHytllj(String hytllj) {
                this.hytllj = hytllj;
            }

            public Object getHylx() {
                return hylx;
            }

            public void setHylx(Object hylx) {
                this.hylx = hylx;
            }

            public String getQlid() {
                return qlid;
            }

            public void setQlid(String qlid) {
                this.qlid = qlid;
            }

            public String getQlzt() {
                return qlzt;
            }

            public void setQlzt(String qlzt) {
                this.qlzt = qlzt;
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

            public String getSqsj() {
                return sqsj;
            }

            public void setSqsj(String sqsj) {
                this.sqsj = sqsj;
            }

            public String getYycs() {
                return yycs;
            }

            public void setYycs(String yycs) {
                this.yycs = yycs;
            }

            public int getGkrs() {
                return gkrs;
            }

            public void setGkrs(int gkrs) {
                this.gkrs = gkrs;
            }

            public String getYyzt() {
                return yyzt;
            }

            public void setYyzt(String yyzt) {
                this.yyzt = yyzt;
            }

            public String getHyyyid() {
                return hyyyid;
            }

            public void setHyyyid(String hyyyid) {
                this.hyyyid = hyyyid;
            }

            public String getFmtplj() {
                return fmtplj;
            }

            public void setFmtplj(String fmtplj) {
                this.fmtplj = fmtplj;
            }

            public String getSqrmc() {
                return sqrmc;
            }

            public void setSqrmc(String sqrmc) {
                this.sqrmc = sqrmc;
            }

            public String getHylllj() {
                return hylllj;
            }

            public void setHylllj(String hylllj) {
                this.hylllj = hylllj;
            }

            public Object getCcbfdz() {
                return ccbfdz;
            }

            public void setCcbfdz(Object ccbfdz) {
                this.ccbfdz = ccbfdz;
            }

            public String getHyllljFlv() {
                return hyllljFlv;
            }

            public void setHyllljFlv(String hyllljFlv) {
                this.hyllljFlv = hyllljFlv;
            }

            public String getHyllljHls() {
                return hyllljHls;
            }

            public void setHyllljHls(String hyllljHls) {
                this.hyllljHls = hyllljHls;
            }

            public Object getSfcc() {
                return sfcc;
            }

            public void setSfcc(Object sfcc) {
                this.sfcc = sfcc;
            }
        }
    }

    /**
     * Within OrderMeetingModel the unqualified name MessageListBean, as used for the messageList
     * field, resolves to this nested static class. Its code and value strings have no link
     * enforced between them, and either may be null.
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
