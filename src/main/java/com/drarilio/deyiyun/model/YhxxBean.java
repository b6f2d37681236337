/*
 * Holds one flat record of 29 fields, each with a getter and setter. Unlike the envelope models,
 * it has no nested types, no status and no message list. Every accessor only stores or returns its
 * field, so values keep whatever type and content they were given. Until a setter runs, the int id
 * reads 0 and every other field reads null.
 */
package com.drarilio.deyiyun.model;

public class YhxxBean {

    /**
     * id is the only primitive, so an unset id cannot be told apart from a stored 0.
     */
    private int id;
    private String yhdm;
    private String yhzh;
    private String yhmm;
    private String yhmc;
    private String yhdh;
    /**
     * yhyx and yhcsqr, like gxsj and sfyzgqz further down, are typed Object, so callers must check
     * the runtime type before casting; a wrong cast throws ClassCastException.
     */
    private Object yhyx;
    private Object yhcsqr;
    /**
     * Fields come in dm and mc pairs for yhxb, yhlx, yhjg, yhzc and yhjb; each half is set on its
     * own, so nothing keeps a pair consistent.
     */
    private String yhxbdm;
    private String yhxbmc;
    private String yhlxdm;
    private String yhlxmc;
    private String yhjgdm;
    private String yhjgmc;
    private String yhzcdm;
    private String yhzcmc;
    private String yhjbdm;
    private String yhjbmc;
    /**
     * sdzt, yxqx and rzzt are free Strings with no fixed set of values enforced here.
     */
    private String sdzt;
    private String yxqx;
    private String cjsj;
    /**
     * gxsj is Object while cjsj is a String, so comparing them first needs a type check on gxsj.
     */
    private Object gxsj;
    private String txtpdz;
    /**
     * jwd, sheng, shi and quxian are independent Strings; no cross-check between them is made.
     */
    private String jwd;
    private String sheng;
    private String shi;
    private String quxian;
    /**
     * sfyzgqz is typed Object, so it may hold a Boolean, a String or anything else; test its type
     * before use.
     */
    private Object sfyzgqz;
    private String rzzt;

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

    public String getYhjgdm() {
        return yhjgdm;
    }

    public void setYhjgdm(String yhjgdm) {
        this.yhjgdm = yhjgdm;
    }

    public String getYhjgmc() {
        return yhjgmc;
    }

    public void setYhjgmc(String yhjgmc) {
        this.yhjgmc = yhjgmc;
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

    public String getYhjbdm() {
        return yhjbdm;
    }

    public void setYhjbdm(String yhjbdm) {
        this.yhjbdm = yhjbdm;
    }

    public String getYhjbmc() {
        return yhjbmc;
    }

    public void setYhjbmc(String yhjbmc) {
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

    public String getTxtpdz() {
        return txtpdz;
    }

    public void setTxtpdz(String txtpdz) {
        this.txtpdz = txtpdz;
    }

    public String getJwd() {
        return jwd;
    }

    public void setJwd(String jwd) {
        this.jwd = jwd;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getQuxian() {
        return quxian;
    }

    public void setQuxian(String quxian) {
        this.quxian = quxian;
    }

    public Object getSfyzgqz() {
        return sfyzgqz;
    }

    public void setSfyzgqz(Object sfyzgqz) {
        this.sfyzgqz = sfyzgqz;
    }

    public String getRzzt() {
        return rzzt;
    }

    public void setRzzt(String rzzt) {
        this.rzzt = rzzt;
    }
}
