/*
 * Holds a response with a status string, a transfer payload wrapping a single HlLiveZbjlBean
 * record, and a list of code/value message pairs. Values enter only through setters and leave
 * through getters, with no validation, copying or conversion. An unset field therefore reads as
 * null, or as 0 for the int fields. The message pair type is nested here, so this class does not
 * use the MessageListBean declared elsewhere in the package.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class ApplyGetModel {

    private String status;
    private TransferBean transfer;
    /**
     * Refers to the nested MessageListBean declared below, because a member type shadows any
     * package type of the same name inside this class.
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
     * Keeps the caller's list reference itself, so changes the caller later makes to that list are
     * visible through getMessageList.
     */
    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    public static class TransferBean {

        /**
         * Holds one record rather than a list; it stays null until setHlLiveZbjl runs, so callers
         * must check it before reading fields.
         */
        private HlLiveZbjlBean hlLiveZbjl;

        public HlLiveZbjlBean getHlLiveZbjl() {
            return hlLiveZbjl;
        }

        /**
         * Replaces the record reference; passing null clears it.
         */
        public void setHlLiveZbjl(HlLiveZbjlBean hlLiveZbjl) {
            this.hlLiveZbjl = hlLiveZbjl;
        }

        /**
         * Static, so it can be created without an ApplyGetModel instance; its String and Object
         * fields start null and its int fields start at 0.
         */
        public static class HlLiveZbjlBean {

            /**
             * Primitive int: an unset id reads 0, the same as one set to 0.
             */
            private int id;
            private String hyid;
            private String sqr;
            private String sqrlxfs;
            /**
             * This and the other Object fields have no declared type, so callers must check the
             * runtime type before casting; a mismatch surfaces only at that cast.
             */
            private Object zcr;
            private Object zcrjj;
            private Object hymc;
            private Object hykssj;
            private Object hyjssj;
            private Object hydd;
            private Object hyjj;
            private String hyzt;
            private Object hytllj;
            private Object hylllj;
            /**
             * Separate from hylllj and hyllljHls; the three are independent fields with no logic
             * linking them, so setting one leaves the others untouched.
             */
            private Object hyllljFlv;
            private Object hyllljHls;
            private Object sfcc;
            private Object ccbfdz;
            private Object qlid;
            private Object qlzt;
            /**
             * Kept as raw strings; this class does no parsing or format checking on them.
             */
            private String cjsj;
            private String gxsj;
            private String sqsj;
            private Object yycs;
            /**
             * An int, unlike most neighbours, so getGkrs returns 0 rather than null when nothing
             * was set, and since setGkrs applies no range check it can also hold negative values.
             */
            private int gkrs;
            private Object yyzt;
            private Object hyyyid;
            /**
             * Typed String, so it can be read as text without the cast the Object fields need.
             */
            private String sqrmc;
            private Object fmtplj;
            private Object hylx;

            /**
             * Returns 0 if setId was never called.
             */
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

            public Object getZcr() {
                return zcr;
            }

            public void setZcr(Object zcr) {
                this.zcr = zcr;
            }

            public Object getZcrjj() {
                return zcrjj;
            }

            public void setZcrjj(Object zcrjj) {
                this.zcrjj = zcrjj;
            }

            public Object getHymc() {
                return hymc;
            }

            public void setHymc(Object hymc) {
                this.hymc = hymc;
            }

            public Object getHykssj() {
                return hykssj;
            }

            public void setHykssj(Object hykssj) {
                this.hykssj = hykssj;
            }

            public Object getHyjssj() {
                return hyjssj;
            }

            public void setHyjssj(Object hyjssj) {
                this.hyjssj = hyjssj;
            }

            public Object getHydd() {
                return hydd;
            }

            public void setHydd(Object hydd) {
                this.hydd = hydd;
            }

            public Object getHyjj() {
                return hyjj;
            }

            public void setHyjj(Object hyjj) {
                this.hyjj = hyjj;
            }

            public String getHyzt() {
                return hyzt;
            }

            public void setHyzt(String hyzt) {
                this.hyzt = hyzt;
            }

            public Object getHytllj() {
                return hytllj;
            }

            public void setHytllj(Object hytllj) {
                this.hytllj = hytllj;
            }

            public Object getHylllj() {
                return hylllj;
            }

            public void setHylllj(Object hylllj) {
                this.hylllj = hylllj;
            }

            public Object getHyllljFlv() {
                return hyllljFlv;
            }

            public void setHyllljFlv(Object hyllljFlv) {
                this.hyllljFlv = hyllljFlv;
            }

            public Object getHyllljHls() {
                return hyllljHls;
            }

            public void setHyllljHls(Object hyllljHls) {
                this.hyllljHls = hyllljHls;
            }

            public Object getSfcc() {
                return sfcc;
            }

            public void setSfcc(Object sfcc) {
                this.sfcc = sfcc;
            }

            public Object getCcbfdz() {
                return ccbfdz;
            }

            public void setCcbfdz(Object ccbfdz) {
                this.ccbfdz = ccbfdz;
            }

            public Object getQlid() {
                return qlid;
            }

            public void setQlid(Object qlid) {
                this.qlid = qlid;
            }

            public Object getQlzt() {
                return qlzt;
            }

            public void setQlzt(Object qlzt) {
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

            public Object getYycs() {
                return yycs;
            }

            public void setYycs(Object yycs) {
                this.yycs = yycs;
            }

            public int getGkrs() {
                return gkrs;
            }

            /**
             * Stores the value as given; any int, including a negative number, is accepted.
             */
            public void setGkrs(int gkrs) {
                this.gkrs = gkrs;
            }

            public Object getYyzt() {
                return yyzt;
            }

            public void setYyzt(Object yyzt) {
                this.yyzt = yyzt;
            }

            public Object getHyyyid() {
                return hyyyid;
            }

            public void setHyyyid(Object hyyyid) {
                this.hyyyid = hyyyid;
            }

            public String getSqrmc() {
                return sqrmc;
            }

            public void setSqrmc(String sqrmc) {
                this.sqrmc = sqrmc;
            }

            public Object getFmtplj() {
                return fmtplj;
            }

            public void setFmtplj(Object fmtplj) {
                this.fmtplj = fmtplj;
            }

            public Object getHylx() {
                return hylx;
            }

            public void setHylx(Object hylx) {
                this.hylx = hylx;
            }
        }
    }

    /**
     * Shadows the package-level type of the same name within ApplyGetModel, so code outside must
     * write ApplyGetModel.MessageListBean to use this one.
     */
    public static class MessageListBean {

        /**
         * Both fields are plain strings with no link between them, so a message may have either
         * one null.
         */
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

        /**
         * Overwrites the value without checks; null is accepted.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
