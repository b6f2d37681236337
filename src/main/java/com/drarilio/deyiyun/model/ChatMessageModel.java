/*
 * Holds one chat message as nine string fields, with getters and setters and nothing else. Unlike
 * the envelope models in this package, it has no status, transfer or message list; it is a single
 * flat record whose fields each stay null until set.
 */
package com.drarilio.deyiyun.model;

public class ChatMessageModel {

    /**
     * All nine fields are strings, so any comparison other than text equality needs parsing by the
     * caller.
     */
    private String fsrmc;
    private String fssj;
    private String xxlx;
    private String dhlx;
    private String xxnr;
    private String xxwybs;
    private String fsrdm;
    private String fsrtx;
    private String dhwybs;

    public String getXxnr() {
        return xxnr;
    }

    public void setXxnr(String xxnr) {
        this.xxnr = xxnr;
    }

    public String getDhlx() {
        return dhlx;
    }

    public void setDhlx(String dhlx) {
        this.dhlx = dhlx;
    }

    public String getXxlx() {
        return xxlx;
    }

    public void setXxlx(String xxlx) {
        this.xxlx = xxlx;
    }

    public String getFssj() {
        return fssj;
    }

    public void setFssj(String fssj) {
        this.fssj = fssj;
    }


    public String getXxwybs() {
        return xxwybs;
    }

    public void setXxwybs(String xxwybs) {
        this.xxwybs = xxwybs;
    }

    public String getFsrdm() {
        return fsrdm;
    }

    public void setFsrdm(String fsrdm) {
        this.fsrdm = fsrdm;
    }

    public String getFsrtx() {
        return fsrtx;
    }

    public void setFsrtx(String fsrtx) {
        this.fsrtx = fsrtx;
    }

    public String getFsrmc() {
        return fsrmc;
    }

    public void setFsrmc(String fsrmc) {
        this.fsrmc = fsrmc;
    }

    public String getDhwybs() {
        return dhwybs;
    }

    public void setDhwybs(String dhwybs) {
        this.dhwybs = dhwybs;
    }
}
