/*
 * One class serves two row kinds: a content row fills the ten server strings, while a title row is
 * built with the two-argument constructor and holds only type and size. type is a plain string,
 * not an enum, so the row kinds are whatever values the screens pass. All fields are mutable
 * through setters, so a row's kind can change after it is built.
 */
package com.drarilio.deyiyun.model;

/**
 * One consultation of the lists in ConsultationListModel and ConsultationDetialModel. type and size
 * are set by the screens: a title row carries its section's size, a content row the server's
 * fields.
 */
public class ConsultationModel {

    private String zxid;
    private String zxrdm;
    private String zxrmc;
    private String zxrzh;
    private String txtpdz;
    private String xbmc;
    private String csrq;
    private String zxzt;
    private String cjsj;
    private String gxsj;
    private String type;
    /**
     * Zero for any row built without the two-argument constructor or setSize.
     */
    private int size;

    /**
     * Leaves type null and size 0 until set.
     */
    public ConsultationModel() {
    }

    /**
     * Sets only the row kind and count; every server field stays null. For a section of three
     * consultations, its title row is built with size 3.
     */
    public ConsultationModel(String type, int size) {
        this.type = type;
        this.size = size;
    }

    public String getZxid() {
        return zxid;
    }

    public void setZxid(String zxid) {
        this.zxid = zxid;
    }

    public String getZxrdm() {
        return zxrdm;
    }

    public void setZxrdm(String zxrdm) {
        this.zxrdm = zxrdm;
    }

    public String getZxrmc() {
        return zxrmc;
    }

    public void setZxrmc(String zxrmc) {
        this.zxrmc = zxrmc;
    }

    public String getZxrzh() {
        return zxrzh;
    }

    public void setZxrzh(String zxrzh) {
        this.zxrzh = zxrzh;
    }

    public String getTxtpdz() {
        return txtpdz;
    }

    public void setTxtpdz(String txtpdz) {
        this.txtpdz = txtpdz;
    }

    public String getXbmc() {
        return xbmc;
    }

    public void setXbmc(String xbmc) {
        this.xbmc = xbmc;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getZxzt() {
        return zxzt;
    }

    public void setZxzt(String zxzt) {
        this.zxzt = zxzt;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
