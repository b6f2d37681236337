/*
 * Each setter only stores its value, and the fields are read nowhere but in show(), which writes
 * them all into a single info log line.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * Plain stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare, Mob's share service
 * to WeChat, QQ, Weibo..., not served by a registry and not rebuilt here). It keeps what the app
 * sets so the app's code runs; show() opens no panel and shares nothing, it only logs what would
 * have been shared.
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private boolean ssoDisabled;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private boolean dialogMode;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private Bitmap imageData;
    private String url;
    private String comment;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void show(Context context) {
        Log.i(TAG, "share (stand-in, nothing sent): title=" + title + " titleUrl=" + titleUrl
                + " text=" + text + " imageUrl=" + imageUrl + " image=" + (imageData != null)
                + " url=" + url + " comment=" + comment + " theme=" + theme
                + " dialogMode=" + dialogMode + " ssoDisabled=" + ssoDisabled);
    }
}
