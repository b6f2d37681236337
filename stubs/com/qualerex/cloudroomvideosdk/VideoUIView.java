package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

/**
 * Stand-in for the meeting SDK's video view (view/VideoView inflates it as view_yuv_video). It is
 * the project's CRGLTextureView bound to one member's video: QualerexVideoMeeting hands it that
 * video's frames, which it passes on the main thread to CRGLTextureView.update and so to the
 * project's renderers. The last frame is kept for savePicToFile/savePicToBase64.
 */
public class VideoUIView extends CRGLTextureView {
    private UsrVideoId usrVideoId;
    private int viewScale;
    private byte[] lastData;
    private int lastWidth;
    private int lastHeight;
    private VIDEO_FORMAT lastFormat = VIDEO_FORMAT.VFMT_UNKNOW;

    public VideoUIView(Context context) {
        super(context);
    }

    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the view to a member's video; null unbinds it and clears the picture. */
    public void setUsrVideoId(UsrVideoId videoId, int scale) {
        usrVideoId = videoId;
        viewScale = scale;
        if (videoId == null) {
            QualerexVideoMeeting.getInstance().unbindView(this);
            synchronized (this) {
                lastData = null;
            }
            clear();
        } else {
            QualerexVideoMeeting.getInstance().bindView(this);
        }
    }

    public UsrVideoId getUsrVideoId() {
        return usrVideoId;
    }

    public int getViewScale() {
        return viewScale;
    }

    /** Called by QualerexVideoMeeting from any thread; drawn on the main thread. */
    void onVideoFrame(final byte[] data, final int width, final int height, final VIDEO_FORMAT format,
                      final long time) {
        Message msg = Message.obtain(mMainHandler, new Runnable() {
            @Override
            public void run() {
                synchronized (VideoUIView.this) {
                    lastData = data;
                    lastWidth = width;
                    lastHeight = height;
                    lastFormat = format;
                }
                update(data, width, height, format, time);
            }
        });
        msg.what = MSG_REV_PIC_DATA;
        mMainHandler.sendMessage(msg);
    }

    @Override
    protected void clearMessage() {
        mMainHandler.removeMessages(MSG_REV_PIC_DATA);
    }

    /** The last frame as ARGB pixels, or null without a YUV420P or ARGB32 frame. */
    @Override
    protected synchronized ScreenShareImg getDrawingImg() {
        if (lastData == null || lastWidth <= 0 || lastHeight <= 0) {
            return null;
        }
        int w = lastWidth;
        int h = lastHeight;
        int[] pixels = new int[w * h];
        if (lastFormat == VIDEO_FORMAT.VFMT_ARGB32) {
            if (lastData.length < w * h * 4) {
                return null;
            }
            for (int i = 0; i < pixels.length; i++) {
                int p = i * 4;
                pixels[i] = (lastData[p] & 0xff) | (lastData[p + 1] & 0xff) << 8
                        | (lastData[p + 2] & 0xff) << 16 | (lastData[p + 3] & 0xff) << 24;
            }
        } else if (lastFormat == VIDEO_FORMAT.VFMT_YUV420P) {
            int cw = w / 2;
            int ySize = w * h;
            int cSize = cw * (h / 2);
            if (lastData.length < ySize + 2 * cSize) {
                return null;
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = (y / 2) * cw + Math.min(x / 2, cw - 1);
                    float yy = (lastData[y * w + x] & 0xff) - 16;
                    float u = (lastData[ySize + c] & 0xff) - 128;
                    float v = (lastData[ySize + cSize + c] & 0xff) - 128;
                    int r = clamp(1.164f * yy + 1.596f * v);
                    int g = clamp(1.164f * yy - 0.392f * u - 0.813f * v);
                    int b = clamp(1.164f * yy + 2.017f * u);
                    pixels[y * w + x] = 0xff000000 | r << 16 | g << 8 | b;
                }
            }
        } else {
            return null;
        }
        ScreenShareImg img = new ScreenShareImg();
        img.rgbDat = pixels;
        img.rgbWidth = w;
        img.rgbHeight = h;
        return img;
    }

    private static int clamp(float f) {
        return f < 0 ? 0 : (f > 255 ? 255 : (int) f);
    }
}
