/*
 * Holds static settings and shared session state that screens read and assign directly. BASE_URL
 * is fixed when the class loads: it is the system property deyiyun.baseUrl, or the local default,
 * passed through withSlash. Every other address is built by appending to it, so all requests and
 * pages follow that one property. Session fields start as "", false, null or an empty list and
 * keep whatever a screen last stored until they are reassigned or the process ends. The lists are
 * created once and filled in place.
 */
package com.drarilio.deyiyun;

import android.Manifest;

import com.drarilio.deyiyun.model.LiveGroupMsgModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.tencent.TIMImageElem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings and the state that the screens share while the app runs: the login token, the
 * signed-in user, the open meeting and chat, and the server addresses.
 */
public class MyConfig {

    /**
     * The server's base URL, read once from the system property deyiyun.baseUrl so that tests and
     * the start can point the app at the stand-in server. Always ends with "/".
     */
    public static final String BASE_URL = withSlash(System.getProperty("deyiyun.baseUrl", "http://127.0.0.1:8080/"));
    /** Base of the API paths that some screens call with OkHttp directly ("pay/getJexx", ...). */
    public static final String apiBaseUrl = BASE_URL;
    /**
     * Same value as BASE_URL, under the lower-case name that AppConfig.baseUrl also mirrors.
     */
    public static final String baseUrl = BASE_URL;
    /** The web pages (help, meeting share pages, agreements), below the same server; "zh/..." or "en/...". */
    public static final String webAppUrl = BASE_URL + "web/";
    /** A live meeting's web page is webLiveUrl + meeting id. */
    public static final String webLiveUrl = webAppUrl + "live/";
    /** Shared circle and organization pages ("organizationCircle.html?..."). */
    public static final String downloadUrl = webAppUrl;

    /** Folder under external storage for photos and saved files. */
    public static final String appTag = "drarilio";
    /** Sent with login, registration and the notice list. */
    public static final String channelCode = "android";
    /** The paying terminal's system, sent with a payment order. */
    public static final String payTerminal = "ANDROID";
    /** Coordinates sent when no location fix is at hand. */
    public static final String location = "";
    /**
     * Both external storage permissions, write first and then read, kept together in one array.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The login token, sent as Authorization; "" when signed out. */
    public static String token = "";
    /** The signed-in user and the parts of it that the screens read. */
    public static YhxxBean userInfo;
    /** The user's display name (yhmc, or the account when it has none). */
    public static String userName = "";
    /** The user's code (yhdm), also the IM identifier. */
    public static String userCode = "";
    /** The real-name state (rzzt): "WSH", "SRZ", "SHZ", "YSH". */
    public static String realNameState = "";
    /** The user's own avatar URL. */
    public static String userAvatarUrl = "";
    /** The login account (phone or e-mail), the name of the message cache file. */
    public static String userIdentity = "";

    /** The meeting that the live and replay screens show. */
    public static MeetingListModel currentMeeting;
    /** The open chat's kind: "c2c" or "group". */
    public static String chatType;
    /** The peer of the open one-to-one chat, or "". */
    public static String chatPeer = "";
    /** The open group chat's id, or "". */
    public static String chatGroupId = "";
    /** The peer's avatar URL in the open one-to-one chat. */
    public static String chatPeerAvatar = "";
    /** The open chat screen's name, or "". */
    public static String chatScreen = "";
    /** Image elements of the open chat, newest first, for the picture viewer. */
    public static List<TIMImageElem> chatImages = new ArrayList<>();
    /** Sender names of the live room's group messages, by position. */
    public static List<LiveGroupMsgModel.TransferBean.ImGroupMsgListBean> groupMsgList = new ArrayList<>();
    /** The conversation list, newest first. */
    public static List<MessageModel> messageList = new ArrayList<>();

    /** Share link from the system settings (hl_sys_xtzd); "" until loaded. */
    public static String shareUrl = "";
    /** Dictionary values by code (icons of the guide services, ...). */
    public static Map<String, String> dictMap = new HashMap<>();
    /** Server time, "yyyy-MM-dd HH:mm:ss", ticked by the home page. */
    public static String serverTime;
    /** Server time ticked by the live meeting list. */
    public static String meetingHost;

    /** WeChat pay result: 0 paid, -1 failed, -2 cancelled, 1 none yet. */
    public static int payResult = 1;
    /** Set while the update screen forces an update. */
    public static boolean forceUpdate;
    /** Set when a reminder was booked or cancelled, so the live list reloads. */
    public static boolean reminderChanged;
    /** Set when the app was opened from a notification. */
    public static boolean openedFromNotification;
    /**
     * Starts false; this class never sets it.
     */
    public static boolean hasNewFriendRequest;
    /** True while the screen is on. */
    public static boolean screenOn;

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
