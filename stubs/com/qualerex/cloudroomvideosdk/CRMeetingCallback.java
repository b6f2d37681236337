package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

/**
 * Stand-in for the meeting SDK's meeting callback, registered with QualerexVideoMeeting. Called on
 * the main thread.
 */
public abstract class CRMeetingCallback {
    /** Answer to enterMeeting: CRVIDEOSDK_NOERR once this user is in the meeting. */
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
    }

    public void userEnterMeeting(String userID) {
    }

    public void userLeftMeeting(String userID) {
    }

    /** A member's camera was opened or closed. */
    public void videoStatusChanged(String userID, boolean opened) {
    }

    /** A frame of this video reached the views bound to it (VideoUIView.setUsrVideoId). */
    public void notifyVideoData(UsrVideoId videoId, long frameTime) {
    }
}
