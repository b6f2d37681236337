package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the meeting SDK's meeting object. The meetings live in an in-process service: a
 * meeting exists while it has members, entering needs a login (QualerexVideoMgr), and members,
 * their cameras and their frames are reported to the registered CRMeetingCallbacks on the main
 * thread. Frames go to the VideoUIViews bound to that member's video, which draw them with the
 * project's renderers.
 * Test hooks, playing the other members through the service: peerEnter, peerExit, peerVideo and
 * sendVideoFrame (any member, this user included, e.g. its camera); resetService() ends every
 * meeting and the login and drops all callbacks.
 */
public class QualerexVideoMeeting {
    private static final QualerexVideoMeeting instance = new QualerexVideoMeeting();

    private static class Member {
        String nickName;
        boolean videoOpen;

        Member(String nickName) {
            this.nickName = nickName;
        }
    }

    /** The service's meetings: id to members in entry order. */
    private static final Map<Integer, LinkedHashMap<String, Member>> meetings = new HashMap<>();

    private final List<CRMeetingCallback> callbacks = new ArrayList<>();
    private final List<WeakReference<VideoUIView>> views = new ArrayList<>();
    private int meetID;
    private String myUserID;

    public static QualerexVideoMeeting getInstance() {
        return instance;
    }

    public synchronized void registerCallback(CRMeetingCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterCallback(CRMeetingCallback callback) {
        callbacks.remove(callback);
    }

    /** Enters with the login's private account and nickname. */
    public void enterMeeting(int meetID) {
        LoginDat dat = QualerexVideoMgr.getInstance().getLoginDat();
        enterMeeting(meetID, null, dat == null ? null : dat.privAcnt, dat == null ? null : dat.nickName);
    }

    public void enterMeeting(int meetID, String pswd, String userID, String nickName) {
        CRVIDEOSDK_ERR_DEF code;
        if (!QualerexVideoMgr.getInstance().isLogin()) {
            code = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR;
        } else if (meetID <= 0 || userID == null || userID.length() == 0) {
            code = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR;
        } else {
            exitMeeting();
            synchronized (meetings) {
                LinkedHashMap<String, Member> members = meetings.get(meetID);
                if (members == null) {
                    members = new LinkedHashMap<>();
                    meetings.put(meetID, members);
                }
                members.put(userID, new Member(nickName == null ? userID : nickName));
            }
            synchronized (this) {
                this.meetID = meetID;
                this.myUserID = userID;
            }
            code = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        }
        final CRVIDEOSDK_ERR_DEF rslt = code;
        for (final CRMeetingCallback cb : snapshot()) {
            QualerexVideoSDK.post(new Runnable() {
                @Override
                public void run() {
                    cb.enterMeetingRslt(rslt);
                }
            });
        }
    }

    /** Leaves the meeting this user is in; the meeting ends with its last member. */
    public void exitMeeting() {
        int id;
        String user;
        synchronized (this) {
            id = meetID;
            user = myUserID;
            meetID = 0;
            myUserID = null;
        }
        if (id != 0) {
            removeMember(id, user);
        }
    }

    public synchronized boolean isInMeeting() {
        return meetID != 0;
    }

    public synchronized int getMeetingID() {
        return meetID;
    }

    public synchronized String getMyUserID() {
        return myUserID;
    }

    /** The member's nickname in the current meeting, or "" for someone not in it. */
    public String getNickName(String userID) {
        Member m = member(getMeetingID(), userID);
        return m == null ? "" : m.nickName;
    }

    /** The user ids of the current meeting's members, in entry order. */
    public ArrayList<String> getAllMembers() {
        synchronized (meetings) {
            LinkedHashMap<String, Member> members = meetings.get(getMeetingID());
            return members == null ? new ArrayList<String>() : new ArrayList<>(members.keySet());
        }
    }

    /** The videos that can be watched now: each member whose camera is open. */
    public ArrayList<UsrVideoId> getWatchableVideos() {
        ArrayList<UsrVideoId> list = new ArrayList<>();
        synchronized (meetings) {
            LinkedHashMap<String, Member> members = meetings.get(getMeetingID());
            if (members != null) {
                for (Map.Entry<String, Member> e : members.entrySet()) {
                    if (e.getValue().videoOpen) {
                        list.add(new UsrVideoId(e.getKey(), (short) -1));
                    }
                }
            }
        }
        return list;
    }

    /** Opens this user's own camera; other members open theirs themselves. */
    public CRVIDEOSDK_ERR_DEF openVideo(String userID) {
        return setOwnVideo(userID, true);
    }

    public CRVIDEOSDK_ERR_DEF closeVideo(String userID) {
        return setOwnVideo(userID, false);
    }

    private CRVIDEOSDK_ERR_DEF setOwnVideo(String userID, boolean open) {
        int id = getMeetingID();
        if (id == 0) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR;
        }
        if (userID == null || !userID.equals(getMyUserID())) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR;
        }
        peerVideo(id, userID, open);
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
    }

    /** Test hook: another user enters meeting meetID (creating it if needed). */
    public static void peerEnter(int meetID, final String userID, String nickName) {
        synchronized (meetings) {
            LinkedHashMap<String, Member> members = meetings.get(meetID);
            if (members == null) {
                members = new LinkedHashMap<>();
                meetings.put(meetID, members);
            }
            members.put(userID, new Member(nickName == null ? userID : nickName));
        }
        if (instance.getMeetingID() == meetID) {
            for (final CRMeetingCallback cb : instance.snapshot()) {
                QualerexVideoSDK.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.userEnterMeeting(userID);
                    }
                });
            }
        }
    }

    /** Test hook: another user leaves meeting meetID. */
    public static void peerExit(int meetID, String userID) {
        removeMember(meetID, userID);
    }

    /** Test hook: a member of meeting meetID opens or closes a camera. */
    public static void peerVideo(int meetID, final String userID, final boolean open) {
        Member m = member(meetID, userID);
        if (m == null) {
            return;
        }
        synchronized (meetings) {
            m.videoOpen = open;
        }
        if (instance.getMeetingID() == meetID) {
            for (final CRMeetingCallback cb : instance.snapshot()) {
                QualerexVideoSDK.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.videoStatusChanged(userID, open);
                    }
                });
            }
        }
    }

    /**
     * Test hook: a frame of a member's open camera reaches the service, which hands it to the
     * views bound to that video and reports notifyVideoData.
     */
    public static void sendVideoFrame(int meetID, String userID, byte[] data, int width, int height,
                                      VIDEO_FORMAT format) {
        Member m = member(meetID, userID);
        if (m == null || !m.videoOpen || instance.getMeetingID() != meetID) {
            return;
        }
        final UsrVideoId videoId = new UsrVideoId(userID, (short) -1);
        final long time = System.currentTimeMillis();
        for (VideoUIView view : instance.boundViews()) {
            UsrVideoId bound = view.getUsrVideoId();
            if (bound != null && userID.equals(bound.userId)) {
                view.onVideoFrame(data, width, height, format, time);
            }
        }
        for (final CRMeetingCallback cb : instance.snapshot()) {
            QualerexVideoSDK.post(new Runnable() {
                @Override
                public void run() {
                    cb.notifyVideoData(videoId, time);
                }
            });
        }
    }

    /** Test hook: see the class comment. */
    public static void resetService() {
        synchronized (meetings) {
            meetings.clear();
        }
        synchronized (instance) {
            instance.meetID = 0;
            instance.myUserID = null;
            instance.callbacks.clear();
            instance.views.clear();
        }
        QualerexVideoMgr.getInstance().reset();
    }

    /** Called by VideoUIView.setUsrVideoId: the view gets this video's frames from now on. */
    synchronized void bindView(VideoUIView view) {
        unbindView(view);
        views.add(new WeakReference<>(view));
    }

    synchronized void unbindView(VideoUIView view) {
        for (Iterator<WeakReference<VideoUIView>> it = views.iterator(); it.hasNext(); ) {
            VideoUIView v = it.next().get();
            if (v == null || v == view) {
                it.remove();
            }
        }
    }

    private synchronized List<VideoUIView> boundViews() {
        List<VideoUIView> list = new ArrayList<>();
        for (WeakReference<VideoUIView> ref : views) {
            VideoUIView v = ref.get();
            if (v != null) {
                list.add(v);
            }
        }
        return list;
    }

    private static Member member(int meetID, String userID) {
        synchronized (meetings) {
            LinkedHashMap<String, Member> members = meetings.get(meetID);
            return members == null ? null : members.get(userID);
        }
    }

    private static void removeMember(int meetID, final String userID) {
        synchronized (meetings) {
            LinkedHashMap<String, Member> members = meetings.get(meetID);
            if (members == null || members.remove(userID) == null) {
                return;
            }
            if (members.isEmpty()) {
                meetings.remove(meetID);
            }
        }
        if (instance.getMeetingID() == meetID) {
            for (final CRMeetingCallback cb : instance.snapshot()) {
                QualerexVideoSDK.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.userLeftMeeting(userID);
                    }
                });
            }
        }
    }

    private synchronized List<CRMeetingCallback> snapshot() {
        return new ArrayList<>(callbacks);
    }
}
