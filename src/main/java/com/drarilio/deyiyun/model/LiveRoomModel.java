/*
 * Holds one parsed response with three parts: a status string, a transfer payload and a list of
 * MessageListBean. The payload, TransferBean, carries only a list of FhclbsBean records, so data
 * is read as status, then transfer, then fhclbs, then each record's getters. Nothing is computed
 * here: every accessor reads or writes one field directly, with no validation, copying or defaults
 * beyond Java's own. Callers must therefore guard each level against null before going deeper.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-arg one is the only way to create it, and all
 * three fields start as null.
 */
public class LiveRoomModel {

    /**
     * Kept as a raw String. Nothing in this class interprets it, so checking it against expected
     * values is left to the caller.
     */
    private String status;
    /**
     * Null until setTransfer runs, so getTransfer().getFhclbs() throws NullPointerException on a
     * model whose payload was never set.
     */
    private TransferBean transfer;
    /**
     * The list reference is stored and returned as is. Changes made through the getter's result
     * are therefore seen by every holder of this model.
     */
    private List<MessageListBean> messageList;

    /**
     * Returns null until a value is set, so a comparison written as constant.equals(getStatus())
     * gives false instead of throwing.
     */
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
     * Static nested, so it can be created without a LiveRoomModel instance. Its only content is
     * the fhclbs list.
     */
    public static class TransferBean {
        /**
         * Null and empty differ for a caller: null means the list was never set, while empty means
         * it was set with no records. Loops should check both.
         */
        private List<FhclbsBean> fhclbs;

        /**
         * Returns the stored list itself, not a copy. A caller that sorts or filters it in place
         * changes what later callers of this getter see.
         */
        public List<FhclbsBean> getFhclbs() {
            return fhclbs;
        }

        /**
         * Keeps the caller's list reference, so changes the caller later makes to that list show
         * up here too.
         */
        public void setFhclbs(List<FhclbsBean> fhclbs) {
            this.fhclbs = fhclbs;
        }

        /**
         * Flat record in which each private field has exactly one getter and one setter named
         * after it. No equals, hashCode or toString is overridden, so two records with equal
         * fields compare unequal and print as object identities.
         */
        public static class FhclbsBean {

            /**
             * Fields are declared alphabetically, but the accessors below follow another order, so
             * find an accessor by name. Fields typed Object carry no static type: a reader must
             * test the runtime type with instanceof before casting, because a cast to the wrong
             * type throws ClassCastException.
             */
            private Object ccbfdz;
            private String cjsj;
            private Object djl;
            private Object dzcs;
            private String fmtplj;
            /**
             * Primitive int, so an unset value reads as 0 and cannot be told apart from a real
             * zero. The String and Object fields read as null instead.
             */
            private int gkrs;
            private String glbj;
            private Object gxsj;
            private String hybj;
            private Object hydd;
            private Object hyglydm;
            private Object hyglymc;
            private String hyid;
            private String hyjj;
            private Object hyjssj;
            private Object hykssj;
            private String hylllj;
            /**
             * hylllj is typed String, but hyllljFlv and hyllljHls are Object. Code that treats all
             * three alike must convert these two, for example with String.valueOf, which turns
             * null into the four-letter text "null" rather than an empty string.
             */
            private Object hyllljFlv;
            private Object hyllljHls;
            private String hylx;
            private String hymc;
            private Object hyssdwdm;
            private Object hyssdwmc;
            private Object hyssrdm;
            private Object hyssrmc;
            private Object hytllj;
            private Object hyyyid;
            private String hyzt;
            private Object hyztms;
            /**
             * Also a primitive int defaulting to 0. Unlike the String fields such as hyid, it can
             * never be null.
             */
            private int id;
            private Object jssdjl;
            private Object px;
            private Object qlid;
            private Object qlzt;
            private Object sfcc;
            private Object sfgk;
            private Object sheng;
            private Object shi;
            private String sqr;
            private Object sqrlxfs;
            private String sqrmc;
            private String sqsj;
            private Object yljgksdm;
            private Object yljgksmc;
            private Object ywlx;
            private Object yycs;
            private Object yyzt;
            private Object zcr;
            private Object zcrjj;

            /**
             * Returns the primitive directly. Passing a null Integer to setId would throw
             * NullPointerException during unboxing, before the field is touched.
             */
            public int getId() {
                return id;
            }

            /**
             * Accepts any int, negatives and zero included, since no range check is made.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getHyid() {
                return hyid;
            }

            /**
             * Stores the value exactly as given, null and empty string included, with no trimming
             * or validation.
             */
            public void setHyid(String hyid) {
                this.hyid = hyid;
            }

            public String getSqr() {
                return sqr;
            }

            public void setSqr(String sqr) {
                this.sqr = sqr;
            }

            /**
             * Returns Object, so call sites need a cast or a conversion before using the value as
             * text or a number. The other Object-typed getters in this record behave the same way.
             */
            public Object getSqrlxfs() {
                return sqrlxfs;
            }

            public void setSqrlxfs(Object sqrlxfs) {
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

            public String getHymc() {
                return hymc;
            }

            public void setHymc(String hymc) {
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

            public Object getHytllj() {
                return hytllj;
            }

            public void setHytllj(Object hytllj) {
                this.hytllj = hytllj;
            }

            public String getHylllj() {
                return hylllj;
            }

            public void setHylllj(String hylllj) {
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

            public String getHybj() {
                return hybj;
            }

            public void setHybj(String hybj) {
                this.hybj = hybj;
            }

            public String getGlbj() {
                return glbj;
            }

            public void setGlbj(String glbj) {
                this.glbj = glbj;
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

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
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

            /**
             * Gives 0, not null, when no value was set, so a caller cannot tell whether the field
             * was missing.
             */
            public int getGkrs() {
                return gkrs;
            }

            /**
             * Stores any int unchecked, so negative values are kept as they are.
             */
            public void setGkrs(int gkrs) {
                this.gkrs = gkrs;
            }

            public Object getDzcs() {
                return dzcs;
            }

            public void setDzcs(Object dzcs) {
                this.dzcs = dzcs;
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

            public Object getPx() {
                return px;
            }

            public void setPx(Object px) {
                this.px = px;
            }

            public String getFmtplj() {
                return fmtplj;
            }

            public void setFmtplj(String fmtplj) {
                this.fmtplj = fmtplj;
            }

            public String getHylx() {
                return hylx;
            }

            public void setHylx(String hylx) {
                this.hylx = hylx;
            }

            public Object getHyssdwdm() {
                return hyssdwdm;
            }

            public void setHyssdwdm(Object hyssdwdm) {
                this.hyssdwdm = hyssdwdm;
            }

            public Object getHyssdwmc() {
                return hyssdwmc;
            }

            public void setHyssdwmc(Object hyssdwmc) {
                this.hyssdwmc = hyssdwmc;
            }

            public Object getHyztms() {
                return hyztms;
            }

            public void setHyztms(Object hyztms) {
                this.hyztms = hyztms;
            }

            public Object getHyglydm() {
                return hyglydm;
            }

            public void setHyglydm(Object hyglydm) {
                this.hyglydm = hyglydm;
            }

            public Object getHyglymc() {
                return hyglymc;
            }

            public void setHyglymc(Object hyglymc) {
                this.hyglymc = hyglymc;
            }

            public Object getYljgksdm() {
                return yljgksdm;
            }

            public void setYljgksdm(Object yljgksdm) {
                this.yljgksdm = yljgksdm;
            }

            public Object getYljgksmc() {
                return yljgksmc;
            }

            public void setYljgksmc(Object yljgksmc) {
                this.yljgksmc = yljgksmc;
            }

            public Object getDjl() {
                return djl;
            }

            public void setDjl(Object djl) {
                this.djl = djl;
            }

            public Object getJssdjl() {
                return jssdjl;
            }

            public void setJssdjl(Object jssdjl) {
                this.jssdjl = jssdjl;
            }

            public Object getHyssrdm() {
                return hyssrdm;
            }

            public void setHyssrdm(Object hyssrdm) {
                this.hyssrdm = hyssrdm;
            }

            public Object getSfgk() {
                return sfgk;
            }

            public void setSfgk(Object sfgk) {
                this.sfgk = sfgk;
            }

            public Object getHyssrmc() {
                return hyssrmc;
            }

            public void setHyssrmc(Object hyssrmc) {
                this.hyssrmc = hyssrmc;
            }

            public Object getSheng() {
                return sheng;
            }

            public void setSheng(Object sheng) {
                this.sheng = sheng;
            }

            public Object getShi() {
                return shi;
            }

            public void setShi(Object shi) {
                this.shi = shi;
            }

            /**
             * Like the other Object accessors, the setter below accepts any object, for example an
             * Integer or a String, and this getter hands back that same reference unchanged.
             */
            public Object getYwlx() {
                return ywlx;
            }

            public void setYwlx(Object ywlx) {
                this.ywlx = ywlx;
            }
        }
    }
}
