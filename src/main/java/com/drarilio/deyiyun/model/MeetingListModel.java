/*
 * Holds one flat record of string fields and three int fields (id, gkrs, djl), each exposed
 * through a getter and setter pair with no checks or derived values. The only constructor takes
 * type and type_skip, so every instance built through it starts with those two set while all other
 * fields stay null or 0 until their setters run. MeetingMsgModel embeds this class as the zbjl
 * value of each WdplxxBean, so a change to its fields also changes what that payload can hold.
 */
package com.drarilio.deyiyun.model;

public class MeetingListModel {

    /**
     * No setter trims, parses or validates, so each value is stored exactly as given and a null
     * stays null.
     */
    private String hybj;
    private String ywlx;
    private String hyglydm;
    private String dzcs;
    private String hyssrdm;
    private String hyssrmc;
    private String yljgksdm;
    private String yljgksmc;
    private String hyztms;
    /**
     * id, gkrs and djl are primitive ints, so an unset value reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int id;
    private String hyid;
    private String hylllj;
    private String sqr;
    private String sqrlxfs;
    private String zcr;
    private String zcrjj;
    private String hymc;
    private String hykssj;
    private String hyjssj;
    private String hydd;
    private String hyjj;
    private String hyzt;
    private String hytllj;
    /**
     * hylllj, hyllljFlv and hyllljHls are three independent strings; setting one does not update
     * the others.
     */
    private String hyllljFlv;
    private String hyllljHls;
    private String sfcc;
    private String ccbfdz;
    private String qlid;
    private String qlzt;
    private String cjsj;
    private String gxsj;

    private String sqsj;
    private String yycs;
    private int gkrs;
    private String yyzt;
    private String hyyyid;
    private String sqrmc;
    private String fmtplj;
    private String hylx;
    /**
     * type and type_skip are the two values the constructor takes; their setters can still
     * overwrite them later, including with null.
     */
    private String type;
    private String type_skip;
    private int djl;

    /**
     * The sole constructor. With no no-argument constructor declared, any code that builds this
     * class must pass both values, while the remaining fields keep their defaults.
     */
    public MeetingListModel(String type,String type_skip) {
        this.type = type;
        this.type_skip = type_skip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_skip() {
        return type_skip;
    }

    public void setType_skip(String type_skip) {
        this.type_skip = type_skip;
    }

    public String getHybj() {
        return hybj;
    }

    public void setHybj(String hybj) {
        this.hybj = hybj;
    }

    public String getYwlx() {
        return ywlx;
    }

    public void setYwlx(String ywlx) {
        this.ywlx = ywlx;
    }

    public String getHyglydm() {
        return hyglydm;
    }

    public void setHyglydm(String hyglydm) {
        this.hyglydm = hyglydm;
    }

    public String getDzcs() {
        return dzcs;
    }

    public void setDzcs(String dzcs) {
        this.dzcs = dzcs;
    }

    public String getHyssrdm() {
        return hyssrdm;
    }

    public void setHyssrdm(String hyssrdm) {
        this.hyssrdm = hyssrdm;
    }

    public String getHyssrmc() {
        return hyssrmc;
    }

    public void setHyssrmc(String hyssrmc) {
        this.hyssrmc = hyssrmc;
    }

    public String getYljgksdm() {
        return yljgksdm;
    }

    /**
     * The djl pair sits between the yljgksdm getter and setter; member order has no effect at
     * runtime.
     */
    public int getDjl() {
        return djl;
    }

    public void setDjl(int djl) {
        this.djl = djl;
    }

    public void setYljgksdm(String yljgksdm) {
        this.yljgksdm = yljgksdm;
    }

    public String getHyssdwmc() {
        return hyssdwmc;
    }

    public void setHyssdwmc(String hyssdwmc) {
        this.hyssdwmc = hyssdwmc;
    }

    /**
     * Declared after its accessors; field position in a Java class does not affect access, so this
     * pair behaves like every other.
     */
    private String hyssdwmc;

    public String getYljgksmc() {
        return yljgksmc;
    }

    public void setYljgksmc(String yljgksmc) {
        this.yljgksmc = yljgksmc;
    }

    public String getHyztms() {
        return hyztms;
    }

    public void setHyztms(String hyztms) {
        this.hyztms = hyztms;
    }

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

    public String getHylllj() {
        return hylllj;
    }

    public void setHylllj(String hylllj) {
        this.hylllj = hylllj;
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

    public String getSfcc() {
        return sfcc;
    }

    public void setSfcc(String sfcc) {
        this.sfcc = sfcc;
    }

    public String getCcbfdz() {
        return ccbfdz;
    }

    public void setCcbfdz(String ccbfdz) {
        this.ccbfdz = ccbfdz;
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

    /**
     * Returns the primitive count, which is 0 when never set.
     */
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

    public String getSqrmc() {
        return sqrmc;
    }

    public void setSqrmc(String sqrmc) {
        this.sqrmc = sqrmc;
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
}
