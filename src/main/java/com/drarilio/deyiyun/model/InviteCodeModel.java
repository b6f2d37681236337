/*
 * Pairs two String values, hyid and yqm, which the sole constructor requires and setters may later
 * replace.
 */
package com.drarilio.deyiyun.model;

import java.io.Serializable;

public class InviteCodeModel implements Serializable{
    private String hyid;
    private String yqm;

    public InviteCodeModel(String hyid, String yqm) {
        this.hyid = hyid;
        this.yqm = yqm;
    }

    public String getHyid() {
        return hyid;
    }

    public void setHyid(String hyid) {
        this.hyid = hyid;
    }

    public String getYqm() {
        return yqm;
    }

    public void setYqm(String yqm) {
        this.yqm = yqm;
    }
}
