/*
 * Groups seven references into one object: a TXCloudVideoView, a SeekBar, two TextViews, a
 * RelativeLayout, an ImageView and a boxed Integer pos. The constructor stores all of them as
 * given. Each field has a getter and setter that only read or replace the reference, never copying
 * or checking it.
 */
package com.drarilio.deyiyun.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class DiscoverRefreshModel {
    /**
     * These fields have no access modifier, so any class in the same package can use them directly
     * and bypass the setters. This field shares its name with its type; in expressions the name
     * means the field.
     */
    TXCloudVideoView TXCloudVideoView;
    SeekBar seekBarTime;
    TextView tvCurrentTime;
    TextView tvTotalTime;
    RelativeLayout bg_img;
    /**
     * Boxed, so it can be null; unboxing a null into an int throws NullPointerException.
     */
    Integer pos;
    ImageView imgPlay;

    public DiscoverRefreshModel(TXCloudVideoView TXCloudVideoView, SeekBar seekBarTime, TextView tvCurrentTime, TextView tvTotalTime, RelativeLayout bg_img, Integer pos, ImageView imgPlay) {
        this.TXCloudVideoView = TXCloudVideoView;
        this.seekBarTime = seekBarTime;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
        this.bg_img = bg_img;
        this.pos = pos;
        this.imgPlay = imgPlay;
    }

    public ImageView getImgPlay() {
        return imgPlay;
    }

    public void setImgPlay(ImageView imgPlay) {
        this.imgPlay = imgPlay;
    }

    public com.tencent.rtmp.ui.TXCloudVideoView getTXCloudVideoView() {
        return TXCloudVideoView;
    }

    public void setTXCloudVideoView(com.tencent.rtmp.ui.TXCloudVideoView TXCloudVideoView) {
        this.TXCloudVideoView = TXCloudVideoView;
    }

    public SeekBar getSeekBarTime() {
        return seekBarTime;
    }

    public void setSeekBarTime(SeekBar seekBarTime) {
        this.seekBarTime = seekBarTime;
    }

    public TextView getTvCurrentTime() {
        return tvCurrentTime;
    }

    public void setTvCurrentTime(TextView tvCurrentTime) {
        this.tvCurrentTime = tvCurrentTime;
    }

    public TextView getTvTotalTime() {
        return tvTotalTime;
    }

    public void setTvTotalTime(TextView tvTotalTime) {
        this.tvTotalTime = tvTotalTime;
    }

    public RelativeLayout getBg_img() {
        return bg_img;
    }

    public void setBg_img(RelativeLayout bg_img) {
        this.bg_img = bg_img;
    }

    public Integer getPos() {
        return pos;
    }

    public void setPos(Integer pos) {
        this.pos = pos;
    }
}
