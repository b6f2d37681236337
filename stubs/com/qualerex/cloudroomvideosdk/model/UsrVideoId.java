package com.qualerex.cloudroomvideosdk.model;

/**
 * Stand-in for the meeting SDK's video id: a member's user id and the number of that member's
 * camera (-1 for the default one). Equal ids name the same video.
 */
public class UsrVideoId {
    public String userId;
    public short videoID = -1;

    public UsrVideoId() {
    }

    public UsrVideoId(String userId, short videoID) {
        this.userId = userId;
        this.videoID = videoID;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UsrVideoId)) {
            return false;
        }
        UsrVideoId other = (UsrVideoId) o;
        return videoID == other.videoID
                && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    @Override
    public int hashCode() {
        return (userId == null ? 0 : userId.hashCode()) * 31 + videoID;
    }

    @Override
    public String toString() {
        return userId + "." + videoID;
    }
}
