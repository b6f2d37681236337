/*
 * Holds a boolean flag and four String values, set together through the only constructor and
 * changeable afterwards through setters.
 */
package com.drarilio.deyiyun.model;

public class RoomCheckModel {
    private boolean checkStatus;
    private String hyid;
    private String hylj;
    private String hymc;
    private String hyjj;

    /**
     * With no no-argument constructor, every instance starts with all five values given; null
     * Strings are stored as is.
     */
    public RoomCheckModel(boolean checkStatus, String hyid, String hylj, String hymc, String hyjj) {
        this.checkStatus = checkStatus;
        this.hyid = hyid;
        this.hylj = hylj;
        this.hymc = hymc;
        this.hyjj = hyjj;
    }

    /**
     * The boolean getter uses the is prefix, so the property reads as checkStatus.
     */
    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getHyid() {
        return hyid;
    }

    public void setHyid(String hyid) {
        this.hyid = hyid;
    }

    public String getHylj() {
        return hylj;
    }

    public void setHylj(String hylj) {
        this.hylj = hylj;
    }

    public String getHymc() {
        return hymc;
    }

    public void setHymc(String hymc) {
        this.hymc = hymc;
    }

    public String getHyjj() {
        return hyjj;
    }

    public void setHyjj(String hyjj) {
        this.hyjj = hyjj;
    }
}
