/*
 * Stores four values through plain getters and setters with no checks or derived state; until each
 * setter is called, the strings read as null and the numbers as zero.
 */
package com.drarilio.deyiyun.model;

public class TlsSignatureModel {

    private String errMessage;
    private String urlSig;
    /**
     * expireTime is an int and initTime a long, so only initTime can hold values beyond
     * Integer.MAX_VALUE, and copying one into the other needs a cast.
     */
    private int expireTime;
    private long initTime;

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getUrlSig() {
        return urlSig;
    }

    public void setUrlSig(String urlSig) {
        this.urlSig = urlSig;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }
}
