/*
 * A per-user record of a uid, its SurfaceView, a status, a volume and optional VideoInfoData, with
 * a toString for logging.
 */
package com.drarilio.deyiyun.live.propeller;

import android.view.SurfaceView;

public class UserStatusData {
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_STARTED = 1;
    /**
     * Shares the value 0 with STATUS_DEFAULT, so a status of 0 cannot tell the two apart.
     */
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PAUSED = 2;

    public int uid;

    public SurfaceView view;

    /**
     * A boxed Integer, so it can be null as well as one of the status values.
     */
    public Integer status;

    private VideoInfoData videoInfo;

    public int volume;

    public UserStatusData(int uid, SurfaceView view, Integer status, int volume) {
        // Leaves the video info null until setVideoInfo is called.
        this(uid, view, status, volume, null);
    }

    public UserStatusData(int uid, SurfaceView view, Integer status, int volume, VideoInfoData videoInfo) {
        this.uid = uid;
        this.view = view;
        this.status = status;
        this.volume = volume;
        this.videoInfo = videoInfo;
    }

    public void setVideoInfo(VideoInfoData videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfoData getVideoInfo() {
        return videoInfo;
    }

    @Override
    public String toString() {
        // The uid is printed as unsigned, so a uid of -1 prints as 4294967295.
        return "UserStatusData{" +
                "mUid=" + ((long) uid & 0xffffffffL) +
                ", mView=" + view +
                ", mStatus=" + status +
                ", mVolume=" + volume +
                '}';
    }
}
