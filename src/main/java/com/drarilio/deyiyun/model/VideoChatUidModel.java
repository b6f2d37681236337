/*
 * Pairs a boxed Integer uid with an Android SurfaceView; the only constructor needs both, and
 * either can be replaced later through its setter.
 */
package com.drarilio.deyiyun.model;

import android.view.SurfaceView;

public class VideoChatUidModel {

    /**
     * A boxed Integer may be null, and unboxing it to int then throws NullPointerException.
     */
    private Integer uid;
    private SurfaceView sufaceView;

    public VideoChatUidModel(Integer uid, SurfaceView sufaceView) {
        this.uid = uid;
        this.sufaceView = sufaceView;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public SurfaceView getSufaceView() {
        return sufaceView;
    }

    public void setSufaceView(SurfaceView sufaceView) {
        this.sufaceView = sufaceView;
    }
}
